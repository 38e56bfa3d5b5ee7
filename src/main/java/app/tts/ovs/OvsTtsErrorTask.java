/*
 * Reports an online SDK error message to the session listener on the handler thread, wrapped in a
 * Throwable and tagged with the SDK type.
 */
package app.tts.ovs;

import com.dordeza.lib_base_command.enums.TtsType;

import app.tts.engine.TtsListener;

public class OvsTtsErrorTask  implements Runnable{
    public final OvsTtsListenerImpl owner;
    public final  String message;

    public OvsTtsErrorTask(final OvsTtsListenerImpl ovsSdkTts, final String message) {
        this.owner = ovsSdkTts;
        this.message = message;
    }

    @Override
    public void run() {
        TtsListener listener = OvsSdkTts.getListener(owner.owner);
        listener.onError2(TtsType.ovs_sdk,new Throwable(message));
    }
}
