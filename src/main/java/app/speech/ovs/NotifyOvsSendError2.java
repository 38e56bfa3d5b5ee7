/*
 * Posted to the main handler when an intermediate translate packet fails to send, reporting error
 * -2 with no message to the synthesis listener.
 */
package app.speech.ovs;

class NotifyOvsSendError2 implements Runnable {
    private final OvsSpeechManager outerClass;

    NotifyOvsSendError2(OvsSpeechManager outerClass) {
        this.outerClass = outerClass;
    }

    @Override
    public void run() {
        outerClass.getOvsListener().onError(-2, null);
    }
}
