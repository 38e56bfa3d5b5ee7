/*
 * Hands one chunk of online audio, with its SDK index, to the session listener on the handler
 * thread, as both a chunk and ready audio tagged with the SDK type.
 */
package app.tts.ovs;

import com.dordeza.lib_base_command.enums.TtsType;

public class OvsTtsDataTask implements Runnable {
    public final OvsTtsListenerImpl owner;
    public final  byte[] data;
    public final int index;

    public OvsTtsDataTask(final OvsTtsListenerImpl ovsSdkTts, final byte[] data, final int index) {
        this.owner = ovsSdkTts;
        this.data = data;
        this.index = index;
    }

    @Override
    public void run() {
        OvsSdkTts.getListener(owner.owner).onAudioChunk(data,index,TtsType.ovs_sdk);
        OvsSdkTts.getListener(owner.owner).onAudioReady(data,index,TtsType.ovs_sdk);
    }
}
