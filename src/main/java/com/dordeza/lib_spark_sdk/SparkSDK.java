/*
 * Static entry point for a Bluetooth LE device, and it keeps no state of its own. init stores the
 * context in ContextHolder and starts SparkBleManager. Scan and connect requests are built as
 * command objects and posted on the default EventBus, so whatever subscribes to those commands
 * does the work. Status reads and audio playback go to SparkBleManager, and the session listeners
 * are set on BleSessionManager. Device queries, settings and the record and study dialogs go to
 * the StudyCmdSender singleton, which answers through OnCmdListener callbacks.
 */
package com.dordeza.lib_spark_sdk;

import android.content.Context;
import android.text.TextUtils;

import com.polidea.rxandroidble2.RxBleConnection;
import com.dordeza.lib_spark_sdk.model_ble.cmd.eums.Charging;
import com.dordeza.lib_spark_sdk.model_ble.cmd.eums.LiteStatus;
import com.dordeza.lib_spark_sdk.model_ble.cmd.eums.SleepTime;
import com.dordeza.lib_spark_sdk.model_ble.cmd.eums.VoiceSize;
import com.dordeza.lib_spark_sdk.model_ble.cmd.helper.OnCmdListener;
import com.dordeza.lib_spark_sdk.model_ble.cmd.helper.OnRecordDataListener;
import com.dordeza.lib_spark_sdk.model_ble.cmd.helper.SdkModel;
import com.dordeza.lib_spark_sdk.model_ble.connect.BleConnectCallback;
import com.dordeza.lib_spark_sdk.model_ble.scan.OnBlueScanListener;
import com.dordeza.lib_spark_sdk.model_ble.scan.config.BleDeviceVersion;
import com.dordeza.lib_spark_sdk.model_ble.servcie.BleService;
import com.dordeza.lib_spark_sdk.model_ble.update.OnDevUpdateListener;
import com.dordeza.lib_spark_sdk.model_ble.version.enums.DevUseType;
import com.dordeza.lib_spark_sdk.model_ble.version.impl.OnBleDataStatusListener;
import com.dordeza.lib_spark_sdk.model_ble.version.impl.OnBleStudyListener;

import com.polidea.rxandroidble2.scan.ScanResult;
import app.ble.cmd.holder.StudyCmdSender;
import app.ble.connect.BleConnectHelper;
import app.ble.scan.BleScanHelper;
import app.ble.update.DevUpdateManager;
import app.ble.transform.BleCmdSender;
import app.ble.send.BleSendManager;
import app.ble.send.BleSessionManager;
import app.ble.manager.SparkBleManager;
import app.ble.log.SparkLog;
import app.ble.cmd.control.PlaybackControl;
import app.ble.cmd.holder.StatusCallback;
import app.ble.NoOpCmdListener;
import app.ble.SetupSaveListener;
import app.ble.command.StartConnectCommand;
import app.ble.command.StartScanCommand;
import app.ble.command.StopScanCommand;
import app.common.log.DebugLog;
import base.context.ContextHolder;

import java.io.InputStream;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import lombok.NonNull;

/**
 * @函数功能描述: 暴露给外界的类
 */
public class SparkSDK {

    //todo 设备相关公共接口【连接相关】

    /**
     * 设备初始化
     */
    public static void init(Context context) {
        // The same context is handed to ContextHolder and then to SparkBleManager.init.
        ContextHolder.setContext(context);
        SparkBleManager.getInstance().init(context);
    }

    /**
     * Returns true only while a client exists and its state is CONNECTING. A CONNECTED or
     * DISCONNECTED client, or no client at all, gives false. The null check guards the second
     * getClient call.
     */
    public static boolean checkConnect() {
        if (BleConnectHelper.getInstance().getClient() != null && BleConnectHelper.getInstance().getClient().getConnectionState() == RxBleConnection.RxBleConnectionState.CONNECTING) {
            SparkLog.warn("[start scan] 但是 当前处于连接状态 不去扫描");
            return true;
        }
        return false;
    }

