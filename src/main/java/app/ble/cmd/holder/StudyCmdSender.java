/*
 * Builds BLE command bytes and JSON screen payloads for the connected device and hands them to the
 * BleCmdSender singleton. Most listener-based commands first check SparkSDK.isConnect and report
 * "no dev connect" through onFailed. They then call sendCmd with a CMDType and a payload whose
 * first byte selects the command; commands with no listener go through sendCmdData instead. Screen
 * updates (welcome, word, exam, score, text, over) serialize a StudyUIBean with a per-view
 * property filter, open a JSON session and send the bytes under it, and do nothing on Version1
 * devices. Callbacks stored here (devJsonListener, devPlayFinishListener) are kept in fields and
 * read back through getters by other code.
 */
package app.ble.cmd.holder;

import android.annotation.SuppressLint;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.PropertyFilter;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.dordeza.lib_spark_sdk.SparkSDK;
import com.dordeza.lib_spark_sdk.model_ble.cmd.eums.Charging;
import com.dordeza.lib_spark_sdk.model_ble.cmd.eums.LiteStatus;
import com.dordeza.lib_spark_sdk.model_ble.cmd.eums.SleepTime;
import com.dordeza.lib_spark_sdk.model_ble.cmd.eums.VoiceSize;
import com.dordeza.lib_spark_sdk.model_ble.cmd.helper.CMDType;
import com.dordeza.lib_spark_sdk.model_ble.cmd.helper.OnCmdListener;
import com.dordeza.lib_spark_sdk.model_ble.scan.config.BleDeviceVersion;
import com.dordeza.lib_spark_sdk.model_ble.version.bean.NotifyBean;
import com.dordeza.lib_spark_sdk.model_ble.version.bean.StudyUIBean;
import com.dordeza.lib_spark_sdk.model_ble.version.enums.BleDataStatus;
import com.dordeza.lib_spark_sdk.model_ble.version.enums.DataType;
import com.dordeza.lib_spark_sdk.model_ble.version.enums.SpeedType;

import app.common.log.DebugLog;
import app.ble.cmd.control.PlaybackControl;
import app.ble.send.BleSessionManager;
import app.ble.send2.ReceiveController;
import app.ble.manager.SparkBleManager;
import app.ble.log.SparkLog;
import app.codec.hex.HexUtil;
import app.ble.transform.BleCmdSender;

import java.util.ArrayList;
import java.util.HashMap;

//录音、指令的 对外接口
public class StudyCmdSender {
    /**
     * Eagerly created singleton shared by every caller; the field is public and non-final, so
     * getInstance returns whatever is currently assigned here.
     */
    public static StudyCmdSender instance = new StudyCmdSender();
    
    //这里只是为了存储
    @SuppressLint("UseSparseArrays")
    public HashMap<CMDType, OnCmdListener> map = new HashMap<>();

    public static StudyCmdSender getInstance() {
        return instance;
    }

    public HashMap<CMDType, OnCmdListener> getMap() {
        return map;
    }
    

    /**
     * Sends a 40-byte frame led by 0x31 under DATA_LAST_PACK, the same layout notifyFileStart,
     * notifyStart and notifyFinish use; here there is no connection or version check before
     * sending.
     */
    public void bleDataFinish(OnCmdListener<Boolean> listener) {
        byte[] bytes = new byte[40];
        bytes[0] = 0x31;
        System.arraycopy("".getBytes(), 0, bytes, 1, "".getBytes().length);
        BleCmdSender.getInstance().sendCmd(CMDType.DATA_LAST_PACK, listener, bytes);
    }

    public StatusCallback getDevJsonListener() {
        return devJsonListener;
    }

    
    /**
     * Command 0x33 with sub-code 0x01, followed by the duration converted from seconds to
     * milliseconds. Only the low two bytes of that value are carried, low byte first. Example:
     * time 5 gives 5000 = 0x00001388, so intToBytes returns {00,00,13,88} and the frame is
     * {0x33,0x01,0x88,0x13}.
     */
    public void startStudy(int time, OnCmdListener<Boolean> listener) {
        if (!SparkSDK.isConnect()) {
            listener.onFailed(new Throwable("no dev connect"));
            return;
        }
        
        byte[] bytes = new byte[4];
        bytes[0] = 0x33;
        bytes[1]=0x01;
        // intToBytes is big-endian, so ints[3] is the least significant byte and ints[2] the next
        // one.
        byte[] ints = intToBytes(time * 1000);
        bytes[2]= ints[3];
        bytes[3]= ints[2];
        BleCmdSender.getInstance().sendCmd(CMDType.Study_START, listener, bytes);
        
    }
    /**
     * Overwritten by showWordWithMeaning and showExam (including with null via showWord), so only
     * the most recent screen's callback is kept.
     */
    public StatusCallback devJsonListener;

