/*
 * Runs the version-2 device setup steps in a fixed order: it first sends the auto-connect and
 * inverted session-active settings, then the bind code with the service key, and finally selects
 * Speed_40.
 */
package com.dordeza.lib_spark_sdk.model_ble.version.version2;

import app.common.log.DebugLog;
import app.ble.manager.SparkBleManager;
import app.ble.cmd.holder.StudyCmdSender;
import app.ble.callback2.InitHelper;

import com.dordeza.lib_spark_sdk.model_ble.version.enums.SpeedType;

public class Version2InitHelper implements InitHelper {

    @Override
    public void init() {
        //设备参数设置
        StudyCmdSender.getInstance().sendFromSystem(SparkBleManager.getInstance().isAutoConnect(), !SparkBleManager.getInstance().isSessionActive());

        DebugLog.debug("准备发送的绑定码");
        StudyCmdSender.getInstance().sendBindCode(false, SparkBleManager.getInstance().getServiceKey(), SparkBleManager.getInstance().isSessionActive());

        StudyCmdSender.getInstance().setSpeedMode(SpeedType.Speed_40);
    }
}
