/*
 * Bridges BleDataSender callbacks to the shared BleSendManager and the session's data listener.
 * Each packet goes out via sendAudio; onFinish reports progress and, once the owner's confirm
 * handler reports finished, stops the session and reports completion; onReady also stops the
 * session.
 */
package app.ble.send;

import app.ble.log.SparkLog;
import app.ble.send2.BleDataSender;

public class SendCallbackAdapter implements BleDataSender.SendCallback {

    public final BleSessionManager owner;

    public SendCallbackAdapter(BleSessionManager sessionManager) {
        this.owner = sessionManager;
    }

    @Override
    public void onPacket(byte[] data) {
        BleSendManager.getInstance().sendAudio(data);
    }

    @Override
    public void onFinish() {
        SparkLog.warn("[ble data]【设备数据】是否发送完成了 isSendOver： " + BleSessionManager.getConfirmHandler(owner).isFinished());
        if (BleSessionManager.getDataStatusListener(owner) != null) {
            BleSessionManager.getDataStatusListener(owner).onSendDataIng();
        }
        // stopSession runs before onSendDataFinish, so the empty stop Play command is sent before
        // listeners hear of completion.
        if (BleSessionManager.getConfirmHandler(owner).isFinished()) {
            BleSendManager.getInstance().stopSession();
            if (BleSessionManager.getDataStatusListener(owner) != null) {
                BleSessionManager.getDataStatusListener(owner).onSendDataFinish();
            }
        }
    }

    @Override
    public void onReady() {
        BleSendManager.getInstance().stopSession();
    }

}
