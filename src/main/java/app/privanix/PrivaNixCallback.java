/*
 * Single callback reporting a state change as one boolean flag.
 */
package app.privanix;

public interface PrivaNixCallback {

    /**
     * 状态改变
     */
    void onStateChanged(boolean keyguard);
}
