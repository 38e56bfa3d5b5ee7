/*
 * Drives a recording session on a connected device. A start request, from the record button or
 * from the device's push, passes storage and battery checks before SparkSDK.recordStart is sent,
 * and the device's start, data and stop callbacks then update the view and the file. Audio arrives
 * as indexed chunks in onData: chunk 0 creates and saves a RecordDbModel, and writeAudioData
 * writes a 44-byte header, appends each chunk, and rewrites the header on the final chunk. A
 * one-second timer started in onRecordStart shows the elapsed time and forces a stop at two hours,
 * and onRecordStop cancels it. The flags isRecording, writeFailed, exitOnFinish, powerValue and
 * isCharging are shared by these callbacks.
 */
package app.module.record.presenter;

import android.widget.ImageView;

import com.dordeza.lib_spark_sdk.SparkSDK;
import com.dordeza.lib_spark_sdk.model_ble.cmd.helper.OnRecordDataListener;
import com.dordeza.model_base.db.RecordDbModel;
import com.dordeza.model_base.enums.TTSEnum;
import com.dordeza.model_record.R;
import com.dordeza.model_record.activity.RecordAct;
import com.dordeza.model_record.activity.RecordFileAct;

import app.logging.Logger2;
import app.mvp.BasePresenter;
import app.util.TimerScheduler;
import app.speech.cache.TtsCache;
import app.config.store.AppConfig;
import app.event.model.StartRecordEvent;
import app.module.record.contract.RecordObserver;
import app.module.record.contract.RecordView;
import app.module.record.model.RecordStorageManager;
import app.module.record.wav.WavWriter;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

public class RecordPresenter  extends BasePresenter<RecordStorageManager, RecordView> implements RecordObserver, OnRecordDataListener {

    /**
     * When true, onRecordStop follows a completed save with stopRecording, which leaves record
     * mode.
     */
    public boolean exitOnFinish;

    public void setActivity(RecordAct activity) {
        this.activity = activity;
    }

    public RecordAct activity;

