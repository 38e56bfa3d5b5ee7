package app.speech.ovs;

/**
 * Download progress of the current pack, in percent.
 */
public class DownloadingRunnable implements Runnable {
    public final OfflineLanguageCallback manager;
    public final int progress;

    public DownloadingRunnable(OfflineLanguageCallback h, int progress) {
        this.manager = h;
        this.progress = progress;
    }

    @Override
    public void run() {
        OfflineLanguageManager.getListener(manager.manager).onProgress(progress);
    }
}