    /**
     * On Version1 devices the listener gets success at once and nothing is sent, so callers can
     * run the same notify sequence on every device version.
     */
    public void notifyFileStart(OnCmdListener<Boolean> listener) {
        if (SparkBleManager.getInstance().getDeviceVersion() == BleDeviceVersion.Version1) {
            listener.onSuccess(true);
            return;
        }
        
        byte[] bytes = new byte[40];
        bytes[0] = 0x31;
        System.arraycopy("".getBytes(), 0, bytes, 1, "".getBytes().length);
        BleCmdSender.getInstance().sendCmd(CMDType.NOTIFY_FILE, listener, bytes);
    }

    /**
     * 0x14 is the record command family; the second byte picks the action: 0x01 start, 0x02 end,
     * 0x03 in, 0x04 out, 0x05 start push.
     */
    public void recordOut(OnCmdListener<Boolean> listener) {
        if (!SparkSDK.isConnect()) {
            listener.onFailed(new Throwable("no dev connect"));
            return;
        }
        BleCmdSender.getInstance().sendCmd(CMDType.RECORD_OUT, listener, new byte[]{0x14, 0x04});
    }

    public void notifyStart(OnCmdListener<Boolean> listener) {
        if (SparkBleManager.getInstance().getDeviceVersion() == BleDeviceVersion.Version1) {
            listener.onSuccess(true);
            return;
        }
        
        byte[] bytes = new byte[40];
        bytes[0] = 0x31;
        System.arraycopy("".getBytes(), 0, bytes, 1, "".getBytes().length);
        BleCmdSender.getInstance().sendCmd(CMDType.NOTIFY_START, listener, bytes);
    }

    /**
     * The reply type is String; the single-byte request 0x21 is logged as hex before it goes out.
     */
    public void getDevName(OnCmdListener<String> listener) {
        if (!SparkSDK.isConnect()) {
            listener.onFailed(new Throwable("no dev connect"));
            return;
        }
        byte[] command = new byte[1];
        command[0] = 0x21;
        SparkLog.warn(""+HexUtil.bytesToHex(command));
        BleCmdSender.getInstance().sendCmd(CMDType.DEV_NAME, listener, command);
    }

    public void notifyFinish(OnCmdListener<Boolean> listener) {
        if (SparkBleManager.getInstance().getDeviceVersion() == BleDeviceVersion.Version1) {
            listener.onSuccess(true);
            return;
        }
        byte[] bytes = new byte[40];
        bytes[0] = 0x31;
        System.arraycopy("".getBytes(), 0, bytes, 1, "".getBytes().length);
        BleCmdSender.getInstance().sendCmd(CMDType.NOTIFY_Success, listener, bytes);
    }

    /**
     * Power is read through SparkBleManager.readPower rather than as a BleCmdSender command, so
     * the raw listener type is passed through unchanged.
     */
    public void getPower(OnCmdListener listener) {
        if (!SparkSDK.isConnect()) {
            listener.onFailed(new Throwable("no dev connect"));
            return;
        }
        SparkBleManager.getInstance().readPower(listener);
    }

    /**
     * Each of these query methods sends a one-byte opcode with no arguments and relies on the
     * listener's generic type for the parsed reply.
     */
    public void sendResourceVersion(OnCmdListener<String> listener) {
        if (!SparkSDK.isConnect()) {
            listener.onFailed(new Throwable("no dev connect"));
            return;
        }
        BleCmdSender.getInstance().sendCmd(CMDType.RES, listener, new byte[]{18});
    }

    public void getLite(OnCmdListener<LiteStatus> listener) {
        if (!SparkSDK.isConnect()) {
            listener.onFailed(new Throwable("no dev connect"));
            return;
        }
        BleCmdSender.getInstance().sendCmd(CMDType.Lite, listener, new byte[]{22});
    }

    public void sendFirmwareVersion(OnCmdListener<String> listener) {
        if (!SparkSDK.isConnect()) {
            listener.onFailed(new Throwable("no dev connect"));
            return;
        }
        BleCmdSender.getInstance().sendCmd(CMDType.FIRM, listener, new byte[]{17});
    }

