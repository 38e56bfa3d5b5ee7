/*
 * Posted when the final words packet fails to send, reporting -1 with no message to the synthesis
 * listener.
 */
package app.speech.ovs;

class NotifySendError2 implements Runnable {
    private final OvsSpeechManager outerClass;

    NotifySendError2(OvsSpeechManager outerClass) {
        this.outerClass = outerClass;
    }

    @Override
    public void run() {
        outerClass.getOvsListener().onError(-1, null);
    }
}
