/*
 * Carries an engine error code and message from the offline synthesis callback to the handler
 * thread. There it logs them and, if a session listener is set, reports an offline error whose
 * text joins the code and message.
 */
package app.tts.ovs;

import com.dordeza.lib_base_command.enums.TtsType;

import app.common.log.DebugLog;

public class OfflineTtsErrorTask implements Runnable {
    public final OfflineTtsListenerImpl owner;
    public final int        code;
    public final String     message;

    public OfflineTtsErrorTask(final OfflineTtsListenerImpl offlineTtsListener, final int code, final String message) {
        this.owner    = offlineTtsListener;
        this.code = code;
        this.message = message;
    }

    @Override
    public void run() {
        DebugLog.log("离线tts failed  第一个参数  %s 第二个参数 %s", code, message);
        // The listener is read at run time, so an error posted before a new start call reaches
        // whichever listener that call installed.
        if(OfflineTtsManager.getListener(owner.owner) != null){
            String s = String.format("第一个参数  %s 第二个参数 %s", code, message);
            OfflineTtsManager.getListener(owner.owner).onError2(TtsType.offline,new Throwable(s));
        }
    }
}