    /**
     * 开始扫描 发现设备后需要手动连接蓝牙
     */
    public static void startScan() {
        SparkLog.warn("[SparkSDK] startScan");
        // A connection attempt in progress cancels the scan request without posting anything.
        if (checkConnect()) return;
        EventBus bus = EventBus.getDefault();
        StartScanCommand.StartScanBuilder builder = StartScanCommand.newBuilder();
        builder.setTime(0);
        // The scan itself runs in whichever subscriber handles StartScanCommand on the default
        // bus.
        bus.post(builder.build());
    }

    /**
     * 扫描好的设备
     */
    public static List<ScanResult> getScanList() {
        // Reads the device list held by BleScanHelper, the same helper that registerScanListener
        // sets the listener on.
        return BleScanHelper.getInstance().getDevices();
    }

    /**
     * 注册扫描监听
     */
    public static void registerScanListener(OnBlueScanListener listener) {
        BleScanHelper.getInstance().setListener(listener);
    }

    /**
     * 停止扫描设备
     */
    public static void stopScan() {
        // Stopping goes through the same default EventBus as starting, as a StopScanCommand.
        EventBus.getDefault().post(
                StopScanCommand.newBuilder().build()
        );
    }

    /**
     * 手动连接蓝牙
     *
     * @param macAddress 蓝牙的地址 [扫描中获取到的设备地址]
     */
    public static void connectByMacAddress(String macAddress) {
        EventBus bus = EventBus.getDefault();
        StartConnectCommand.StartConnectBuilder builder = StartConnectCommand.newBuilder();
        // No time is set here; connectByMacAddressWithTime builds the same command and also sets
        // the timeout.
        builder.setMacAddress(macAddress);
        bus.post(builder.build());
    }

    /**
     * 手动连接蓝牙
     *
     * @param macAddress 蓝牙的地址 [扫描中获取到的设备地址]
     * @param time       超时时间
     */
    public static void connectByMacAddressWithTime(String macAddress, int time) {
        EventBus bus = EventBus.getDefault();
        StartConnectCommand.StartConnectBuilder builder = StartConnectCommand.newBuilder();
        builder.setMacAddress(macAddress);
        builder.setTime(time);
        bus.post(builder.build());
    }

    /**
     * 手动断开连接
     */
    public static void disconnect() {
        // Calls disconnect on BleConnectHelper, whereas clear calls reset on the same helper.
        BleConnectHelper.getInstance().disconnect();
    }

    /**
     * 断开蓝牙 并且清空数据
     */
    public static void clear() {
        BleConnectHelper.getInstance().reset();
    }

    /**
     * 是否连接
     *
     * @return ture 连接正常
     */
    public static boolean isConnect() {
        // The ready flag is set on Success and cleared on disconnect or failure.
        return SparkBleManager.getInstance().isReady();
    }

    /**
     * 连接上的设备MAC
     *
     * @return 设备MAC地址
     */
    public static String getConnectMacAddress() {
        // The MAC comes from SparkBleManager, not from BleConnectHelper's client.
        return SparkBleManager.getInstance().getMac();
    }

    /**
     * 设备可用
     *
     * @param isReady true 可用
     */
    public static void ready(boolean isReady) {
        // While false, device speech starts ([0x09, 1]) are refused and [0x08, 0] is not sent.
        SparkBleManager.getInstance().setAppReady(isReady);
    }

    /**
     * 是否支持 蓝牙 当前手机可用
     *
     * @return true 支持并且蓝牙打开
     */
    public static boolean isSupport() {
        // Reads isBleReady, which is separate from the isReady flag that isConnect reads.
        return SparkBleManager.getInstance().isBleReady();
    }

    /**
     * 获取设备版本信息
     */
    public static BleDeviceVersion getVersion() {
        return SparkBleManager.getInstance().getDeviceVersion();
    }

    /**
     * 获取设备支持的能力
     */
    public static int getType() {
        // The value returned is SparkBleManager's send index.
        return SparkBleManager.getInstance().getSendIndex();
    }

