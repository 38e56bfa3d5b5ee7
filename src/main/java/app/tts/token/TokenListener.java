/*
 * Single callback that hands a token string to its receiver.
 */
package app.tts.token;

public interface TokenListener {

    void onToken(String token);
}
