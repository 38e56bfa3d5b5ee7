/*
 * Delivers the processed offline audio buffer to the session listener on the manager's handler,
 * once as a chunk and once as ready audio.
 */
package app.tts.ovs;

import com.dordeza.lib_base_command.enums.TtsType;

public class OfflineTtsAudioTask implements Runnable {
    public final OfflineTtsListenerImpl owner;
    public final byte[] audioData;

    public OfflineTtsAudioTask(final OfflineTtsListenerImpl offlineTtsListener, final byte[] audioData) {
        this.owner = offlineTtsListener;
        this.audioData = audioData;
    }

    @Override
    public void run() {
        if(OfflineTtsManager.getListener(owner.owner) != null){
            // The same buffer goes to both callbacks with index -1, because the offline path sends
            // one combined buffer rather than numbered pieces.
            OfflineTtsManager.getListener(owner.owner).onAudioChunk(audioData,-1,TtsType.offline);
            OfflineTtsManager.getListener(owner.owner).onAudioReady(audioData,-1,TtsType.offline);
        }
    }
}
