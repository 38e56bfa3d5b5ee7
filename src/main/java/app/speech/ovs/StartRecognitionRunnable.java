/*
 * Forwards from, to, text and voice to the owner's speech listener onRequest; the last argument is
 * the shared manager's server-offline flag as it stands when the runnable runs, not when it was
 * built.
 */
package app.speech.ovs;

public class StartRecognitionRunnable implements Runnable {
    public final OvsSpeechResultListener listener;
    public final String from;
    public final String to;
    public final String text;
    public final String voice;

    public StartRecognitionRunnable(OvsSpeechResultListener owner, String from, String to, String text, String voice){
        this.listener = owner;
        this.from = from;
        this.to = to;
        this.text = text;
        this.voice = voice;
    }

    @Override
    public void run() {
        OvsSpeechManager.getOvsListener(listener.owner).onRequest(from, to, text, voice,
                OfflineLanguageManager.getInstance().isServerOffline());
    }

}