    /**
     * The 0x33 study family uses sub-codes 0x01 start, 0x02 stop, 0x03 in, 0x04 out and 0x05
     * pause.
     */
    public void studyOut(OnCmdListener<Boolean> listener) {
        if (!SparkSDK.isConnect()) {
            listener.onFailed(new Throwable("no dev connect"));
            return;
        }
        //发送退出学习的指令
        BleCmdSender.getInstance().sendCmd(CMDType.Study_OUT,listener,new byte[]{0x33, 0x04});
    }

    /**
     * Unlike studyOut and studyIn, there is no connection check, so the listener is not failed
     * early when the device is offline.
     */
    public void studyStop(OnCmdListener<Boolean> listener) {
        BleCmdSender.getInstance().sendCmd(CMDType.Study_STOP, listener, new byte[]{0x33, 0x02});
    }

    /**
     * Request 0x30 followed by an ASCII query string in a zero-padded 40-byte frame; the reply
     * arrives as a String through FILE_MD5.
     */
    public void getMd5(OnCmdListener<String> listener) {
        byte[] bytes = new byte[40];
        bytes[0] = 0x30;
        System.arraycopy("n=lang i=v".getBytes(), 0, bytes, 1, "n=lang i=v".getBytes().length);
        BleCmdSender.getInstance().sendCmd(CMDType.FILE_MD5, listener, bytes);
    }

    public void studyIn(OnCmdListener<Boolean> listener) {
        if (!SparkSDK.isConnect()) {
            listener.onFailed(new Throwable("no dev connect"));
            return;
        }
        BleCmdSender.getInstance().sendCmd(CMDType.Study_In,listener,new byte[]{0x33, 0x03});
    }
    
    //这里保持蓝牙连接的方式
    public void registerKeepOnline(OnCmdListener<Boolean> listener) {
        // Uses the sendCmd overload with no payload; only the command type KEEP_Work identifies
        // the request.
        BleCmdSender.getInstance().sendCmd(CMDType.KEEP_Work, listener);
    }

    public void sendChanging(OnCmdListener<Charging> listener) {
        if (!SparkSDK.isConnect()) {
            listener.onFailed(new Throwable("no dev connect"));
            return;
        }
        BleCmdSender.getInstance().sendCmd(CMDType.Charging, listener, new byte[]{0x25});
    }

    public void recordStart(OnCmdListener<Boolean> listener) {
        if (!SparkSDK.isConnect()) {
            listener.onFailed(new Throwable("no dev connect"));
            return;
        }
        BleCmdSender.getInstance().sendCmd(CMDType.RECORD_START, listener, new byte[]{0x14, 0x01});
    }


    /**
     * While a data update is in progress (BleDataStatus.updateIng) the request is dropped after
     * logging, and the listener is never called, so callers must not wait on it in that state.
     */
    public void sendSNVersion(OnCmdListener<String> listener) {
        if (!SparkSDK.isConnect()) {
            listener.onFailed(new Throwable("no dev connect"));
            return;
        }
        if (SparkBleManager.getInstance().getDataStatus() == BleDataStatus.updateIng) {
            SparkLog.info("");
            return;
        }
        BleCmdSender.getInstance().sendCmd(CMDType.SN, listener, new byte[]{15});
    }

    public void setOnDevJsonListener(StatusCallback listener) {
        this.devJsonListener = listener;
    }
    
    /**
     * The receive controller is reset before the stop opcode 0x26 goes out, so its receive state
     * is cleared on the app side; when no controller exists only the command is sent.
     */
    public void stopComeData(OnCmdListener listener) {
        if (!SparkSDK.isConnect()) {
            listener.onFailed(new Throwable("no dev connect"));
            return;
        }
        ReceiveController receiveController=BleSessionManager.getInstance().getReceiveController();
        if (receiveController!=null){
            DebugLog.print("ble cmd helper receiver data clear ") ;
            receiveController.reset();
        }
        BleCmdSender.getInstance().sendCmd(CMDType.STOP_COME_DATA, listener, new byte[]{0x26});
        
    }

    public void recordIn(OnCmdListener<Boolean> listener) {
        if (!SparkSDK.isConnect()) {
            listener.onFailed(new Throwable("no dev connect"));
            return;
        }
        BleCmdSender.getInstance().sendCmd(CMDType.RECORD_IN, listener, new byte[]{0x14, 0x03});
    }


    /**
     * No connection check here, matching studyStop; recordRefused reuses the same CMDType with a
     * different second byte.
     */
    public void recordEnd(OnCmdListener<Boolean> listener) {
        BleCmdSender.getInstance().sendCmd(CMDType.RECORD_END, listener, new byte[]{0x14, 0x02});
    }

