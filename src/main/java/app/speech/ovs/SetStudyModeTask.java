/*
 * Runnable that passes its stored index to setStudyMode on the listener of the manager held by the
 * given OfflineLanguageCallback.
 */
package app.speech.ovs;

class SetStudyModeTask implements Runnable {
    private final OfflineLanguageCallback callback;
    private final int index;

    SetStudyModeTask(OfflineLanguageCallback callback, int index) {
        this.callback = callback;
        this.index = index;
    }

    @Override
    public void run() {
        OfflineLanguageManager.getListener(callback.manager).setStudyMode(index);
    }
}
