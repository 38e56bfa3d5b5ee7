/*
 * Routes audio packets received over BLE to whichever listener matches the SDK model (translator,
 * record or study) held by the owning BleSessionManager. onParsed acknowledges each packet on
 * Version1 devices and, when its flag is set, dispatches the packet by sequence number. onPacket
 * passes its packet to listeners flagged true and issues follow-up commands (bleDataFinish,
 * setRecordUi). Packets 0 and 1 wait in the session's audio buffer until packet 2 arrives, then
 * are replayed in order ahead of it: for every model on non-Version2 devices, and only in record
 * mode on Version2. Listeners, record time, start time and the buffer are all reached through
 * static accessors on the owner.
 */
package app.ble.send;

import app.ble.cmd.holder.StudyCmdSender;
import app.ble.log.SparkLog;
import app.ble.manager.SparkBleManager;
import app.ble.send2.ReceiveController;
import app.codec.hex.HexUtil;
import app.ble.transform.BleCmdSender;
import com.dordeza.lib_spark_sdk.model_ble.cmd.helper.CMDType;
import com.dordeza.lib_spark_sdk.model_ble.cmd.helper.SdkModel;
import com.dordeza.lib_spark_sdk.model_ble.scan.config.BleDeviceVersion;
import com.dordeza.lib_spark_sdk.model_ble.version.enums.BleDataStatus;

import java.util.UUID;

public class BleDataReceiver implements ReceiveController.ReceiveCallback {

    /**
     * Session whose listeners, timestamps and audio buffer this receiver reads and writes; the
     * command callbacks created below reach it through this field.
     */
    public final BleSessionManager owner;

    public BleDataReceiver(BleSessionManager sessionManager) {
        this.owner = sessionManager;
    }

    @Override
    public void onPacket(byte[] data, int sq) {
        SparkLog.warn("", sq, data.length);
        // Translator path: stamps the last-package time, hands the data to ASR and G722 saving
        // flagged true, clears the start time, sends bleDataFinish and then reports translation
        // under way.
        if (BleSessionManager.getDataStatusListener(owner) != null && SparkBleManager.getInstance().getSdkModel() == SdkModel.TRANSLATOR) {
            // An empty packet with sequence 0 returns here, skipping the record and study paths
            // and leaving the session start time untouched.
            if (data.length == 0 && sq == 0) {
                return;
            }
            BleSessionManager.getRecordTime(owner).setLast_package(System.currentTimeMillis());
            BleSessionManager.getDataStatusListener(owner).onSetCompleteTime(BleSessionManager.getRecordTime(owner));
            BleSessionManager.getDataStatusListener(owner).onASRData(sq, data, true);
            // onSaveG722Data reads the start time before the next line clears it.
            BleSessionManager.getDataStatusListener(owner).onSaveG722Data(sq, data, true, BleSessionManager.getSessionStartTime(owner));
            BleSessionManager.setSessionStartTime(owner, null);
            StudyCmdSender.getInstance().bleDataFinish(new BleFinishListener(this));
            BleSessionManager.getDataStatusListener(owner).onTranslationIng();
        }
        BleSessionManager.setSessionStartTime(owner, null);
        // Record path branches on how far the sequence got; from 3 on, earlier packets were
        // already streamed by onParsed, so only this one is sent before the stop UI command.
        if (BleSessionManager.getRecordListener(owner) != null && SparkBleManager.getInstance().getSdkModel() == SdkModel.RECORD) {
            if (sq >= 3) {
                BleSessionManager.getRecordListener(owner).onData(sq, data, true);
                StudyCmdSender.getInstance().setRecordUi(true, new RecordStopOnSuccess(this));
            } else {
                // At exactly 2, packets 0 and 1 may still sit in the buffer; with buffered [p0,
                // p1] the listener gets onData(0,p0,false), onData(1,p1,false), then
                // onData(2,data,true).
                if (sq == 2) {
                    BleSessionManager.getRecordListener(owner).onRecordStart();
                    for (int i = 0; i < BleSessionManager.getAudioBuffer(owner).getPackets().size(); i++) {
                        BleSessionManager.getRecordListener(owner).onData(i, (byte[]) BleSessionManager.getAudioBuffer(owner).getPackets().get(i), false);
                    }
                    BleSessionManager.getAudioBuffer(owner).clear();
                    BleSessionManager.getRecordListener(owner).onData(sq, data, true);
                    StudyCmdSender.getInstance().setRecordUi(true, new RecordStopOnRetry(this));
                } else {
                    // Below 2 recording never started, so buffered packets are not delivered and
                    // setRecordUi(false) goes out with a callback that ignores its result.
                    StudyCmdSender.getInstance().setRecordUi(false, new SilentCmdListener(this));
                }
            }
        } else if (BleSessionManager.getStudyListener(owner) != null && SparkBleManager.getInstance().getSdkModel() == SdkModel.STUDY) {
            BleSessionManager.getStudyListener(owner).onASRStudyData(sq, data, true);
        }
    }

