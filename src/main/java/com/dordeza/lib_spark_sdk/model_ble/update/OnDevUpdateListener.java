/*
 * Callback for a device update that reports progress, then either completion or a failure reason.
 */
package com.dordeza.lib_spark_sdk.model_ble.update;

public interface OnDevUpdateListener {


    void onProgress(int progress);

    void onFinish();

    void onFailed(String reason);


}
