/*
 * Posted after a successful download, once activation has been started; tells the download
 * listener onBuffering.
 */
package app.speech.ovs;

public class DownloadSuccessRunnable implements Runnable {
    public final OfflineLanguageCallback manager;

    public DownloadSuccessRunnable(OfflineLanguageCallback h){
        this.manager = h;
    }
    @Override
    public void run() {
        OfflineLanguageManager.getListener(manager.manager).onBuffering();
    }


}
