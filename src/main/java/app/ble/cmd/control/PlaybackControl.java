/*
 * Declares four playback callbacks: start, stop, level change and reset.
 */
package app.ble.cmd.control;

public interface PlaybackControl {
    void start();

    void stop();

    void setLevel(int level);

    void reset();
}
