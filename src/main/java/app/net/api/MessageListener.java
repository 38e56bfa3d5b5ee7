/*
 * Callback that receives a single string message through onMessage.
 */
package app.net.api;

public interface MessageListener {

    void onMessage(String message);
}
