/*
 * Posted after an unzip failure; calls the download listener's onResume when it runs.
 */
package app.speech.ovs;

public class UnzipFailedRunnable implements Runnable {
    public final OfflineLanguageCallback manager;

    public UnzipFailedRunnable(OfflineLanguageCallback h){
        this.manager = h;
    }
    @Override
    public void run() {
        OfflineLanguageManager.getListener(manager.manager).onResume();
    }


}
