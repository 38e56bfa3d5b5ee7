/*
 * Posted when an intermediate words packet fails to send, reporting -2 with no message to the
 * synthesis listener.
 */
package app.speech.ovs;

class NotifySendError3 implements Runnable {
    private final OvsSpeechManager outerClass;

    NotifySendError3(OvsSpeechManager outerClass) {
        this.outerClass = outerClass;
    }

    @Override
    public void run() {
        outerClass.getOvsListener().onError(-2, null);
    }
}