    // 小于0时读取音量大小，否则设置音量
    public final void readVolumeSize(int volumeSize, OnCmdListener<VoiceSize> listener) {
        if (!SparkSDK.isConnect()) {
            listener.onFailed(new Throwable("no dev connect"));
            return;
        }

        byte[] command;
        if (volumeSize < 0) {
            command = new byte[1];
        } else {
            command = new byte[2];
        }
        command[0] = 0x03;

        if (volumeSize > 0) {
            command[1] = (byte) volumeSize;
        }
        SparkLog.warn("读取音量大小");
        BleCmdSender.getInstance().sendCmd(CMDType.VolumeSize, listener, command);
    }

    /**
     * A null VoiceSize maps to -1, which readVolumeSize turns into a read request instead of a
     * set.
     */
    public void setVolumeSize(VoiceSize volumeSize, OnCmdListener<VoiceSize> listener) {
        if (!SparkSDK.isConnect()) {
            listener.onFailed(new Throwable("no dev connect"));
            return;
        }
        int size = -1;
        if (volumeSize != null) size = volumeSize.getSize();
        readVolumeSize(size, listener);
    }

    // 小于0时读取休眠时间，否则设置休眠时间
    public final void sendSleepTime(int sleepValue, OnCmdListener<SleepTime> listener) {
        if (!SparkSDK.isConnect()) {
            listener.onFailed(new Throwable("no dev connect"));
            return;
        }
        byte[] command;
        // Read path: the command is sent inside this branch and the set path sends its own frame,
        // so each call sends exactly one frame.
        if (sleepValue < 0) {
            command = new byte[1];
            command[0] = 0x04;
            BleCmdSender.getInstance().sendCmd(CMDType.SleepTime, listener, command);
        } else {
            command = new byte[5];
            command[0] = 0x04;

            if (sleepValue == SleepTime.THREE.getTime()) {
                command[1] = (byte) 0xB4;
                command[2] = (byte) 0x00;
                command[3] = (byte) 0x00;
                command[4] = (byte) 0x00;
            } else if (sleepValue == SleepTime.FIVE.getTime()) {
                command[1] = (byte) 0x2C;
                command[2] = (byte) 0x01;
                command[3] = (byte) 0x00;
                command[4] = (byte) 0x00;
            } else if (sleepValue == SleepTime.TEN.getTime()) {
                command[1] = (byte) 0x58;
                command[2] = (byte) 0x02;
                command[3] = (byte) 0x00;
                command[4] = (byte) 0x00;
            } else if (sleepValue == SleepTime.FIFTEEN.getTime()) {
                command[1] = (byte) 0x84;
                command[2] = (byte) 0x03;
                command[3] = (byte) 0x00;
                command[4] = (byte) 0x00;
            } else {
                // 默认与THREE相同
                command[1] = (byte) 0xB4;
                command[2] = (byte) 0x00;
                command[3] = (byte) 0x00;
                command[4] = (byte) 0x00;
            }
            BleCmdSender.getInstance().sendCmd(CMDType.SleepTime, listener, command);
        }

    }


    /**
     * A null SleepTime becomes -1, so sendSleepTime issues a read.
     */
    public void setSleepTime(SleepTime sleepTime, OnCmdListener<SleepTime> listener) {
        if (!SparkSDK.isConnect()) {
            listener.onFailed(new Throwable("no dev connect"));
            return;
        }
        int sleep = -1;
        if (sleepTime != null) sleep = sleepTime.getTime();
        sendSleepTime(sleep, listener);
    }


    /**
     * Stored by registerDevPlayFinish and exposed through the getter; nothing in this class
     * invokes it.
     */
    public PlaybackControl devPlayFinishListener;

    public PlaybackControl getDevPlayFinishListener() {
        return devPlayFinishListener;
    }

    public void registerDevPlayFinish(PlaybackControl playbackControl) {
        this.devPlayFinishListener = playbackControl;
    }

    /**
     * Sends a "text" view; "background" is excluded here, which is what separates it from
     * showBroadcastNumber, where background is set true and kept.
     */
    public void showStudyText(String text) {
        if (SparkBleManager.getInstance().getDeviceVersion() == BleDeviceVersion.Version1) return;//不予显示
        StudyUIBean studyUIBean = new StudyUIBean();
        studyUIBean.setCmd("text");
        StudyUIBean.DataBean dataBean = new StudyUIBean.DataBean();
        dataBean.setText(text);
        studyUIBean.setData(dataBean);
        // Each screen method passes its own exclusion list so that only the fields that view uses
        // appear in the JSON; the empty SerializerFeature array keeps fastjson defaults.
        String jsonString = JSON.toJSONString(studyUIBean
                , createExcludeFilter(new String[]{"index", "background", "", "word", "title", "items", "status"})
                , new SerializerFeature[]{});
        SparkLog.info("学习模式 开始发送 显示单词 的json %s",jsonString);
        byte[] bytes = jsonString.getBytes();
        // A JSON session is opened first and its id tags the payload sent next; the callback
        // argument is null, so no per-session result is reported here.
        int sessionID = BleCmdSender.getInstance().createSession(DataType.JSON, null);
        SparkLog.info("学习模式 开始发 显示单词 json  sessionID为%d", sessionID);

        BleCmdSender.getInstance().sendData(sessionID, bytes, true, DataType.JSON);

    }

