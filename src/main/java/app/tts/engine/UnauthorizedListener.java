/*
 * Single no-argument callback, onUnauthorized, telling a receiver of an unauthorized outcome.
 */
package app.tts.engine;

public interface UnauthorizedListener {

    void onUnauthorized();
}
