/*
 * Handles playback-state frames by reading the sub-type in the second byte and forwarding it to
 * the playback listener kept by the study command sender: 1 start, 2 stop, 3 level taken from the
 * third byte, 4 reset. A missing listener or unknown sub-type is ignored, and the frame is still
 * reported as handled.
 */
package app.ble.cmd.handler;

import app.ble.cmd.control.PlaybackControl;
import app.ble.cmd.dispatch.AbstractCmdHandler;
import app.ble.cmd.holder.StudyCmdSender;

/**
 * 播放状态回复
 */
public class ControlCmdHandler extends AbstractCmdHandler {

    @Override
    public boolean handle(byte[] data) {
        switch (data[1]) {
            case 0x01:
                if (StudyCmdSender.getInstance().getDevPlayFinishListener() != null)
                    StudyCmdSender.getInstance().getDevPlayFinishListener().start();
                break;
            case 0x02:
                if (StudyCmdSender.getInstance().getDevPlayFinishListener() != null)
                    StudyCmdSender.getInstance().getDevPlayFinishListener().stop();
                break;
            case 0x03:
                if (StudyCmdSender.getInstance().getDevPlayFinishListener() != null)
                    StudyCmdSender.getInstance().getDevPlayFinishListener().setLevel(data[2]);
                break;
            case 0x04:
                PlaybackControl playbackControl = StudyCmdSender.getInstance().getDevPlayFinishListener();
                if (playbackControl != null) {
                    playbackControl.reset();
                }
                break;
        }
        return true;
    }
}
