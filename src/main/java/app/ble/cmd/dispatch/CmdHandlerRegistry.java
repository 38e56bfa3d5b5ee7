/*
 * Fills the shared dispatcher's table, mapping each command code, the unsigned first byte of a
 * frame, to a fresh handler instance. It must run before frames arrive, since dispatch returns
 * false for any code with no entry. Codes are decimal here, so 51, 52 and 53 match first bytes
 * 0x33, 0x34 and 0x35.
 */
package app.ble.cmd.dispatch;

import app.ble.cmd.handler.AudioReplayParser;
import app.ble.cmd.handler.BindCodeParser;
import app.ble.cmd.handler.BleRenameParser;
import app.ble.cmd.handler.ChargingParser;
import app.ble.cmd.handler.ControlCmdHandler;
import app.ble.cmd.handler.DevInfoParser;
import app.ble.cmd.handler.DevNameParser;
import app.ble.cmd.handler.FileMd5Parser;
import app.ble.cmd.handler.FirmwareParser;
import app.ble.cmd.handler.KeepWorkParser;
import app.ble.cmd.handler.LiteParser;
import app.ble.cmd.handler.ReceivedDataParser;
import app.ble.cmd.handler.RecordParser;
import app.ble.cmd.handler.RecordUiParser;
import app.ble.cmd.handler.ResourceParser;
import app.ble.cmd.handler.SendDataParser;
import app.ble.cmd.handler.SleepTimeParser;
import app.ble.cmd.handler.SnParser;
import app.ble.cmd.handler.SpeedParser;
import app.ble.cmd.handler.StopCommandParser;
import app.ble.cmd.handler.StudyCmdHandler;
import app.ble.cmd.handler.SyncStatusParser;
import app.ble.cmd.handler.VolumeSizeHandler;

public class CmdHandlerRegistry {

    /**
     * Each call creates new handlers and replaces earlier entries for the same codes, because
     * registration is a plain map put; codes missing from this list, such as 3 or 10, stay
     * unhandled.
     */
    public static void registerAll(){
        // The int keys are boxed to Integer and match the boxed lookup key in dispatch by value.
        CmdDispatcher.getInstance().register(11, new ReceivedDataParser());
        CmdDispatcher.getInstance().register(12, new BindCodeParser());
        CmdDispatcher.getInstance().register(15, new SnParser());
        CmdDispatcher.getInstance().register(1, new VolumeSizeHandler());
        CmdDispatcher.getInstance().register(2, new SleepTimeParser());
        // Codes 4 and 5 share a parser type but get separate instances.
        CmdDispatcher.getInstance().register(4, new SendDataParser());
        CmdDispatcher.getInstance().register(5, new SendDataParser());
        CmdDispatcher.getInstance().register(9, new AudioReplayParser());
        CmdDispatcher.getInstance().register(17, new FirmwareParser());
        CmdDispatcher.getInstance().register(18, new ResourceParser());
        CmdDispatcher.getInstance().register(20, new RecordParser());
        CmdDispatcher.getInstance().register(21, new BleRenameParser());
        CmdDispatcher.getInstance().register(22, new LiteParser());
        CmdDispatcher.getInstance().register(32, new SpeedParser());
        CmdDispatcher.getInstance().register(33, new DevNameParser());
        CmdDispatcher.getInstance().register(36, new KeepWorkParser());
        CmdDispatcher.getInstance().register(37, new ChargingParser());
        CmdDispatcher.getInstance().register(38, new StopCommandParser());
        CmdDispatcher.getInstance().register(39, new DevInfoParser());
        CmdDispatcher.getInstance().register(48, new FileMd5Parser());
        CmdDispatcher.getInstance().register(49, new SyncStatusParser());
        // Code 51 feeds the study replies and 52 the playback-state replies handled in this
        // document.
        CmdDispatcher.getInstance().register(51, new StudyCmdHandler());
        CmdDispatcher.getInstance().register(52, new ControlCmdHandler());
        CmdDispatcher.getInstance().register(53, new RecordUiParser());
    }
}