    /**
     * Payload is opcode 0x15 plus the name bytes in a 28-byte zero-padded frame, so at most 27
     * bytes of name fit. A 10-byte name fills positions 1 to 10. Length is counted after getBytes
     * with the platform default charset, so multi-byte characters use more of the limit, and a
     * null name throws.
     */
    public void updateDevName(String devName, OnCmdListener<Boolean> listener) {
        if (!SparkSDK.isConnect()) {
            listener.onFailed(new Throwable("no dev connect"));
            return;
        }
        byte[] headers = new byte[28];
        headers[0] = 0x15;
        if (devName.getBytes().length > headers.length - 1) {
            listener.onFailed(new Throwable("dev name too long"));
            return;
        }
        System.arraycopy(devName.getBytes(), 0, headers, 1, devName.getBytes().length);
        
        BleCmdSender.getInstance().sendCmd(CMDType.UpdateDevName, listener, headers);
    }

    public void showBroadcastNumber(String unit) {
        if (SparkBleManager.getInstance().getDeviceVersion() == BleDeviceVersion.Version1) return;//不予显示
        StudyUIBean studyUIBean = new StudyUIBean();
        studyUIBean.setCmd("text");
        StudyUIBean.DataBean dataBean = new StudyUIBean.DataBean();
        dataBean.setText(unit);
        dataBean.setBackground(true);
        studyUIBean.setData(dataBean);
        String jsonString = JSON.toJSONString(studyUIBean
                , createExcludeFilter(new String[]{"index", "", "word", "title", "items", "status"})
                , new SerializerFeature[]{});
        SparkLog.info("学习模式 开始发送 播报题号 的json %s",jsonString);
        byte[] bytes = jsonString.getBytes();
        int sessionID = BleCmdSender.getInstance().createSession(DataType.JSON, null);
        SparkLog.info("学习模式 开始发 播报题号的 json  sessionID为%d", sessionID);
        BleCmdSender.getInstance().sendData(sessionID, bytes, true, DataType.JSON);

    }

    /**
     * Only the low 8 bits of index are sent: 5 goes out as 0x05, 256 as 0x00.
     */
    public void getDevInfo(int index, OnCmdListener<String> listener) {
        if (!SparkSDK.isConnect()) {
            listener.onFailed(new Throwable("no dev connect"));
            return;
        }
        byte[] bytes = new byte[]{0x27, (byte) (index & 0xff)};
        BleCmdSender.getInstance().sendCmd(CMDType.DEV_INFO, listener, bytes);
    }

    /**
     * Frame layout {0x18, mark, 0x01, state}, with each boolean written as 1 or 0; it goes out
     * with sendCmdData, so no reply is reported to the caller.
     */
    public void sendFromSystem(boolean mark, boolean state) {
        int length = 4;

        byte[] devInfo = new byte[length];
        devInfo[0] = 0x18;
        if (mark) devInfo[1] = 0x01;
        else devInfo[1] = 0x00;
        devInfo[2] = 0x01;
        if (state) devInfo[3] = 0x01;
        else devInfo[3] = 0x00;

        BleCmdSender.getInstance().sendCmdData(CMDType.FROM_SYSTEM, devInfo);

    }