    /**
     * 扫描代码 指定类型扫描
     *
     * @param type 指定扫描的设备版本
     */
    public static void startScan(BleDeviceVersion type) {
        SparkLog.warn("[SparkSDK] startScan");
        if (checkConnect()) return;
        EventBus bus = EventBus.getDefault();
        StartScanCommand.StartScanBuilder builder = StartScanCommand.newBuilder();
        builder.setTime(0);
        // Differs from startScan() only by passing the device version to the builder; the connect
        // guard and time 0 are the same.
        builder.setVersion(type);
        bus.post(builder.build());
    }

    /**
     * 初始化 日志功能
     */
    public static void sparkLog(Context context, String logPath) {
        // Both numeric limits passed to SparkLog.init are fixed here; callers choose only the
        // context and log path.
        SparkLog.init(context, logPath, 5, 5);
    }

    //todo 语言相关

    /**
     * 更新设备语言
     *
     * @param languageFileName 语言文件名
     */
    public static void sendLanguageConfig(String languageFileName) {
        SparkBleManager.getInstance().startLanguageFile(languageFileName);
    }

    //todo 配置相关公共接口

    /**
     * 配置绑定密钥
     *
     * @param bindCode 给授权密钥设值
     */
    public static void setBindCode(@NonNull String bindCode) {
        // Lombok's @NonNull makes a null bindCode throw NullPointerException before this check. An
        // empty string returns here, leaving the earlier service key in place.
        if (TextUtils.isEmpty(bindCode)) {
            return;
        }
        SparkBleManager.getInstance().setServiceKey(bindCode);
    }


    /**
     * 设置更新信息给设备
     *
     * @param version    设备版本号
     * @param remoteMd5  远程文件MD5
     * @param downType   下载方式
     * @param downURL    远程地址
     * @param applyModel 采取更新方式
     * @param applyTime  何时开始更新
     */
    public static void updateDevByVersion2(String version, String remoteMd5, String downType,
                                           String downURL, String applyModel, String applyTime) {
        // All six strings reach DevUpdateManager unchanged and in the same order.
        DevUpdateManager.getInstance().startUpdateByVersion(version, remoteMd5, downType, downURL, applyModel, applyTime);
    }

    /**
     * 更新设备 蓝牙透传
     *
     * @param filePath 本地固件文件的路径
     */
    public static void updateDev(String filePath) {
        // Progress and results go to the listener set through registerUpdateDev, which is the same
        // DevUpdateManager singleton.
        DevUpdateManager.getInstance().startUpdate(filePath);
    }

    /**
     * 更新设备 监听
     *
     * @param update 监听实例
     */
    public static void registerUpdateDev(OnDevUpdateListener update) {
        DevUpdateManager.getInstance().setListener(update);
    }

    /**
     * 设备重启
     */
    public static void sendReboot() {
        DevUpdateManager.getInstance().reboot();
    }

    /**
     * 蓝牙连接回调监听
     *
     * @param callback 监听实例
     */
    public static void registerBleConnectCallBack(BleConnectCallback callback) {
        // Stored statically on BleService, not on a singleton instance.
        BleService.setConnectCallback(callback);
    }

    //todo 命令相关观察

    /**
     * 注册 转换流程中 设备数据的返回
     */
    public static void registerRecordData(OnRecordDataListener recordData) {
        // Each of the three register methods sets a different listener on the same
        // BleSessionManager instance.
        BleSessionManager.getInstance().setOnRecordDataListener(recordData);
    }

    /**
     * 注册 学习词典 设备数据的返回
     */
    public static void registerStudyData(OnBleStudyListener studyData) {
        BleSessionManager.getInstance().setOnBleStudyListener(studyData);
    }

    /**
     * 注册监听 所有蓝牙数据
     */
    public static void registerBleDataListener(OnBleDataStatusListener listener) {
        BleSessionManager.getInstance().setOnBleDataStatusListener(listener);
    }


    //todo 交互相关公共接口【翻译】

