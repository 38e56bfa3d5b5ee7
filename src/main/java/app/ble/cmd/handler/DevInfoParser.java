/*
 * Reassembles device information that arrives across several frames. When byte 1 is 0x00 the frame
 * is a continuation: its payload is appended to sb, the count in byte 2 is added to length, and
 * StudyCmdSender.getDevInfo asks for more with the running total. Any other value in byte 1 marks
 * the final frame. That frame's payload is appended, the whole buffer is decoded from hex to text,
 * and the state is cleared before the text goes to the DEV_INFO listener.
 */
package app.ble.cmd.handler;

import app.ble.cmd.dispatch.AbstractCmdHandler;
import app.ble.cmd.holder.StudyCmdSender;
import app.codec.hex.HexUtil;
import app.ble.log.SparkLog;
import com.dordeza.lib_spark_sdk.model_ble.cmd.helper.CMDType;
import com.dordeza.lib_spark_sdk.model_ble.cmd.helper.OnCmdListener;

/**
 * <p>Title: DevInfoParser</p ><br>
 * Description：设备信息<br>
 */
public class DevInfoParser extends AbstractCmdHandler {
    /**
     * Hex text collected so far. It persists between calls, so all frames of one exchange must
     * reach the same instance.
     */
    public StringBuffer sb;
    public int length;

    @Override
    public boolean handle(byte[] dataStatus) {
        String data = HexUtil.bytesToHex(dataStatus);
        OnCmdListener listener = StudyCmdSender.getInstance().getMap().get(CMDType.DEV_INFO);
        if (dataStatus[1] == 0x00) {
            if (sb == null) {
                sb = new StringBuffer();
            }
            //累计已收到的数据量
            int count = Integer.parseInt(String.valueOf(dataStatus[2]));
            // The running total grows with each frame. For example, counts of 20 and then 20 send
            // 20 and then 40 to getDevInfo.
            length = length + count;

            // Starting at hex character 6 skips the first three bytes. For example, frame 00 00 02
            // 41 42 appends "4142".
            sb.append(data, 6, data.length());
            StudyCmdSender.getInstance().getDevInfo(length, listener);

        } else {
            //结束数据传输
            length = 0;
            // A final frame with no continuation frame before it starts its own buffer.
            if (sb == null) {
                sb = new StringBuffer();
            }
            sb.append(data, 6, data.length());

            String str = HexUtil.hexStringToText(sb.toString());
            SparkLog.warn("[devInfo] info " + str);
            // Clearing the buffer makes the next exchange start empty instead of appending to the
            // old text.
            sb = null;

            listener.onSuccess(str);
        }
        return true;
    }
}