    @Override
    public void onParsed(byte[] ack, byte[] data, boolean sessionEnd, int sq) {
        // Version1 devices get every parsed packet acknowledged with the ack bytes, whatever the
        // flag or model.
        if (SparkBleManager.getInstance().getDeviceVersion() == BleDeviceVersion.Version1) {//添加确认包
            SparkLog.warn("[ble data]【确认包】onConfirm: " + HexUtil.encodeHexString(ack));
            BleCmdSender.getInstance().sendCmdData(CMDType.ACK, ack);
        }
        // Nothing below runs unless the flag is set; the manager's data status is first set to
        // acceptIng.
        if (sessionEnd) {
            SparkLog.warn("" + sq + "个完成的包】");
            SparkBleManager.getInstance().setDataStatus(BleDataStatus.acceptIng);
            if (SparkBleManager.getInstance().getDeviceVersion() == BleDeviceVersion.Version2) {//2.0 版本
                // Version2 translator mode does not buffer: each packet goes straight to ASR and
                // G722 saving, and packet 0 first stamps the first-package time and announces
                // listening.
                if (BleSessionManager.getDataStatusListener(owner) != null && SparkBleManager.getInstance().getSdkModel() == SdkModel.TRANSLATOR) {//翻译
                    if (sq == 0) {
                        SparkLog.info("[ble data] listener is null ? %s , model %s,timeBean is null %s", BleSessionManager.getDataStatusListener(owner) == null, SparkBleManager.getInstance().getSdkModel(), BleSessionManager.getRecordTime(owner) == null);
                        // getRecordTime must return a non-null object here; the log line above
                        // reports whether it is null.
                        BleSessionManager.getRecordTime(owner).setFirst_package(System.currentTimeMillis());
                        SparkLog.info("[ble data] onSetCompleteTime");
                        BleSessionManager.getDataStatusListener(owner).onSetCompleteTime(BleSessionManager.getRecordTime(owner));
                        SparkLog.info("[ble data] uuid create");
                        // A dashless random UUID is used only for Version1 devices; otherwise the
                        // id is the singleton session manager's session id.
                        String uuid = "";
                        if (SparkBleManager.getInstance().getDeviceVersion() == BleDeviceVersion.Version1) {
                            uuid = UUID.randomUUID().toString().replace("-", "");
                        } else {
                            uuid = BleSessionManager.getInstance().getSessionId();
                        }
                        SparkLog.info("[ble data] 聆听中接口  uuid %s", uuid);
                        BleSessionManager.getDataStatusListener(owner).onBleListenIng(BleSessionManager.getSessionStartTime(owner), uuid);
                    }
                    BleSessionManager.getDataStatusListener(owner).onASRData(sq, data, false);
                    BleSessionManager.getDataStatusListener(owner).onSaveG722Data(sq, data, false, BleSessionManager.getSessionStartTime(owner));
                }

                if (BleSessionManager.getRecordListener(owner) != null && SparkBleManager.getInstance().getSdkModel() == SdkModel.RECORD) {
                    // Record mode holds packets 0 and 1 until packet 2 opens the recording, so
                    // onRecordStart comes before the buffered data.
                    switch (sq) {
                        // Packet 0 also stamps the first-package time.
                        case 0:
                            BleSessionManager.getRecordTime(owner).setFirst_package(System.currentTimeMillis());
                            BleSessionManager.getAudioBuffer(owner).add(data);
                            break;
                        case 1:
                            BleSessionManager.getAudioBuffer(owner).add(data);
                            break;
                        // Replays buffered packets using their buffer positions as indices, then
                        // this packet, then empties the buffer.
                        case 2://开始录音
                            if (BleSessionManager.getRecordListener(owner) != null && SparkBleManager.getInstance().getSdkModel() == SdkModel.RECORD) {
                                BleSessionManager.getRecordListener(owner).onRecordStart();
                                for (int i = 0; i < BleSessionManager.getAudioBuffer(owner).getPackets().size(); i++) {
                                    BleSessionManager.getRecordListener(owner).onData(i, (byte[]) BleSessionManager.getAudioBuffer(owner).getPackets().get(i), false);
                                }
                                BleSessionManager.getRecordListener(owner).onData(sq, data, false);
                            }
                            BleSessionManager.getAudioBuffer(owner).clear();
                            break;
                        // Packets after 2 stream straight to the record listener as they arrive.
                        default:
                            if (BleSessionManager.getDataStatusListener(owner) != null && SparkBleManager.getInstance().getSdkModel() == SdkModel.TRANSLATOR) {
                                BleSessionManager.getDataStatusListener(owner).onASRData(sq, data, false);
                                BleSessionManager.getDataStatusListener(owner).onSaveG722Data(sq, data, false, BleSessionManager.getSessionStartTime(owner));
                            }
                            if (BleSessionManager.getRecordListener(owner) != null && SparkBleManager.getInstance().getSdkModel() == SdkModel.RECORD) {
                                BleSessionManager.getRecordListener(owner).onData(sq, data, false);
                            } else if (BleSessionManager.getStudyListener(owner) != null && SparkBleManager.getInstance().getSdkModel() == SdkModel.STUDY) {
                                BleSessionManager.getStudyListener(owner).onASRStudyData(sq, data, false);
                            }
                            break;
                    }
                } else if (BleSessionManager.getStudyListener(owner) != null && SparkBleManager.getInstance().getSdkModel() == SdkModel.STUDY) {//学习模式
                    BleSessionManager.getStudyListener(owner).onASRStudyData(sq, data, false);
                }
            } else {//1.0版本
                switch (sq) {
                    case 0:
                        // The translator is told the record time here, before listening is
                        // announced at packet 2.
                        BleSessionManager.getRecordTime(owner).setFirst_package(System.currentTimeMillis());
                        if (BleSessionManager.getDataStatusListener(owner) != null && SparkBleManager.getInstance().getSdkModel() == SdkModel.TRANSLATOR) {
                            BleSessionManager.getDataStatusListener(owner).onSetCompleteTime(BleSessionManager.getRecordTime(owner));
                        }
                        BleSessionManager.getAudioBuffer(owner).add(data);
                        break;
                    case 1:
                        BleSessionManager.getAudioBuffer(owner).add(data);
                        break;
                    case 2:
                        // Translator gets onBleListenIng first, then each buffered packet and this
                        // one to both ASR and G722 saving, in sequence order.
                        if (BleSessionManager.getDataStatusListener(owner) != null && SparkBleManager.getInstance().getSdkModel() == SdkModel.TRANSLATOR) {
                            String uuid = "";
                            if (SparkBleManager.getInstance().getDeviceVersion() == BleDeviceVersion.Version1) {
                                uuid = UUID.randomUUID().toString().replace("-", "");
                            } else {
                                uuid = BleSessionManager.getInstance().getSessionId();
                            }
                            BleSessionManager.getDataStatusListener(owner).onBleListenIng(BleSessionManager.getSessionStartTime(owner), uuid);
                            for (int i = 0; i < BleSessionManager.getAudioBuffer(owner).getPackets().size(); i++) {
                                BleSessionManager.getDataStatusListener(owner).onASRData(i, (byte[]) BleSessionManager.getAudioBuffer(owner).getPackets().get(i), false);
                                BleSessionManager.getDataStatusListener(owner).onSaveG722Data(i, (byte[]) BleSessionManager.getAudioBuffer(owner).getPackets().get(i), false, BleSessionManager.getSessionStartTime(owner));
                            }
                            BleSessionManager.getDataStatusListener(owner).onASRData(sq, data, false);
                            BleSessionManager.getDataStatusListener(owner).onSaveG722Data(sq, data, false, BleSessionManager.getSessionStartTime(owner));
                        }
                        // Record and study models replay the same buffer; the clear below runs
                        // once, after whichever listener consumed it.
                        if (BleSessionManager.getRecordListener(owner) != null && SparkBleManager.getInstance().getSdkModel() == SdkModel.RECORD) {
                            BleSessionManager.getRecordListener(owner).onRecordStart();
                            for (int i = 0; i < BleSessionManager.getAudioBuffer(owner).getPackets().size(); i++) {
                                BleSessionManager.getRecordListener(owner).onData(i, (byte[]) BleSessionManager.getAudioBuffer(owner).getPackets().get(i), false);
                            }
                            BleSessionManager.getRecordListener(owner).onData(sq, data, false);
                        } else if (BleSessionManager.getStudyListener(owner) != null && SparkBleManager.getInstance().getSdkModel() == SdkModel.STUDY) {
                            for (int i = 0; i < BleSessionManager.getAudioBuffer(owner).getPackets().size(); i++) {
                                BleSessionManager.getStudyListener(owner).onASRStudyData(i, (byte[]) BleSessionManager.getAudioBuffer(owner).getPackets().get(i), false);
                            }
                            BleSessionManager.getStudyListener(owner).onASRStudyData(sq, data, false);
                        }
                        BleSessionManager.getAudioBuffer(owner).clear();
                        break;
                    // From packet 3 on, each model receives the packet as it arrives.
                    default:
                        if (BleSessionManager.getDataStatusListener(owner) != null && SparkBleManager.getInstance().getSdkModel() == SdkModel.TRANSLATOR) {
                            BleSessionManager.getDataStatusListener(owner).onASRData(sq, data, false);
                            BleSessionManager.getDataStatusListener(owner).onSaveG722Data(sq, data, false, BleSessionManager.getSessionStartTime(owner));
                        }
                        if (BleSessionManager.getRecordListener(owner) != null && SparkBleManager.getInstance().getSdkModel() == SdkModel.RECORD) {
                            BleSessionManager.getRecordListener(owner).onData(sq, data, false);
                        } else if (BleSessionManager.getStudyListener(owner) != null && SparkBleManager.getInstance().getSdkModel() == SdkModel.STUDY) {
                            BleSessionManager.getStudyListener(owner).onASRStudyData(sq, data, false);
                        }
                        break;
                }
            }
        }
    }
}