    /**
     * Both branches start with opcode 0x0D. When state is true the frame is 0x0D followed by
     * whatever HexUtil.textToBytes returns. Otherwise bindCode is hex-decoded and its first 16
     * bytes are copied to positions 1 to 16, so it must decode to at least 16 bytes or the copy
     * throws. Byte 17 is 3 when isSub and 0 otherwise, giving 18 bytes.
     */
    public void sendBindCode(boolean state, String bindCode, boolean isSub) {
        byte[] content;
        if (state) {
            content = HexUtil.textToBytes("");
            byte[] tem = new byte[content.length + 1];
            tem[0] = 0x0D;
            for (int i = 0; i < content.length; i++) {
                tem[i + 1] = content[i];
            }
            content = tem;
        } else {
            content = HexUtil.decodeHexUpper(bindCode);
            byte[] tem = new byte[18];
            tem[0] = 0x0D;
            for (int i = 1; i <= 16; i++) {
                tem[i] = content[i - 1];
            }
            if (isSub) {
                tem[17] = 3;
            } else {
                tem[17] = 0;
            }
            content = tem;
        }

        BleCmdSender.getInstance().sendCmdData(CMDType.BIND_CODE, content);

    }
    /**
     * @param meaning 意思
     * @param word    单词
     */
    public void showWord(String meaning,String word) {
        // Delegates with a null callback, which also clears any devJsonListener left by an earlier
        // exam or word view.
        showWordWithMeaning(meaning,word,null);
    }
    /**
     * The score goes in the data value field, and text-style fields such as word and info are
     * filtered out of the "score" view.
     */
    public void showScore(int score) {
        if (SparkBleManager.getInstance().getDeviceVersion() == BleDeviceVersion.Version1) return;//不予显示
        StudyUIBean studyUIBean = new StudyUIBean();
        studyUIBean.setCmd("score");
        StudyUIBean.DataBean dataBean = new StudyUIBean.DataBean();
        dataBean.setValue(score);
        studyUIBean.setData(dataBean);
        String jsonString = JSON.toJSONString(studyUIBean
                , createExcludeFilter(new String[]{"index", "background", "title", "items", "status", "word", "info", ""})
                , new SerializerFeature[]{});
        SparkLog.info("学习模式 打分  的json %s",jsonString);
        byte[] bytes = jsonString.getBytes();
        int sessionID = BleCmdSender.getInstance().createSession(DataType.JSON, null);
        SparkLog.info("学习模式 开始发 打分 json  sessionID为%d", sessionID);
        BleCmdSender.getInstance().sendData(sessionID, bytes, true, DataType.JSON);
    }
    /**
     * Two bytes: opcode 0x20 and the SpeedType code truncated to a byte. A null speedType throws
     * before anything is sent.
     */
    public void setSpeedMode(SpeedType speedType) {
        int length = 2;
        byte[] bytes = new byte[length];
        bytes[0] = 0x20;
        bytes[1] = (byte) speedType.code;

        BleCmdSender.getInstance().sendCmdData(CMDType.SpeedMode, bytes);
    }


    /**
     * int到4byte的转换（大端）
     */
    public static byte[] intToBytes(int n) {
        // Big-endian: most significant byte first. Example: 5000 = 0x00001388 gives
        // {0x00,0x00,0x13,0x88}; unsigned shifts keep negative inputs from smearing sign bits into
        // the lower bytes.
        byte[] b = new byte[4];
        b[0] = (byte) (n >>> 24);
        b[1] = (byte) (n >>> 16);
        b[2] = (byte) (n >>> 8);
        b[3] = (byte) n;
        return b;
    }

    public void setStudyPause(boolean pause) {
        // Third byte 1 pauses and 2 resumes; the command goes out without a listener.
        byte[] bytes = new byte[]{0x33, 0x05, (byte) (pause ? 1 : 2)};
        BleCmdSender.getInstance().sendCmdData(CMDType.Study_PAUSE, bytes);
    }

    /**
     * Returns silently on Version1 or when the manager is not ready, and the listener is never
     * called in those cases.
     */
    public void setLanguage(String languageOne, String languageTwo, OnCmdListener<Boolean> listener){
        if (SparkBleManager.getInstance().getDeviceVersion() == BleDeviceVersion.Version1) return;
        if (!SparkBleManager.getInstance().isReady()){
            return;
        }
        byte[] bytes = new byte[40];
        bytes[0] = 0x31;
        // The two language strings are concatenated and copied after 0x31 into the 40-byte frame;
        // a combined byte length over 39 makes arraycopy throw.
        String language = ""+languageOne+""+languageTwo;
        System.arraycopy(language.getBytes(), 0, bytes, 1, language.getBytes().length);
        BleCmdSender.getInstance().sendCmd(CMDType.SET_LANGUAGE, listener, bytes);
    }
    
