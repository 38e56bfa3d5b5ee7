/*
 * Posted to the main handler when the final translate packet fails to send, reporting error -1
 * with no message to the synthesis listener.
 */
package app.speech.ovs;

class NotifyOvsSendError1 implements Runnable {
    private final OvsSpeechManager outerClass;

    NotifyOvsSendError1(OvsSpeechManager outerClass) {
        this.outerClass = outerClass;
    }

    @Override
    public void run() {
        outerClass.getOvsListener().onError(-1, null);
    }
}