    /**
     * 发送文本给设备
     *
     * @param in 原始数据
     */
    public static void sendTextToDevice(String in, DevUseType type, String direction1, String direction2,
                                        String direction3, String direction4) {
        // Sends 0 and an empty description, where sendTranslateError sends 1 and an error
        // description through the same call.
        SparkBleManager.getInstance().sendTranslateText(in, type, direction1, direction2, direction3, direction4, 0, "");
    }

    /**
     * 发送错误信息时候 给设备
     */
    public static void sendTranslateError(String err, String desErr, DevUseType type) {
        // The four direction strings are fixed here; only the error text, its description and the
        // use type come from the caller.
        SparkBleManager.getInstance().sendTranslateText(err, type, "zh", "en", "测试使用",
                "出现异常", 1, desErr);
    }

    /**
     * 发送文本给设备
     *
     * @param in      原始数据
     * @param offline 是否是离线识别
     */
    public static void sendTextToDevice(String in, DevUseType type, String direction1, String direction2,
                                        String direction3, String direction4, boolean offline) {
        // Same fixed 0 and empty description as the other overload, but routed to
        // sendTranslateTextOffline with the offline flag.
        SparkBleManager.getInstance().sendTranslateTextOffline(in, type, direction1, direction2, direction3, direction4, 0, "", offline);
    }

    /**
     * 本地文件TTS播放数据给设备 (带会话ID)
     *
     * @param voicePath 合成之后 本地文件路径
     * @param sessionId 会话ID
     */
    public static void playG722ToDev(String voicePath, String sessionId) {
        // The manager takes the session ID first and the path second, the reverse of this method's
        // parameters.
        SparkBleManager.getInstance().playFileWithSession(sessionId, voicePath);
    }

    /**
     * 本地文件TTS播放数据给设备
     *
     * @param voicePath 合成之后 本地文件路径
     */
    public static void playG722ToDev(String voicePath) {
        SparkBleManager.getInstance().playFile(voicePath);
    }

    /**
     * @param g722      流 转化的byte[]
     * @param length    当前流 长度
     * @param sessionId 会话ID
     */
    public static void playG722ToDevWithSessionId(byte[] g722, int length, String sessionId) {
        // The length is forwarded as given, separately from the array.
        SparkBleManager.getInstance().sendBytesWithSession(g722, length, sessionId);
    }

    /**
     * 播放输入流数据给设备
     */
    public static void playG722ToDev(InputStream stream) {
        SparkBleManager.getInstance().playStream(stream);
    }

    /**
     * 播放输入流数据给设备 (带会话ID)
     */
    public static void playG722ToDev(String sessionId, InputStream stream) {
        // The session ID comes first here, whereas the two-string playG722ToDev overload takes the
        // path first and the session ID second.
        SparkBleManager.getInstance().playStreamWithSession(sessionId, stream);
    }


    /**
     * @param g722 流 转化的byte[]
     *             转换TTS的byte[]
     */
    public static void playG722ToDev(byte[] g722, int length) {
        SparkBleManager.getInstance().sendBytes(g722, length);
    }

    /**
     * 停止播放的流
     */
    public static void playTTSStop() {
        DebugLog.log("play tts stop");
        // Playback is stopped in two places: the command sender is reset, then the send session is
        // ended.
        BleCmdSender.getInstance().reset();

        BleSendManager.getInstance().stopSession();
    }

    //todo 设备命令是直接公开方法

    public static void setLanguage(String source, String target, OnCmdListener<Boolean> listener) {
        // The result arrives through the listener as a Boolean.
        StudyCmdSender.getInstance().setLanguage(source, target, listener);
    }

    /**
     * 获取设备版本信息
     */
    public static void getFirmVersion(OnCmdListener<String> listener) {
        StudyCmdSender.getInstance().sendFirmwareVersion(listener);
    }

    /**
     * 获取设备版本sn
     */
    public static void getSn(OnCmdListener<String> listener) {
        StudyCmdSender.getInstance().sendSNVersion(listener);
    }

