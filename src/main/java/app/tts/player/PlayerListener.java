/*
 * Callbacks for playback state changes (start, pause, resume, stop, buffering, preparation,
 * completion) and integer progress.
 */
package app.tts.player;

public interface PlayerListener {
    void onStart();

    void onPause();

    void onResume();

    void onStop();

    void onBuffering();

    void onBufferingEnd();

    void onPrepared();

    void onCompletion();

    void onProgress(int progress);
}
