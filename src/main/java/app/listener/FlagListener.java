/*
 * Callback that receives a single boolean when a flag is reported as changed.
 */
package app.listener;

public interface FlagListener {
    void onFlagChanged(boolean flag);
}
