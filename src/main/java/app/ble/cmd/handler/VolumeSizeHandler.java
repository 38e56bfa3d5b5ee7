/*
 * Reads the volume value from the second byte, logs it, converts it with VoiceSize.getVoice and
 * passes the result to the listener registered for VolumeSize; the frame is reported handled even
 * when none waits.
 */
package app.ble.cmd.handler;

import app.ble.cmd.dispatch.AbstractCmdHandler;
import app.ble.cmd.holder.StudyCmdSender;
import app.ble.log.SparkLog;
import com.dordeza.lib_spark_sdk.model_ble.cmd.eums.VoiceSize;
import com.dordeza.lib_spark_sdk.model_ble.cmd.helper.CMDType;
import com.dordeza.lib_spark_sdk.model_ble.cmd.helper.OnCmdListener;

public class VolumeSizeHandler  extends AbstractCmdHandler{

    @Override
    public boolean handle(byte[] data) {
        byte volumesize = data[1];
        SparkLog.warn("音频大小为:%d", (int) volumesize);
        OnCmdListener onCmdListener = StudyCmdSender.getInstance().getMap().get(CMDType.VolumeSize);
        if (null != onCmdListener) {
            onCmdListener.onSuccess(VoiceSize.getVoice(volumesize));
        }
        return true;
    }
}
