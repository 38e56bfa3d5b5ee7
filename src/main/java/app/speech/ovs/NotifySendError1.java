/*
 * Passes the code and message that onSpeechError stored on the owner to the synthesis listener,
 * once the final words packet has been sent.
 */
package app.speech.ovs;

class NotifySendError1 implements Runnable {
    private final OvsSpeechManager outerClass;

    NotifySendError1(OvsSpeechManager outerClass) {
        this.outerClass = outerClass;
    }

    @Override
    public void run() {
        outerClass.getOvsListener().onError(outerClass.getPacketIndex(), outerClass.getErrorMsg());
    }
}
