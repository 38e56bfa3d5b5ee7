/*
 * Abstract contract pairing a BleCBType with a ResultCallback, plus a clearPool hook; subclasses
 * supply all behavior.
 */
package app.ble.callback2;

import com.dordeza.lib_spark_sdk.model_ble.version.enums.BleCBType;

public abstract class NotificationHelper {
   public abstract void setBleCB(BleCBType type, ResultCallback callback);

   public abstract void clearPool();
}
