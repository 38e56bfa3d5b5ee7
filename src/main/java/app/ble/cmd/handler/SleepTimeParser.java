/*
 * Reads the sleep-time code from byte 1 as two hex characters and passes the mapped SleepTime to
 * its listener.
 */
package app.ble.cmd.handler;

import app.ble.cmd.dispatch.AbstractCmdHandler;
import app.ble.cmd.holder.StudyCmdSender;
import app.codec.hex.HexUtil;
import com.dordeza.lib_spark_sdk.model_ble.cmd.eums.SleepTime;
import com.dordeza.lib_spark_sdk.model_ble.cmd.helper.CMDType;
import com.dordeza.lib_spark_sdk.model_ble.cmd.helper.OnCmdListener;

import java.util.Objects;

/**
 * <p>Title: SleepTimeParser</p ><br>
 * Description：休眠时间<br>
 */
public class SleepTimeParser extends AbstractCmdHandler {

    @Override
    public boolean handle(byte[] dataStatus) {
        String data = HexUtil.encodeHexString(dataStatus);
        // Characters 2 to 4 of the hex string are byte 1. For example, {0x05, 0x0a} gives "0a". A
        // frame shorter than two bytes makes substring throw.
        String time = data.substring(2, 4);
        OnCmdListener listener = StudyCmdSender.getInstance().getMap().get(CMDType.SleepTime);
        // A reply with no SleepTime listener registered is ignored.
        if (Objects.nonNull(listener)) {
            listener.onSuccess(SleepTime.getTIme(time));
        }
        return true;
    }
}
