/*
 * Runs on the handler's thread and forwards the SDK's activation result to the download listener:
 * onBufferingEnd when activation succeeded, onPause when it failed, with the listener looked up
 * only at run time.
 */
package app.speech.ovs;

public class ActivatedRunnable implements Runnable {
    public final OfflineLanguageCallback manager;
    public final boolean activated;

    public ActivatedRunnable(OfflineLanguageCallback h, boolean activated){
        this.manager = h;
        this.activated = activated;
    }
    @Override
    public void run() {
        if (activated) {
            OfflineLanguageManager.getListener(manager.manager).onBufferingEnd();
        } else {
            OfflineLanguageManager.getListener(manager.manager).onPause();
        }
    }


}
