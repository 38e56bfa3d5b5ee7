/*
 * Empty abstract base for command handlers; subclasses still implement handle.
 */
package app.ble.cmd.dispatch;

public abstract class AbstractCmdHandler implements CmdHandler {

}
