package app.ble.update;

import com.dordeza.lib_spark_sdk.model_ble.update.OnDevUpdateListener;

/**
 * One firmware or resource image being written to a Version1 device over BLE.
 */
public class UpdateTask {
    public final String path;
    public final OnDevUpdateListener listener;

    public UpdateTask(String path, OnDevUpdateListener listener) {
        this.path = path;
        this.listener = listener;
    }

    public String getPath() {
        return path;
    }

    public OnDevUpdateListener getListener() {
        return listener;
    }
}
