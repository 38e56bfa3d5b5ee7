/*
 * Runnable that calls stopStudy on the listener of the manager held by the given
 * OfflineLanguageCallback.
 */
package app.speech.ovs;

class StopStudyTask implements Runnable {
    private final OfflineLanguageCallback callback;

    StopStudyTask(OfflineLanguageCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        OfflineLanguageManager.getListener(callback.manager).stopStudy();
    }
}
