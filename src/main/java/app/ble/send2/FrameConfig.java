/*
 * Shared frame sizing for the sender: bytes per group, bytes per frame and frames per group.
 */
package app.ble.send2;

public class FrameConfig {
    public static int groupByteSize = 360;
    public static int frameSize = 20;
    public static int groupLen = 19;


    public static void configure(int groupBte, int frame) {
        groupByteSize = groupBte;
        frameSize = frame;

        // groupLen is groupByteSize divided by the payload per frame, rounded up: 360 and 20 give
        // 18 remainder 18, so 19.
        groupLen = groupByteSize / (FrameConfig.frameSize - 1);
        if (groupByteSize % (FrameConfig.frameSize - 1) > 0) {
            groupLen += 1;
        }
        System.out.println("GROUPBYTESIZE :" + groupByteSize);
        System.out.println("FRAME_SIZE :" + frameSize);
        System.out.println("GROUPLEN :" + groupLen);
    }
}
