/*
 * Relays the SDK's file-exit result: true reaches the download listener as onCompletion, false as
 * onStop, both delivered on the handler's thread.
 */
package app.speech.ovs;

public class FileExitRunnable implements Runnable {
    public final OfflineLanguageCallback manager;
    public final boolean exists;

    public FileExitRunnable(OfflineLanguageCallback h, boolean exists){
        this.manager = h;
        this.exists = exists;
    }
    @Override
    public void run() {
        if (exists) {
            OfflineLanguageManager.getListener(manager.manager).onCompletion();
        } else {
            OfflineLanguageManager.getListener(manager.manager).onStop();
        }
    }


}
