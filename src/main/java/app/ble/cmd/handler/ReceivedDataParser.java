/*
 * Forwards the entire frame, unchanged, to the session manager's handleCommandPacket and reports
 * it as handled.
 */
package app.ble.cmd.handler;

import app.ble.cmd.dispatch.AbstractCmdHandler;
import app.ble.send.BleSessionManager;

public class ReceivedDataParser extends AbstractCmdHandler {
    @Override
    public boolean handle(byte[] data) {
        BleSessionManager.getInstance().handleCommandPacket(data);
        return true;
    }
}
