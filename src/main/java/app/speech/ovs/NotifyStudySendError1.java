/*
 * Runs on the main thread after the final study packet fails to send and calls onFailure(-1, null)
 * on the study listener.
 */
package app.speech.ovs;

class NotifyStudySendError1 implements Runnable {
    private final OvsSpeechManager outerClass;

    NotifyStudySendError1(OvsSpeechManager outerClass) {
        this.outerClass = outerClass;
    }

    @Override
    public void run() {
        outerClass.getStudyListener().onFailure(-1, null);
    }
}
