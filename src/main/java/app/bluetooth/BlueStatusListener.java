/*
 * Callback that receives the new BlueStatus when a status change is reported.
 */
package app.bluetooth;

import com.welnonix.lib_base.blue.BlueStatus;

public interface BlueStatusListener {
    void onStatusChanged(BlueStatus status);
}
