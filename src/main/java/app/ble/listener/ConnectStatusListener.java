/*
 * Reacts to each connection status change of the BLE link. A Success status resets send, session
 * and audio-cache state for the new link. Every status is then forwarded to BleService's connect
 * callback through StartupRunner.main. Connected initialises the command sender. Dismiss and
 * ConnectFail mark the manager not ready and schedule a reconnect, after 1 and 2 seconds
 * respectively, on a new CountdownTimer stored in BleService. State is shared only through the
 * manager, sender, session and helper singletons.
 */
package app.ble.listener;

import com.dordeza.lib_spark_sdk.SparkSDK;
import com.dordeza.lib_spark_sdk.model_ble.connect.BleConnectCallback;
import com.dordeza.lib_spark_sdk.model_ble.connect.ConnectStatusType;
import com.dordeza.lib_spark_sdk.model_ble.servcie.BleService;
import com.dordeza.lib_spark_sdk.model_ble.update.OnDevUpdateListener;
import com.dordeza.lib_spark_sdk.model_ble.version.enums.SpeedType;

import app.ble.command.StartConnectCommand;
import app.ble.connect.BleConnectHelper;
import app.ble.log.SparkLog;
import app.ble.manager.SparkBleManager;
import app.ble.send.BleSessionManager;
import app.ble.transform.BleCmdSender;
import app.ble.transfer.version2.ReceiveAudioCache;
import app.ble.transfer.version2.Version2Channel;
import app.ble.update.DevUpdateManager;
import app.ble.update.UpdateTask;
import app.startup.CountdownTimer;
import app.startup.StartupRunner;
import com.polidea.rxandroidble2.RxBleDevice;

public final class ConnectStatusListener implements BleConnectCallback {
    @Override
    public void onStatusChange(final ConnectStatusType code, final String message) {
        SparkLog.warn("[BleService] 连接状态发生变化[code:%s, message:%s]", code, message);
        // This block runs before the forward below and outside the else-if chain, so on Success
        // both this block and the final branch run.
        if (ConnectStatusType.Success == code) {
            SparkBleManager.getInstance().setReady(true);
            BleCmdSender.getInstance().reset();
            Version2Channel.getInstance().setStartPending(true);
            BleSessionManager.getInstance().getReceivingFlag().set(false);
            BleSessionManager.getInstance().stopReceiving();
            BleSessionManager.getInstance().setSessionStartTime(null);
            ReceiveAudioCache.getInstance().start();
        }
        StartupRunner.main(() -> BleService.getConnectCallback().onStatusChange(code, message));
        if (ConnectStatusType.Connected == code) {
            BleCmdSender.getInstance().init(SpeedType.Speed_40, BleService.getCmdListener(), 360);
        }
        else if(ConnectStatusType.Dismiss == code){
            // When the link drops, the listener of an existing update task, if it has one, is
            // notified of failure.
            UpdateTask task = DevUpdateManager.getInstance().getUpdateTask();
            if(task != null){
                OnDevUpdateListener updateListener = task.getListener();
                if(updateListener != null){
                    updateListener.onFailed("");
                }
            }
            SparkBleManager.getInstance().setReady(false);
            BleConnectHelper.getInstance().getConnecting().set(false);
            // 断开后延时1秒重新连接上次的设备
            BleService.setTimer(new CountdownTimer());
            BleService.getTimer().startDelay(1000, timer -> {
                BleConnectHelper.getInstance().reset();
                String macAddress = SparkBleManager.getInstance().getMac();
                SparkLog.warn("[准备进行复联] mac %s,APP model %s", macAddress, SparkBleManager.getInstance().getState() == 0 ? "" : "");
                // The command carries only the last stored MAC; time, version and connectByScan
                // keep their defaults of 0, 0 and false.
                BleConnectHelper.getInstance().connect(StartConnectCommand.newBuilder().setMacAddress(macAddress).build());
            });
        } else if (ConnectStatusType.ConnectFail == code) {
            SparkBleManager.getInstance().setReady(false);
            // 连接失败后延时2秒重试
            BleService.setTimer(new CountdownTimer());
            BleService.getTimer().startDelay(2000, timer->{
                    SparkLog.warn("连接失败 两秒以后触发 继续连接");
                    // If the SDK reports Bluetooth as unsupported, the retry is dropped and this
                    // path schedules no further timer.
                    if (!SparkSDK.isSupport()){
                        SparkLog.warn("当前蓝牙不可用");
                        return;
                    }
                    String macAddress = SparkBleManager.getInstance().getMac();
                    // Unlike the Dismiss path, this retries directly with the RxBleDevice for the
                    // stored MAC and does not reset BleConnectHelper first.
                    RxBleDevice device = SparkBleManager.getInstance().getBleClient().getBleDevice(macAddress);
                    BleConnectHelper.getInstance().startConnect(device);
            });
        } else if (ConnectStatusType.Success == code){
            SparkBleManager.getInstance().setAutoConnect(false);
            SparkBleManager.getInstance().setReady(true);
        }
    }
}
