/*
 * Posted after an SDK download error; calls the download listener's onPrepared, looking the
 * listener up only when it runs.
 */
package app.speech.ovs;

public class DownloadErrorRunnable implements Runnable {
    public final OfflineLanguageCallback manager;

    public DownloadErrorRunnable(OfflineLanguageCallback h){
        this.manager = h;
    }
    @Override
    public void run() {
        OfflineLanguageManager.getListener(manager.manager).onPrepared();
    }


}