    /**
     * 获取设备资源版本
     */
    public static void getResVersion(OnCmdListener<String> listener) {
        StudyCmdSender.getInstance().sendResourceVersion(listener);
    }

    /**
     * 获取充电状态
     */
    public static void getChargingStatus(OnCmdListener<Charging> listener) {
        StudyCmdSender.getInstance().sendChanging(listener);
    }

    /**
     * The MD5 arrives through the listener as a String.
     */
    public static void getMd5(OnCmdListener<String> listener) {
        StudyCmdSender.getInstance().getMd5(listener);
    }

    /**
     * The power level arrives through the listener as an Integer.
     */
    public static void getPower(OnCmdListener<Integer> listener) {
        StudyCmdSender.getInstance().getPower(listener);
    }

    //todo 设备音量

    /**
     * 设置音量
     */
    public static void setVoiceSize(VoiceSize voiceSize, OnCmdListener<VoiceSize> listener) {
        StudyCmdSender.getInstance().setVolumeSize(voiceSize, listener);
    }

    /**
     * 获取音量
     */
    public static void getVoiceSize(OnCmdListener<VoiceSize> listener) {
        // Passes null instead of a level to the same setVolumeSize call that setVoiceSize uses;
        // the answer still arrives as a VoiceSize.
        StudyCmdSender.getInstance().setVolumeSize(null, listener);
    }

    //todo 录音词典

    /**
     * 是转换 还是录音词典模式
     */
    public static void setRecordModel(boolean isSession) {
        // true selects SdkModel.RECORD and false selects SdkModel.TRANSLATOR. The session flag is
        // set to the same value before the model changes.
        SparkBleManager.getInstance().setSessionActive(isSession);
        if (isSession) {
            SparkBleManager.getInstance().setSdkModel(SdkModel.RECORD);
        } else {
            SparkBleManager.getInstance().setSdkModel(SdkModel.TRANSLATOR);
        }
    }

    public static void stopComeData(OnCmdListener<byte[]> listener) {
        StudyCmdSender.getInstance().stopComeData(listener);
    }

    //录音词典，设备名称
    public static void getDevName(OnCmdListener<String> listener) {
        StudyCmdSender.getInstance().getDevName(listener);
    }

    public static void getDevInfo(OnCmdListener<String> listener) {
        // Always passes 0 as the first argument of getDevInfo.
        StudyCmdSender.getInstance().getDevInfo(0, listener);
    }

    public static void setDevName(String text, OnCmdListener<Boolean> listener) {
        // The new name is sent through updateDevName, and the result arrives as a Boolean.
        StudyCmdSender.getInstance().updateDevName(text, listener);
    }

    public static void getSleepTime(OnCmdListener<SleepTime> listener) {
        // Passes null to the same setSleepTime call that setSleepTime(SleepTime, ...) uses with a
        // value.
        StudyCmdSender.getInstance().setSleepTime(null, listener);
    }

    public static void setSleepTime(SleepTime sleepTime, OnCmdListener<SleepTime> listener) {
        StudyCmdSender.getInstance().setSleepTime(sleepTime, listener);
    }

    public static void getLite(OnCmdListener<LiteStatus> listener) {
        StudyCmdSender.getInstance().getLite(listener);
    }

    public static void setLite(LiteStatus liteStatus, OnCmdListener<LiteStatus> listener) {
        StudyCmdSender.getInstance().setLite(liteStatus, listener);
    }

    public static void stopUse() {
        // Sends the same notifyStart as notifyStart(String, ...), but with a NoOpCmdListener, so
        // the device's answer goes nowhere.
        SparkLog.info("连接成功过 设备不给使用");
        StudyCmdSender.getInstance().notifyStart(new NoOpCmdListener());
    }

    public static void notifySuccess(String msg) {
        // notifySuccess, notifyFailed and notifyIng differ only in the state string passed to
        // syncState: "finish", "fail" or "request".
        StudyCmdSender.getInstance().syncState("finish", msg);
    }

    public static void notifyFailed(String msg) {
        StudyCmdSender.getInstance().syncState("fail", msg);
    }

