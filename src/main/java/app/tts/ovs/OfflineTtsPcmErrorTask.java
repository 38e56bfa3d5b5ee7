/*
 * Runs on the manager's handler when the end marker arrived but no pcm file had been named. It
 * logs this and, if a session listener is set, reports an offline-type error to it.
 */
package app.tts.ovs;

import com.dordeza.lib_base_command.enums.TtsType;

import app.common.log.DebugLog;

public class OfflineTtsPcmErrorTask implements Runnable {
    public final OfflineTtsListenerImpl owner;

    public OfflineTtsPcmErrorTask(final OfflineTtsListenerImpl offlineTtsListener) {
        this.owner = offlineTtsListener;
    }

    @Override
    public void run() {
        DebugLog.log("离线tts failed  %s", "pcm  error");
        if(OfflineTtsManager.getListener(owner.owner) != null){
            OfflineTtsManager.getListener(owner.owner).onError2(TtsType.offline,new Throwable("pcm error"));
        }
    }
}
