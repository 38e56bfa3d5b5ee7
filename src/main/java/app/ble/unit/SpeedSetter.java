/*
 * Holds mutable static framing values: group byte size, frame size, per-frame header and payload
 * sizes, and frames per group. Changing a size recomputes the values derived from it. Header size
 * depends on the SparkBleManager device version, and frames per group is the ceiling of group
 * bytes divided by frame payload bytes.
 */
package app.ble.unit;

import com.dordeza.lib_spark_sdk.model_ble.scan.config.BleDeviceVersion;

import app.ble.manager.SparkBleManager;

public class SpeedSetter {
    // 分组的大小
    public static int groupByteSize = 18 * 20;
    // 1分组可以分成多少帧
    public static int groupCount = 19;

    // 帧大小
    public static int frameSize = 20;
    // 每个帧 头部的数据大小
    public static int frameHeaderSize = 1;
    // 每个帧 数据的大小
    public static int frameDataSize = 19;


    public static void setupFrameSize(int fs) {
        System.out.println("[TransformUnitInfo] setupFrameSize fs " + fs);

        frameSize = fs;

        BleDeviceVersion deviceVersion = SparkBleManager.getInstance().getDeviceVersion();
        // A Version2 device uses a 2-byte frame header and any other version uses 1, so fs 20
        // leaves 18 or 19 payload bytes.
        if (BleDeviceVersion.Version2 == deviceVersion) {
            frameHeaderSize = 2;
        } else {
            frameHeaderSize = 1;
        }


        frameDataSize = frameSize - frameHeaderSize;


        System.out.println("[TransformUnitInfo] setupFrameSize FrameDataSize " + frameDataSize
                + " , FrameSize: " + frameSize
                + " , FrameHeaderSize:" + frameHeaderSize);

        // groupCount is recomputed because frameDataSize just changed; otherwise it would still
        // reflect the old payload size.
        setupGroupByteSize(groupByteSize);
    }

    public static void setupGroupByteSize(int gbs) {
        System.out.println("[TransformUnitInfo] setupGroupByteSize gbs " + gbs
                + " ，FrameDataSize："
                + frameDataSize);
        groupByteSize = gbs;
        // Ceiling division: gbs 360 with frameDataSize 19 gives 18 with remainder 18, so
        // groupCount is 19. A frameDataSize of 0 throws ArithmeticException.
        groupCount = gbs / frameDataSize;
        if (gbs % frameDataSize > 0) {
            groupCount += 1;
        }
        System.out.println("[TransformUnitInfo] setupGroupByteSize GroupHaveFrameSize " + groupCount
                + " ,FrameDataSize:" + frameDataSize);
    }

    public static void setup(int gbs, int fs) {
        System.out.println("[TransformUnitInfo] 💕💕💕 start gbs:" + gbs
                + "，fs " + fs);
        // The group size is applied first with the old frameDataSize, and then setupFrameSize
        // recomputes groupCount with the new one. For example, setup(360, 20) on Version2 ends
        // with frameDataSize 18 and groupCount 20.
        setupGroupByteSize(gbs);
        setupFrameSize(fs);

        System.out.println("[TransformUnitInfo] =========== GroupHaveFrameSize:" + groupCount + ","
                + "FrameSize:" + frameSize
                + " ,FrameHeaderSize:" + frameHeaderSize + ",FrameDataSize:" + frameDataSize);

    }
}
