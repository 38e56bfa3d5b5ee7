/*
 * Consumes one raw command frame; its result becomes the dispatcher's return value.
 */
package app.ble.cmd.dispatch;

public interface CmdHandler {
    public boolean handle(byte[] data);
}
