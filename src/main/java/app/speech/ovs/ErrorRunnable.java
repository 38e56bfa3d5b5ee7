package app.speech.ovs;

/**
 * The pack's download address could not be fetched: reported like a failed download.
 */
public class ErrorRunnable implements Runnable {
    public final OfflineLanguageCallback manager;

    public ErrorRunnable(OfflineLanguageCallback h) {
        this.manager = h;
    }

    @Override
    public void run() {
        OfflineLanguageManager.getListener(manager.manager).onPrepared();
    }
}
