/*
 * Receives results of the command subscription. Errors and successful registration are only
 * logged, while each payload is handed to the CmdDispatcher singleton.
 */
package app.ble.listener;

import app.ble.cmd.dispatch.CmdDispatcher;
import app.ble.command.BleEmptyEvent;
import app.ble.log.SparkLog;
import app.ble.callback2.ResultCallback;
import org.greenrobot.eventbus.EventBus;

public final class CommandCallback implements ResultCallback {
    @Override
    public void onError(Throwable t) {
        SparkLog.debug("[BleService]command发生错误， Message:%s", t.getMessage());
    }

    @Override
    public void onSuccess() {
        SparkLog.info("[BleService] command注册成功");
    }

    @Override
    public void onData(byte[] data) {
        CmdDispatcher.getInstance().dispatch(data);
        // Posted after dispatch returns, so EventBus subscribers run only once the data has been
        // dispatched.
        EventBus.getDefault().post(new BleEmptyEvent());
    }
}
