/*
 * Runs on the main thread after an intermediate study packet fails to send and calls onFailure(-2,
 * null) on the study listener.
 */
package app.speech.ovs;

class NotifyStudySendError2 implements Runnable {
    private final OvsSpeechManager outerClass;

    NotifyStudySendError2(OvsSpeechManager outerClass) {
        this.outerClass = outerClass;
    }

    @Override
    public void run() {
        outerClass.getStudyListener().onFailure(-2, null);
    }
}
