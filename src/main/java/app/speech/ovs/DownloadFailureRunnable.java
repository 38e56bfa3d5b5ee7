/*
 * Posted after an SDK download failure; like the download-error case, it calls the listener's
 * onPrepared when it runs.
 */
package app.speech.ovs;

public class DownloadFailureRunnable implements Runnable {
    public final OfflineLanguageCallback manager;

    public DownloadFailureRunnable(OfflineLanguageCallback h){
        this.manager = h;
    }
    @Override
    public void run() {
        OfflineLanguageManager.getListener(manager.manager).onPrepared();
    }


}
