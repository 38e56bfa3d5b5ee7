/*
 * Sets the data transfer speed from byte 1 according to device version.
 */
package app.ble.cmd.handler;

import app.ble.manager.SparkBleManager;
import app.ble.cmd.dispatch.AbstractCmdHandler;
import app.ble.send2.FrameConfig;
import app.ble.unit.SpeedSetter;
import app.ble.log.SparkLog;
import com.dordeza.lib_spark_sdk.model_ble.scan.config.BleDeviceVersion;
import com.dordeza.lib_spark_sdk.model_ble.version.enums.SpeedType;

/**
 * 设置数据传输速度
 */
public class SpeedParser extends AbstractCmdHandler {


    @Override
    public boolean handle(byte[] dataStatus) {


        byte flux = dataStatus[1];

        // Version2 maps the byte through SpeedType.convertCode and passes its speed, together with
        // 360, to SpeedSetter.
        if (SparkBleManager.getInstance().getDeviceVersion() == BleDeviceVersion.Version2) {
            SpeedSetter.setup(360, SpeedType.convertCode(flux).speed);
        } else if (SparkBleManager.getInstance().getDeviceVersion() == BleDeviceVersion.Version1) {
            // Version1 uses 40 for 0x01 and 80 for 0x02, each with 360. Any other version changes
            // nothing.
            if (dataStatus[1] == 0x01) {
                SparkLog.warn("[ble cmd]修改传输的数据 40");
                FrameConfig.configure(360, 40);
            } else if (dataStatus[1] == 0x02) {
                SparkLog.warn("[ble cmd]修改传输的数据 80");
                FrameConfig.configure(360, 80);
            } else {
                // The fallback also covers 0x00 and any unknown code.
                SparkLog.warn("[ble cmd]修改传输的数据 20");
                FrameConfig.configure(360, 20);
            }

        }


        return true;
    }
}
