/*
 * Declares the queue operations the channel relies on: enqueue a session and get its id, feed data
 * by id, read the current unit, and remove one unit or clear all.
 */
package app.ble.transfer.version2;

import com.dordeza.lib_spark_sdk.model_ble.version.enums.DataType;

public abstract class TransmitQueue {
    public abstract int enqueue(byte[] appStart, byte[] deviceStart, DataType type, byte[] extra);

    public abstract void clear();

    public abstract void removeUnit(int sessionId);

    public abstract void feedData(int sessionId, byte[] data, boolean end);

    public abstract TransformUnit current();
}