    /**
     * Unlike the screen methods, this has no device-version check and no exclusion filter, so
     * every NotifyBean property fastjson finds is serialized.
     */
    public void syncState(String cmd, String text) {
        SparkLog.info("状态同步 开始发送开始的json");
        NotifyBean notifyBean = new NotifyBean();
        notifyBean.setCmd(cmd);
        NotifyBean.DataBean dataBean = new NotifyBean.DataBean();
        dataBean.setText(text);
        notifyBean.setData(dataBean);
        SparkLog.info("状态同步 开始发送开始的json %s",notifyBean.toString());          
        byte[] bytes = JSON.toJSONString(notifyBean).getBytes();
        int sessionID = BleCmdSender.getInstance().createSession(DataType.JSON, null);
        SparkLog.info("状态同步 notifySetUp json 的sessionID为%d", sessionID);
        BleCmdSender.getInstance().sendData(sessionID, bytes, true, DataType.JSON);
    }

    
    /**
     * 显示欢迎界面
     */
    public void showWelcome(String text , int index) {
        // The only screen that keeps "index", which carries the welcome page index alongside the
        // text.
        if (SparkBleManager.getInstance().getDeviceVersion() == BleDeviceVersion.Version1) return;//不予显示
        StudyUIBean studyUIBean = new StudyUIBean();
        studyUIBean.setCmd("welcome");
        StudyUIBean.DataBean dataBean = new StudyUIBean.DataBean();
        dataBean.setIndex(index);
        dataBean.setText(text);
        studyUIBean.setData(dataBean);
        String jsonString = JSON.toJSONString(studyUIBean
                , createExcludeFilter(new String[]{"background", "", "word", "title", "items", "status"})
                , new SerializerFeature[]{});
        SparkLog.info("学习模式 开始发送welcome的json %s",jsonString);
        byte[] bytes = jsonString.getBytes();
        int sessionID = BleCmdSender.getInstance().createSession(DataType.JSON, null);
        SparkLog.info("学习模式 开始发送welcome的json  sessionID为%d", sessionID);
        BleCmdSender.getInstance().sendData(sessionID, bytes, true, DataType.JSON);
    }

    /**
     * 生成排除指定字段（忽略大小写）的过滤器
     */
    public final PropertyFilter createExcludeFilter(final String[] nameArray) {
        // Property names match case-insensitively against the array; returning false drops the
        // property from the output, so "Word" and "word" are both excluded by the entry "word".
        return (object, name, value) -> {
            for (int i = 0; i < nameArray.length; i++) {
                if (name.equalsIgnoreCase(nameArray[i])) {
                    return false;
                }
            }
            return true;
        };
    }

    /**
     * @param meaning 意思
     * @param word    单词
     */
    public void showWordWithMeaning(String meaning, String word, StatusCallback callback) {
        // The callback is stored before sending, so getDevJsonListener already returns it while
        // the JSON is in flight.
        if (SparkBleManager.getInstance().getDeviceVersion() == BleDeviceVersion.Version1) return;//不予显示
        this.devJsonListener = callback;
        StudyUIBean studyUIBean = new StudyUIBean();
        studyUIBean.setCmd("word");
        StudyUIBean.DataBean dataBean = new StudyUIBean.DataBean();
        dataBean.setDef(meaning);
        dataBean.setWord(word);
        studyUIBean.setData(dataBean);
        String jsonString = JSON.toJSONString(studyUIBean
                , createExcludeFilter(new String[]{"index", "background", "text", "title", "items", "status"})
                , new SerializerFeature[]{});
        SparkLog.info("学习模式 开始发送 单词+意思 的json %s", jsonString);
        byte[] bytes = jsonString.getBytes();
        int sessionID = BleCmdSender.getInstance().createSession(DataType.JSON, null);
        SparkLog.info("学习模式 开始发 单词+意思 json  sessionID为%d", sessionID);
        BleCmdSender.getInstance().sendData(sessionID, bytes, true, DataType.JSON);
    }