    public static void notifyIng(String msg) {
        StudyCmdSender.getInstance().syncState("request", msg);
    }

    public static void notifyStart(String step, OnCmdListener<Boolean> listener) {
        // The caller's listener is wrapped in a SetupSaveListener together with the step name.
        StudyCmdSender.getInstance().notifyStart(new SetupSaveListener(listener, step));
    }

    public static void notifyFinish(OnCmdListener<Boolean> listener) {
        StudyCmdSender.getInstance().notifyFinish(listener);
    }

    // 录音词典

    public static void recordStart(OnCmdListener<Boolean> listener) {
        StudyCmdSender.getInstance().recordStart(listener);
    }

    public static void recordIn(OnCmdListener<Boolean> listener) {
        StudyCmdSender.getInstance().recordIn(listener);
    }

    public static void recordRefused(OnCmdListener<Boolean> listener) {
        StudyCmdSender.getInstance().recordRefused(listener);
    }

    public static void recordOut(OnCmdListener<Boolean> listener) {
        StudyCmdSender.getInstance().recordOut(listener);
    }

    public static void recordStop(OnCmdListener<Boolean> listener) {
        // Named recordStop here but calls recordEnd on the sender.
        StudyCmdSender.getInstance().recordEnd(listener);
    }

    // 主动上报

    public static void recordStartByPush() {
        // Takes no listener, unlike the other record calls.
        StudyCmdSender.getInstance().startRecordPush();
    }

    // 监听设备动作变化

    public static void registerDevPlayFinish(PlaybackControl listener) {
        StudyCmdSender.getInstance().registerDevPlayFinish(listener);
    }

    // 保持在线

    public static void registerKeepOnline(OnCmdListener<Boolean> listener) {
        StudyCmdSender.getInstance().registerKeepOnline(listener);
    }

    // 学习词典

    public static void studyStart(int index, OnCmdListener<Boolean> listener) {
        // The index is passed to startStudy unchanged.
        StudyCmdSender.getInstance().startStudy(index, listener);
    }

    public static void studyPause(boolean isPause) {
        StudyCmdSender.getInstance().setStudyPause(isPause);
    }

    public static void studyStop(OnCmdListener<Boolean> listener) {
        StudyCmdSender.getInstance().studyStop(listener);
    }

    public static void studyIn(OnCmdListener<Boolean> listener) {
        StudyCmdSender.getInstance().studyIn(listener);
    }

    public static void studyOut(OnCmdListener<Boolean> listener) {
        StudyCmdSender.getInstance().studyOut(listener);
    }

    public static void studyMean(String word, String mean) {
        // This overload has no callback and calls showWord; the three-argument overload calls
        // showWordWithMeaning with a StatusCallback.
        StudyCmdSender.getInstance().showWord(word, mean);
    }

    public static void studyMean(String word, String mean, StatusCallback listener) {
        StudyCmdSender.getInstance().showWordWithMeaning(word, mean, listener);
    }

    public static void studyWord(String word) {
        StudyCmdSender.getInstance().showStudyText(word);
    }

    public static void studyStar(int score) {
        // The score is forwarded as given, with no range check here.
        StudyCmdSender.getInstance().showScore(score);
    }

    public static void studyUIWelcome(String version, int total) {
        // Forwards the version string and total count to showWelcome.
        StudyCmdSender.getInstance().showWelcome(version, total);
    }

    public static void studyIndex(String index) {
        StudyCmdSender.getInstance().showBroadcastNumber(index);
    }

    public static void studyOptions(String word, String op, String yes) {
        // Passes the answer text and a null callback; the other studyOptions overload passes a
        // null answer and a callback.
        StudyCmdSender.getInstance().showExam(word, op, yes, null);
    }

    public static void studyOptions(String word, String op, StatusCallback listener) {
        StudyCmdSender.getInstance().showExam(word, op, null, listener);
    }

    public static void studyFinish(String tip) {
        // The tip text is passed to showOver.
        StudyCmdSender.getInstance().showOver(tip);
    }

}
