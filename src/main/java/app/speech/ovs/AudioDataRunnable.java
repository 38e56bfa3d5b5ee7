/*
 * Hands one chunk of recorded audio bytes to the owner's speech listener, and skips the call when
 * no such listener is registered at the moment it runs.
 */
package app.speech.ovs;

public class AudioDataRunnable implements Runnable {
    public final OvsSpeechResultListener listener;
    public final byte[] data;

    public AudioDataRunnable(OvsSpeechResultListener owner, byte[] data){
        this.listener = owner;
        this.data =data;
    }

    @Override
    public void run() {
        if (OvsSpeechManager.getOvsListener(listener.owner) != null) {
            OvsSpeechManager.getOvsListener(listener.owner).onAudio(data);
        }    }

}