    /**
     * @param status ABCD答案正确选项
     * @param info   ABCD答案
     * @param title  标题
     */
    public void showExam(String title, String info, String status,StatusCallback callback) {
        if (SparkBleManager.getInstance().getDeviceVersion() == BleDeviceVersion.Version1) return;//不予显示
        // The callback is replaced even when the method returns early because info is null and
        // nothing is sent.
        devJsonListener = callback;
        StudyUIBean studyUIBean = new StudyUIBean();
        studyUIBean.setCmd("exam");
        StudyUIBean.DataBean dataBean = new StudyUIBean.DataBean();
        dataBean.setTitle(title);
        String[] options = null;
        if (info != null){
            // Options and their statuses are split on blank lines and paired by position. For
            // example, info "cat\n\ndog" with status "1\n\n0" gives two options: cat with 1 and
            // dog with 0.
            options = info.split("\n\n");
        }
        String[] statuses = null;
        if (status != null){
            statuses = status.split("\n\n");
        }

        ArrayList<StudyUIBean.Option> items = new ArrayList<>();
        // Without options the exam view is not sent at all, while a missing status string still
        // sends the options without statuses.
        if (options==null) return;
        for (int i = 0; i < options.length; i++) {
            StudyUIBean.Option option = new StudyUIBean.Option();
            option.setInfo(options[i]);
            if (statuses != null) {
                option.setStatus(statuses[i]);
            }
            items.add(option);
        }
        dataBean.setItems(items);
        studyUIBean.setData(dataBean);
        String jsonString = JSON.toJSONString(studyUIBean
                , createExcludeFilter(new String[]{"index", "background", "text", "", "word", "status"})
                , new SerializerFeature[]{});
        SparkLog.info("学习模式 开始发送 options 的json %s",jsonString);
        byte[] bytes = jsonString.getBytes();
        int sessionID = BleCmdSender.getInstance().createSession(DataType.JSON, null);
        SparkLog.info("学习模式 开始发 options json  sessionID为%d", sessionID);
        BleCmdSender.getInstance().sendData(sessionID, bytes, true, DataType.JSON);
    }
    /**
     * Sends the "over" view with free text; here "text" is kept while index, word, info and the
     * exam fields are filtered out.
     */
    public void showOver(String someThing) {
        if (SparkBleManager.getInstance().getDeviceVersion() == BleDeviceVersion.Version1) return;//不予显示
        StudyUIBean studyUIBean = new StudyUIBean();
        studyUIBean.setCmd("over");
        StudyUIBean.DataBean dataBean = new StudyUIBean.DataBean();
        dataBean.setText(someThing);
        studyUIBean.setData(dataBean);
        String jsonString = JSON.toJSONString(studyUIBean
                , createExcludeFilter(new String[]{"index", "background", "title", "items", "status", "word", "info"})
                , new SerializerFeature[]{});
        SparkLog.info("学习模式 脚本over  的json %s",jsonString);
        byte[] bytes = jsonString.getBytes();
        int sessionID = BleCmdSender.getInstance().createSession(DataType.JSON, null);
        SparkLog.info("学习模式 开始发 脚本over json  sessionID为%d", sessionID);
        BleCmdSender.getInstance().sendData(sessionID, bytes, true, DataType.JSON);
    }

    /**
     * true = open: 开启录音UI交互, false = close:关闭录音UI交互
     */
    public void setRecordUi(boolean open, OnCmdListener<Boolean> listener) {
        if (!SparkSDK.isConnect()) {
            listener.onFailed(new Throwable("no dev connect"));
            return;
        }
        if (SparkBleManager.getInstance().getDeviceVersion() == BleDeviceVersion.Version1) {
            listener.onSuccess(true);
            return;
        }
        byte[] bytes = new byte[]{0x35, (byte) (open ? 1 : 2)};
        BleCmdSender.getInstance().sendCmd(CMDType.Record_UI, listener, bytes);
    }

    /**
     * Opcode 0x16 with a second byte of 0 when opening and 1 when closing; getLite sends opcode 22
     * (0x16) alone as the read form of the same command.
     */
    public final void sendLite(boolean isOpen, OnCmdListener<LiteStatus> listener) {
        if (!SparkSDK.isConnect()) {
            listener.onFailed(new Throwable("no dev connect"));
            return;
        }
        byte[] bytes = new byte[2];
        bytes[0] = 0x16;
        if (!isOpen) bytes[1] = 0x01;//默认值为0
        BleCmdSender.getInstance().sendCmd(CMDType.Lite, listener, bytes);
    }

    public void setLite(LiteStatus lite, OnCmdListener<LiteStatus> listener) {
        if (!SparkSDK.isConnect()) {
            listener.onFailed(new Throwable("no dev connect"));
            return;
        }
        // LiteStatus.isOpen turns the enum into the boolean that picks the second byte.
        boolean isOpen = LiteStatus.isOpen(lite);
        sendLite(isOpen, listener);
    }

    /**
     * Sub-code 0x05 is sent through sendCmdData, so no listener hears the result.
     */
    public void startRecordPush() {
        BleCmdSender.getInstance().sendCmdData(CMDType.RECORD_START_PUSH, new byte[]{0x14, 0x05});
    }

    public void recordRefused(OnCmdListener<Boolean> listener) {
        if (!SparkSDK.isConnect()) {
            listener.onFailed(new Throwable("no dev connect"));
            return;
        }
        // The second byte stays 0, so the frame is {0x14,0x00}, sent under RECORD_END like
        // recordEnd's {0x14,0x02}.
        byte[] code = new byte[2];
        code[0] = (byte) 0x14;
        BleCmdSender.getInstance().sendCmd(CMDType.RECORD_END, listener, code);
    }
}
