/*
 * Runs on the manager's handler after the finished pcm file could not be read. It logs the failure
 * and, if a session listener is set, reports an offline-type error to it.
 */
package app.tts.ovs;

import com.dordeza.lib_base_command.enums.TtsType;

import app.common.log.DebugLog;

public class OfflineReadFileErrorTask implements  Runnable{

    public final OfflineTtsListenerImpl owner;

    public OfflineReadFileErrorTask(final OfflineTtsListenerImpl offlineTtsListener) {
        this.owner= offlineTtsListener;
    }

    @Override
    public void run() {
        DebugLog.log("离线tts failed  %s", "read file error");
        if (OfflineTtsManager.getListener(owner.owner) != null) {
            OfflineTtsManager.getListener(owner.owner).onError2(TtsType.offline, new Throwable("read file error"));
        }
    }
}