    /**
     * File for the current recording, used by the timer. onRecordStop sets it to null so that the
     * next recording's path is picked up.
     */
    public File filePath;
    public RecordDbModel record; // 当前录音记录
    public TimerScheduler timer;
    /**
     * Stream opened on chunk 0 and closed on the final chunk or after a write error.
     */
    public DataOutputStream audioOut;
    /** Set when a write fails; the rest of that recording is not written and the stop is sent once. */
    public boolean writeFailed;
    /**
     * Battery level checked against 6 and 10 before starting. setPowerLevel maps null to 0, so an
     * unknown level blocks a start unless the device is charging.
     */
    public int powerValue;
    public boolean isCharging;
    /**
     * Set in onRecordStart and cleared in onRecordStop. It decides whether the record button stops
     * or starts, and whether back waits.
     */
    public boolean isRecording;
    public TtsCache ttsCache = new TtsCache();
    @Override
    public void release() {
    }
    /**
     * Creates and persists the record before any audio is written. The file goes under
     * account/data/record/<formatted date>/ and its name is the unique remark plus ".wav".
     */
    public void createRecord() {
        long time = System.currentTimeMillis();
        String date = model.formatDate(time);
        String path1 = AppConfig.getInstance().getAccount() + "/data/record/" + date;
        File file1 = new File(path1);
        if (!file1.exists()) {
            file1.mkdirs();
        }
        // The "a" pattern letter gives the locale's AM/PM marker. A Chinese locale yields 上午 or
        // 下午, which are rewritten below to am or pm.
        String remarkTime = new SimpleDateFormat("yyyyMMdd_HHmma",Locale.getDefault()).format(time);
        record = new RecordDbModel();
        if (remarkTime.contains("上午")) {
            remarkTime = remarkTime.replace("上午", "am");
        } else if (remarkTime.contains("下午")) {
            remarkTime = remarkTime.replace("下午", "pm");
        }
        // The remark doubles as the file name, so it is made unique before being used in the path.
        remarkTime = model.uniqueRemark(remarkTime, activity);
        record.setRemark(remarkTime);
        record.setUser((String) activity.getValue2("User_Id"));
        record.setTimestamp(time);
        String recordPath = AppConfig.getInstance().getAccount() + "/data/record/" + date + "/" + record.getRemark() + ".wav";
        record.setPath(recordPath);
        Logger2.logError("录音 当前处理的录音文件 %s", record.toString());
        record.save();
    }
    public void queryChargingStatus() {
        SparkSDK.getChargingStatus(new ChargingListener(this));
    }
    public void queryPower() {
        SparkSDK.getPower(new VolumeListener(this));
    }
    public void enterRecordMode() {
        // The isRecord flag on the activity makes showEmpty run only on the first entry.
        if (!activity.getValueOrDefault("isRecord", false)) {
            getView().showEmpty();
            activity.putValue("isRecord", true);
        }
    }
    public void registerRecordListener() {
        SparkSDK.registerRecordData(this);
    }
    /**
     * Called only after the stream is closed, so the file length includes every chunk. The header
     * is then rewritten with the real sizes, and conversion is set to 1.
     */
    public void finishConversion() {
        String filePath = this.record.getPath();
        WavWriter.getInstance().convertPcmToWav(filePath);
        // 标记转换完成
        this.record.setConversion(1);
        this.record.save();
    }
    public void stopRecording() {
        // While connected and recording, back only shows loading. recordOut is sent once the
        // device is idle, and a disconnected device just closes the page.
        if (SparkSDK.isConnect()) {
            if (isRecording) {
                Logger2.logError("录音 显示 stopRecordByBack ");
                getView().showLoading();
                return;
            }
            SparkSDK.recordOut(new RecordStartListener(this));
        } else {
            getView().closePage();
        }
    }
    public void startRecording() {
        Logger2.logError("发送开始录音");
        SparkSDK.recordStart(new RecordNoopListener(this));
    }
    public void startReadTimer() {
        Logger2.logError("录音 启动读取文件定时器");
        // 不管怎么样 得先关闭定时器
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        timer = new TimerScheduler();
        timer.scheduleRepeating(1000L, aLong -> {
            // 录音中
            //拿到pcm录音文件，计算偏移时间
            String path = this.record.getPath();
            // The File is cached across ticks, and ticks before the file exists are skipped.
            if (this.filePath == null) {
                filePath = new File(path);
            }
            if (!filePath.exists()) {
                return;
            }
            String fileDurationTime = model.formatFileDuration(this.filePath);
            getView().showTitle(fileDurationTime);
            // The audio is 32000 bytes per second (16 kHz, 16-bit, mono), so length/1000/32 is
            // roughly seconds. For example, 230,400,000 bytes gives 7200, which reaches two hours
            // and sends the stop.
            long dura = this.filePath.length() / 1000 / 32;
            final long hour = 60 * 60;
            boolean isIng = dura < hour * 2;
            // 录音时长达到两小时后停止录音
            if (!isIng) {
                getView().onPlayStop();
                sendStopRecord();
            }
        });
    }
    public void sendStopRecord() {
        Logger2.logError("发送推出录音");
        SparkSDK.recordStop(new RecordStopListener(this));
    }
    public void stopReadTimer() {
        Logger2.logError("录音 stop读取文件定时器");
        if (null != timer) {
            timer.cancel();
            timer = null;
        }
    }
    public void writeAudioData(int index, boolean isFinish, byte[] pcm) throws IOException {
        Logger2.logError("录音 保存文件index %s isFinish %s pcm %s", index, isFinish, pcm.length);
        // Chunk 0 opens the stream and writes the header, middle chunks append, and the final
        // chunk appends, closes and converts. A chunk with index above 0 needs the stream opened
        // by chunk 0.
        if (index == 0) {
            // 指定文件路径
            File file = new File(record.getPath());
            // The stream is opened in append mode, so PCM written through it lands after the 44
            // bytes that writeHeaderToFile places at offset 0.
            audioOut = new DataOutputStream(new FileOutputStream(file, true));
            // 从设备的 pcm 变为 wav 需要先生成头部44个字节
            byte[] wav44 = model.loadPcmData();
            if (wav44 == null) {
                Logger2.logError("录音 保存文件 创建wav 44 失败");
                return;
            }
            boolean ret = WavWriter.getInstance().writeHeaderToFile(wav44, record.getPath());
            Logger2.logError("录音 保存文件 将wav 44 写入文件是否成功 %s", ret);
            audioOut.write(pcm);
        } else {
            if (isFinish) {
                audioOut.write(pcm);
                if (null != audioOut) {
                    audioOut.close();
                }
                finishConversion();
            } else {
                audioOut.write(pcm);
            }
        }
    }
    @Override
    public void onData(int index, byte[] data, boolean isFinish) {
        Logger2.logError("录音 设备数据 >>> index %s data length %s isFinish %s", index, data.length, isFinish);
        // Chunk 0 starts a new recording: it creates the record, resets the cache, and clears the
        // failure flag left by an earlier session.
        if (index == 0) {
            createRecord();
            ttsCache.reset();
            writeFailed = false;
        }
        byte[] pcm = ttsCache.encode(data);
        // The waveform is fed before the writeFailed check, so it keeps moving after a write
        // failure.
        activity.getWaveView().appendAudio(pcm);
        // 判断空间是否够用
        if (index % 50 == 0) {
            if (!model.hasEnoughSpace()) {
                sendStopRecord();
                getView().hideLoading();
            }
        }
        // After a failed write, later chunks of the same recording are dropped, and the stop is
        // not sent again.
        if (writeFailed) {
            return;
        }
        try {
            writeAudioData(index, isFinish, pcm);
        } catch (IOException e) {
            Logger2.logError("录音 保存文件 失败 %s", e.getMessage());
            writeFailed = true;
            // Closing here releases the file, and the stop request ends the session on the device.
            if (null != audioOut) {
                try {
                    audioOut.close();
                } catch (IOException ignored) {
                }
            }
            sendStopRecord();
        }
    }
    @Override
    public void onPush() {
        Logger2.logError("录音 设备数据 >>> Push");
        // Same checks as the record button, but a push always starts and never toggles. Each
        // prompt is sent with a fresh random id.
        if (!model.hasEnoughSpace()) {
            getView().showContent(activity.getStringById(R.string.phone_lacks_storage));
            SparkSDK.playG722ToDev(UUID.randomUUID().toString(), activity.getResources().openRawResource(TTSEnum.RECORD_MEMORY_OUT.getTtsId()));
            return;
        }
        // A level of 6 or below blocks a start unless the device is charging, so the value 0 set
        // for an unknown level blocks too.
        if (powerValue <= 6 && !isCharging) {
            getView().showContent(activity.getStringById(R.string.power_is_pull));
            SparkSDK.playG722ToDev(UUID.randomUUID().toString(), activity.getResources().openRawResource(TTSEnum.RECORD_POWER_NOT_GOOD.getTtsId()));
            return;
        }
        startRecording();
    }
    @Override
    public void onRecordDisConnectBeforeFinish() {
        // 设备断开连接后 显示文字
        Logger2.logError("录音中 蓝牙断了 显示弹窗");
        getView().onPlayStart();
    }
    @Override
    public void onRecordStart() {
        //设备开始录音
        Logger2.logError("录音 设备数据 >>> start");
        EventBus.getDefault().post(StartRecordEvent.builder().build());
        //只做UI处理和定时器
        getView().setPlaying(false);
        isRecording = true;
        startReadTimer();
        activity.getTextViewIng().setText(activity.getStringById(R.string.record_ing));
    }
    @Override
    public void onRecordStop() {
        // Ignores a stop that arrives when no recording is active, so the UI reset runs once per
        // recording.
        if (!this.isRecording) {
            Logger2.logError("录音 设备数据 >>> stop && record is no");
            return;
        }
        Logger2.logError("录音 设备数据 >>> stop");
        getView().setPlaying(true);
        getView().onSaveEnd();
        this.isRecording = false;
        activity.getWaveView().reset();
        //关闭定时器
        stopReadTimer();
        filePath = null;
        getView().showTitle(activity.getStringById(R.string.record_time));
        refreshStorageView();
        activity.getTextViewIng().setText(activity.getStringById(R.string.record_v1_none));
        // isRecording is already false here, so stopRecording sends recordOut instead of only
        // showing loading.
        if (exitOnFinish) {
            Logger2.logObject("录音 保存数据完成 现在退出录音模式");
            stopRecording();
        }
    }
    public boolean isExitOnFinish() {
        return exitOnFinish;
    }
    public void setCharging(boolean charging) {
        this.isCharging = charging;
    }
    public void setPowerLevel(Integer power) {
        this.powerValue = power == null ? 0 : power;
    }
    public void setExitOnFinish(boolean exitOnFinish) {
        this.exitOnFinish = exitOnFinish;
    }
    public void bindBackButton(ImageView view, RecordAct activity) {
        // Also replaces the activity, so a later call rebinds the presenter to a new screen.
        this.activity = activity;
        view.setOnClickListener(v -> {
            Logger2.logError("录音点击 back  准备推出录音");
            stopRecording();
        });
    }
    public void bindRecordButton() {
        activity.getImgRecord().setOnClickListener(v -> {
            Logger2.logError("录音 点击录音按钮");
            if (!SparkSDK.isConnect()) {
                getView().showContent(activity.getStringById(R.string.please_connect_dev));
                return;
            }
            if (!model.hasEnoughSpace()) {
                getView().showContent(activity.getStringById(R.string.phone_lacks_storage));
                SparkSDK.playG722ToDev(activity.getResources().openRawResource(TTSEnum.RECORD_MEMORY_OUT.getTtsId()));
                return;
            }
            if (powerValue <= 6 && !isCharging) {
                getView().showContent(activity.getStringById(R.string.power_is_pull));
                SparkSDK.playG722ToDev(activity.getResources().openRawResource(TTSEnum.RECORD_POWER_NOT_GOOD.getTtsId()));
                return;
            }
            Logger2.logError("录音 当前的状态 isRecordIng %s", isRecording);
            // With the checks passed, the button toggles on isRecording: it stops an active
            // recording or starts a new one.
            if (isRecording) {
                sendStopRecord();
            } else {
                startRecording();
            }
        });
    }
    public void refreshStorageView() {
        // The unread badge is capped at 99 for display. For example, 150 unread items show as 99,
        // and 0 leaves only the list.
        getView().showList();
        int unReadCount = model.countUnread(activity);//未读录音项
        if (unReadCount == 0) {
            getView().showList();
        } else {
            if (unReadCount <= 99) {
                getView().showFileSize();
                getView().setFileCount(unReadCount);
            } else {
                getView().showFileSize();
                getView().setFileCount(99);
            }
        }
        //进入到录音文件页面
        activity.getFileRecord().setOnClickListener(v -> {
            if (isRecording) {
                getView().onSaveStart();
                return;
            }
            activity.navigateTo(RecordFileAct.class);
        });
    }
    /**
     * Runs the checks in order: connection, then either charging (storage, network) or battery
     * (above 10, network). The first failure shows its error and returns.
     */
    public void checkRecordConditions() {
        getView().showDialog();
        if (!SparkSDK.isConnect()) {
            getView().onRecordStart();
            getView().setRecording(true);
            getView().showError(activity.getStringById(R.string.main_title_ble_not_connect));
            if (isRecording) {
                getView().onPlayStart();
            }
            return;
        }
        // While charging, the battery level is not checked.
        if (isCharging) {
            getView().onRecordStart();
            getView().setRecording(false);
            if (!model.hasEnoughSpace()) {
                getView().showError(activity.getStringById(R.string.phone_lacks_storage));
                return;
            }
            if (!activity.isNetworkAvailable()) {
                getView().onRecordStart();
                getView().showError(activity.getStringById(R.string.network_is_disconnect));
                return;
            }
        } else {
            getView().setRecording(false);
            if (powerValue <= 10) {
                getView().onRecordStart();
                getView().showError(activity.getStringById(R.string.power_low_10));
                return;
            }
            if (!activity.isNetworkAvailable()) {
                getView().onRecordStart();
                getView().showError(activity.getStringById(R.string.network_is_disconnect));
                return;
            }
        }
        getView().showDialog();
        // 电量过低且正在录音时通知设备停止录音
        if (powerValue <= 6 && isRecording) {
            sendStopRecord();
            getView().onRecordStop2();
        }
    }
}
