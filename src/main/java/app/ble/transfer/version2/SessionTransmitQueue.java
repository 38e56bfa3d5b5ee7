/*
 * Keeps TransformUnit objects in a list in enqueue order, each tagged with a session id from a
 * counter that starts at 1000 and rises by one per enqueue. The head of the list is the unit being
 * sent, and data is fed to units and units are removed by session id.
 */
package app.ble.transfer.version2;

import com.dordeza.lib_spark_sdk.model_ble.version.enums.DataType;

import java.util.LinkedList;
import java.util.List;

/**
 * 具有会话标志记录的队列
 */
public class SessionTransmitQueue extends TransmitQueue {
    public static SessionTransmitQueue instance = new SessionTransmitQueue();
    /**
     * Ids are not reused while this instance lives: the first enqueue returns 1000 and the second
     * returns 1001.
     */
    public Integer nextSessionId = 1000;
    public List<TransformUnit> units = new LinkedList<>();

    public static SessionTransmitQueue getInstance() {
        return instance;
    }


    @Override
    public int enqueue(byte[] appStart, byte[] deviceStart, DataType dataType, byte[] extra) {
        TransformUnit unit = TransformUnit.create(appStart, deviceStart, dataType, nextSessionId, extra);
        units.add(unit);
        nextSessionId++;

        return unit.getSessionId();
    }

    @Override
    public TransformUnit current() {
        // The head of the list, or null when the list is empty, for example right after clear.
        return units.size() > 0 ? units.get(0) : null;
    }

    public final TransformUnit findUnit(int sessionId) {
        for (TransformUnit it : units) {
            if (it.getSessionId() == sessionId) {
                return it;
            }
        }
        return null;
    }

    @Override
    public void feedData(int sessionId, byte[] data, boolean end) {
        TransformUnit target = findUnit(sessionId);
        // Data for an unknown or already removed session id is dropped without an error.
        if (null == target) {
            return;
        }
        target.appendData(data, end);
    }

    @Override
    public void removeUnit(int sessionId) {
        for (TransformUnit it : units) {
            if (it.getSessionId() == sessionId) {
                // Leaving the loop right after the removal avoids continuing a for-each over a
                // LinkedList that was changed inside it, which would throw
                // ConcurrentModificationException.
                units.remove(it);
                break;
            }
        }
    }

    @Override
    public void clear() {
        units.clear();
    }
}
