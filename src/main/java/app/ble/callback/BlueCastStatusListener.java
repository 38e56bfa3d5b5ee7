/*
 * Callback contract: implementers receive each BlueCastStatus update through onStatus.
 */
package app.ble.callback;

import com.dordeza.lib_spark_sdk.model_broad.BlueCastStatus;

public interface BlueCastStatusListener {

    void onStatus(BlueCastStatus status);
}
