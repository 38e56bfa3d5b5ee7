/*
 * Posted after a successful unzip; calls the download listener's onStart when it runs.
 */
package app.speech.ovs;

public class UnzipSuccessRunnable implements Runnable {
    public final OfflineLanguageCallback manager;

    public UnzipSuccessRunnable(OfflineLanguageCallback h){
        this.manager = h;
    }
    @Override
    public void run() {
        OfflineLanguageManager.getListener(manager.manager).onStart();
    }


}
