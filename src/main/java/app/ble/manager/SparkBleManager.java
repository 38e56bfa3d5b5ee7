/*
 * Drives a BLE translator device through one shared manager. init builds the scan config and
 * RxBleClient, registers command handlers, starts BleService, and hooks the app
 * foreground/background callbacks and the phone Bluetooth on/off callbacks back into this object.
 * The connection, device version, MAC and power are shared fields set from outside, and the
 * read/write helpers use the stored connection directly, so setConnection must run before them.
 * Most senders return early unless SparkSDK.isConnect(), then hand audio, text, upgrade or file
 * payloads to BleSendManager, BleCmdSender or SparkSDK. onStatus sets reconnecting when Bluetooth
 * turns on, and onForeground consumes it to pick a scan-then-connect over a direct connect.
 */
package app.ble.manager;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.polidea.rxandroidble2.RxBleClient;
import com.polidea.rxandroidble2.RxBleConnection;
import com.dordeza.lib_spark_sdk.SparkSDK;
import com.dordeza.lib_spark_sdk.model_ble.cmd.helper.OnCmdListener;
import com.dordeza.lib_spark_sdk.model_ble.cmd.helper.SdkModel;
import com.dordeza.lib_spark_sdk.model_ble.scan.config.BleDeviceVersion;
import com.dordeza.lib_spark_sdk.model_ble.servcie.BleService;
import com.dordeza.lib_spark_sdk.model_ble.version.bean.TranslateTextMessage;
import com.dordeza.lib_spark_sdk.model_ble.version.bean.UpdateMessage;
import com.dordeza.lib_spark_sdk.model_ble.version.enums.BleDataStatus;
import com.dordeza.lib_spark_sdk.model_ble.version.enums.DataType;
import com.dordeza.lib_spark_sdk.model_ble.version.enums.DevUseType;
import com.dordeza.lib_spark_sdk.model_broad.BlueCastStatus;

import com.orhanobut.logger.Logger;
import com.polidea.rxandroidble2.LogOptions;
import com.polidea.rxandroidble2.RxBleDevice;
import app.ble.cmd.dispatch.CmdHandlerRegistry;
import app.ble.cmd.holder.StudyCmdSender;
import app.ble.connect.BleConnectHelper;
import app.ble.scan.BleScanHelper;
import app.ble.scan.config.BleConfig;
import app.ble.callback.BlueCastReceiver;
import app.ble.callback.BlueCastStatusListener;
import app.ble.log.SparkLog;
import app.ble.send.BleSendManager;
import app.ble.send.BleSessionManager;
import app.ble.transform.BleCmdSender;
import app.ble.unit.BleUuids;
import app.ble.command.StartConnectCommand;
import app.startup.ActivityWatcher;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;
import io.reactivex.Single;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

/**
 * Serves as the callback for both the activity watcher and the Bluetooth broadcast receiver, which
 * init registers.
 */
public class SparkBleManager implements ActivityWatcher.WatcherCallback, BlueCastStatusListener {
    public BleConfig translator;
    public RxBleClient bleClient;
    public BleDataStatus dataStatus = BleDataStatus.none;
    /**
     * Created eagerly when the class loads. It is public and not final, and many methods here
     * reach state through getInstance() rather than this, so they act on whatever object this
     * field holds.
     */
    public static SparkBleManager instance = new SparkBleManager();
    public boolean autoConnect = true;
    /**
     * Read from the spark.device.key system property when the instance is created; setServiceKey
     * can replace it.
     */
    public String serviceKey = System.getProperty("spark.device.key", "YOUR_SERVICE_KEY");
    // 0: foreground; 1: background
    public int state;
    /**
     * Last device address; onForeground and onStatus do nothing while it is null or empty.
     */
    public String mac;
    /**
     * Cached level that readPower reports for non-Version1 devices; only setPower changes it.
     */
    public int power;
    /**
     * Overwritten by every readPower call, on both version paths, and exposed through
     * getPowerListener.
     */
    public OnCmdListener<Integer> powerListener;
    public boolean ready;
    public boolean appReady = false;
    public int sendIndex;
    public boolean sessionActive;

    /**
     * Defaults to Version2; several methods branch on it, and the language-file methods return
     * early for any other value.
     */
    public BleDeviceVersion deviceVersion = BleDeviceVersion.Version2;
    public SdkModel sdkModel = SdkModel.TRANSLATOR;
    /**
     * Null until setConnection; writeCommand, writeData and readCharacteristic dereference it
     * without a check, so calling them earlier throws NullPointerException.
     */
    public RxBleConnection connection = null;

    public void setSendIndex(int sendIndex) {
        this.sendIndex = sendIndex;
    }

    public RxBleConnection getConnection() {
        return connection;
    }

    public BleDataStatus getDataStatus() {
        return dataStatus;
    }

    public BleConfig getTranslator() {
        return translator;
    }

    public String getMac() {
        return mac;
    }

    public void setAutoConnect(boolean autoConnect) {
        this.autoConnect = autoConnect;
    }

    public BleDeviceVersion getDeviceVersion() {
        return deviceVersion;
    }

    public OnCmdListener<Integer> getPowerListener() {
        return powerListener;
    }

    public SdkModel getSdkModel() {
        return sdkModel;
    }

    public void setAppReady(boolean appReady) {
        this.appReady = appReady;
    }

    public int getSendIndex() {
        return sendIndex;
    }

    public boolean isReady() {
        return ready;
    }

    public boolean isAutoConnect() {
        return autoConnect;
    }

    /**
     * Whether the app takes device speech; set through SparkSDK.ready.
     */
    public boolean isAppReady() {
        return appReady;
    }

    public boolean isSessionActive() {
        return sessionActive;
    }

    public void setSessionActive(boolean sessionActive) {
        this.sessionActive = sessionActive;
    }

    /**
     * Version1 devices read the battery characteristic over the stored connection and report its
     * first byte on the main thread; any other version reports the cached power field at once. The
     * byte is widened as signed, so 0x64 gives 100 and anything above 0x7F comes out negative. A
     * null listener is allowed on both paths.
     */
    @SuppressLint("CheckResult")
    public void readPower(final OnCmdListener<Integer> listener) {
        this.powerListener = listener;
        if (SparkBleManager.getInstance().getDeviceVersion() == BleDeviceVersion.Version1) {
            //读取当前设备 电量
            readCharacteristic(BleUuids.batteryLevelUuid)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe((Consumer<byte[]>) bytes -> {
                        SparkLog.warn("[电池电量] %s , listener is null?: %s", (int) bytes[0], listener == null);
                        if (listener != null) {
                            listener.onSuccess((int) bytes[0]);
                        }
                    }, (Consumer<Throwable>) throwable -> {
                        SparkLog.warn("[电池电量] error %s", throwable.getMessage());
                        if (listener != null) {
                            listener.onFailed(throwable);
                        }
                    });
        } else {
            if (listener != null) {
                listener.onSuccess(power);
            }
        }
    }

    /**
     * 获取蓝牙支持状态
     */
    public boolean isBleReady() {
        // Before init creates the client there is nothing to ask, so the result is false; after
        // that, only the READY state counts as usable.
        if (bleClient == null) {
            return false;
        }
        final RxBleClient.State state = bleClient.getState();
        SparkLog.info("当前ble状态为：%s", state);
        switch (state) {
            case READY:
                return true;
            default:
                return false;
        }
    }

    public void setDataStatus(BleDataStatus dataStatus) {
        this.dataStatus = dataStatus;
    }

    public String getServiceKey() {
        return serviceKey;
    }

    /**
     * Writes to the status characteristic, while writeData targets the write characteristic; both
     * return the Single from RxAndroidBle, which does the write only when subscribed.
     */
    public Single<byte[]> writeCommand(byte[] command) {
        return connection.writeCharacteristic(BleUuids.statusUuid, command);
    }

    public void setServiceKey(String serviceKey) {
        this.serviceKey = serviceKey;
    }

    public RxBleClient getBleClient() {
        return bleClient;
    }

    public void setDeviceVersion(BleDeviceVersion deviceVersion) {
        this.deviceVersion = deviceVersion;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    /**
     * Works only for Version2 devices. It first announces a file transfer through StudyCmdSender,
     * and LanguageFileListener sends the file itself once that announcement succeeds.
     */
    public void startLanguageFile(String filePath) {
        if (BleDeviceVersion.Version2 != SparkBleManager.getInstance().getDeviceVersion()) {
            return;
        }
        StudyCmdSender.getInstance().notifyFileStart(new LanguageFileListener(this, filePath));
    }

    /**
     * Sends one payload: a fixed 380-byte header followed by the whole file, in a new File-type
     * session. The header holds the zero-padded text name=language.gz md5=<hex>; with a
     * 32-character digest that is 53 bytes, and the remaining 327 stay zero. A missing file or a
     * non-Version2 device returns silently.
     */
    public final void sendLanguageFile(String filePath) {
        final File soFd = new File(filePath);
        if (!soFd.exists()) {
            return;
        }
        if (BleDeviceVersion.Version2 != SparkBleManager.getInstance().getDeviceVersion()) {
            return;
        }
        // computeFileMd5 gives upper-case hex, lowered here, or null on any read error. A null
        // digest still sends the header, just with nothing after md5=.
        final String md5 = computeFileMd5(filePath);
        final byte[] nameBuf = new byte[380];

        final String name = "language.gz";
        final String fmt;
        if (md5 != null) {
            fmt = String.format("name=%s md5=", name) + md5.toLowerCase();
        } else {
            fmt = String.format("name=%s md5=", name);
        }
        SparkLog.info("发送文件 file md5 %s", md5);
        byte[] nameByte = fmt.getBytes();
        System.arraycopy(nameByte, 0, nameBuf, 0, nameByte.length);


        //准备好从文件对应的位置开辟一块内存
        FileInputStream ins = null;
        try {
            ins = new FileInputStream(soFd);
            final int availableLen = ins.available();
            byte[] bts = new byte[availableLen];
            ins.read(bts);
            // The file bytes start right at offset 380, after the full header block, whatever the
            // header text length.
            final byte[] newBytes = new byte[availableLen + nameBuf.length];
            System.arraycopy(nameBuf, 0, newBytes, 0, nameBuf.length);
            System.arraycopy(bts, 0, newBytes, nameBuf.length, bts.length);
            // The session index is taken first and passed to sendData, which ties this payload to
            // that session.
            int sendIndex = BleCmdSender.getInstance().createSession(DataType.File, null);
            BleCmdSender.getInstance().sendData(sendIndex, newBytes, true, DataType.File);
        } catch (Exception e) {
            SparkLog.error("[发送文件] error %s", e.toString());
        } finally {
            try {
                if (ins != null) {
                    ins.close();
                }
            } catch (IOException ignore) {
            }
        }
    }

    /**
     * Static entry point that LanguageFileListener uses to run sendLanguageFile on the given
     * manager.
     */
    public static void sendLanguageFileOf(SparkBleManager manager, String orig) {
        manager.sendLanguageFile(orig);
    }

    /**
     * Reconnects to the remembered MAC when the app returns to the front, unless the current
     * device is already connected or connecting. Pending scans are cancelled first. If onStatus
     * flagged a Bluetooth restart, the flag is cleared and a scan-based connect starts; otherwise
     * a device is built from the MAC and connected directly. The direct path needs init to have
     * created bleClient.
     */
    @Override
    public void onForeground() {
        SparkLog.warn("[前后台状态] front");
        state = 0;
        String tmpMAC = SparkBleManager.getInstance().getMac();
        SparkLog.warn("现在到了前台 准备去连接 mac %S", tmpMAC);
        if (tmpMAC == null || TextUtils.isEmpty(tmpMAC)) {
            return;
        }
        RxBleDevice client = BleConnectHelper.getInstance().getClient();
        if (client != null) {
            RxBleConnection.RxBleConnectionState clientConnectState = client.getConnectionState();
            if (clientConnectState == RxBleConnection.RxBleConnectionState.CONNECTED) {
                SparkLog.warn("当前是在连接状态 不去管它");
                return;
            } else if (clientConnectState == RxBleConnection.RxBleConnectionState.CONNECTING) {
                SparkLog.warn("当前在 正在连接 状态 不去管它");
                return;
            }
        }
        BleScanHelper.getInstance().cancelAll();
        SparkLog.warn("[蓝牙是否经过开关 ] %s", SparkBleManager.getInstance().reconnecting);
        if (SparkBleManager.getInstance().reconnecting) {
            SparkBleManager.getInstance().setReconnecting(false);
            BleScanHelper.getInstance().startConnectScan(tmpMAC);
        } else {
            // Replaces the device held by BleConnectHelper with a fresh one for the same MAC
            // before connecting.
            client = SparkBleManager.getInstance().getBleClient().getBleDevice(tmpMAC);
            BleConnectHelper.getInstance().setClient(client);
            BleConnectHelper.getInstance().startConnect(client);
        }
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public int getState() {
        return state;
    }

    public Single<byte[]> writeData(byte[] data) {
        return connection.writeCharacteristic(BleUuids.writeUuid, data);
    }

    public void setSdkModel(SdkModel sdkModel) {
        this.sdkModel = sdkModel;
    }

    public void playFile(String filePath) {
        playFileWithSession(filePath, null);
    }

    /**
     * Marks the background state and resets BleScanHelper's scan count to its default.
     */
    @Override
    public void onBackground() {
        SparkLog.warn("[前后台状态] back");
        state = 1;
        //开始扫描最终的次数
        BleScanHelper.getInstance().setScanCount(BleScanHelper.defaultScanCount);
    }

    public void setConnection(RxBleConnection client) {
        this.connection = client;
    }

    public void setPower(int power) {
        this.power = power;
    }

    /**
     * Must run before isBleReady, onForeground or the connection helpers are useful. It builds the
     * BleConfig supporting Version2 and Version1, creates bleClient, sets the RxAndroidBle log
     * options, registers command handlers, and starts BleService. It then registers the
     * foreground/background watcher and the Bluetooth on/off receiver, both calling back into this
     * object.
     */
    @SuppressLint("CheckResult")
    public void init(Context context) {
        //初始化 配置信息
        BleConfig.BleConfigBuilder scanParamsBuilder = BleConfig.builder();
        //自定义支持的版本列表 支持1.0的翻译设备
        scanParamsBuilder.supportVersions(Arrays.asList(BleDeviceVersion.Version2, BleDeviceVersion.Version1));
        scanParamsBuilder.scanTimeout(5);
        scanParamsBuilder.connectTimeout(5);
        this.translator = scanParamsBuilder.build();

        //初始化ble 客户端
        bleClient = standin.device.StandInBleClient.wanted() ? standin.device.StandInBleClient.create(context) : RxBleClient.create(context);


        /*advanced configuration*/
        LogOptions.Builder builder = new LogOptions.Builder();
        builder.setLogLevel(4);
        builder.setMacAddressLogSetting(2);
        builder.setUuidsLogSetting(2);
        builder.setShouldLogAttributeValues(Boolean.valueOf(true));
        RxBleClient.updateLogOptions(builder.build());

        // Sets a process-wide RxJava handler for errors that can no longer reach a subscriber. It
        // logs them instead of leaving RxJava's default, which rethrows them and can crash the
        // app, and it replaces any handler set earlier.
        io.reactivex.plugins.RxJavaPlugins.setErrorHandler(throwable -> Logger.d("❌⚠️❌Suppressed UndeliverableException: " + throwable.toString()));

        bleClient
                .observeStateChanges().switchMap(state -> {
            SparkLog.error("BLE状态:%s", state);
            switch (state) {
            }
            return Observable.empty();
        }).subscribe((Consumer<Object>) state -> {
            SparkLog.info("BLE状态---%s", state);
        });
        //注册SDK各种命令的响应处理
        CmdHandlerRegistry.registerAll();

        //启动BLE服务
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(new Intent(context, BleService.class));
        } else {
            context.startService(new Intent(context, BleService.class));
        }


        //监听App的 前后台状态
        final ActivityWatcher activityWatcher = new ActivityWatcher();
        //Application级别
        activityWatcher.register((Application) context.getApplicationContext(), this);


        //广播 蓝牙开关的 经典蓝牙 同一个地方注册监听
        final BlueCastReceiver receiver = new BlueCastReceiver();
        // Feeds phone Bluetooth on/off changes into onStatus.
        receiver.register(context, this);
    }


    /**
     * Like the write helpers, this needs setConnection to have stored a connection first.
     */
    public final Single<byte[]> readCharacteristic(UUID uuid) {
        return connection.readCharacteristic(uuid);
    }


    /**
     * Set to true by onStatus when Bluetooth is switched back on, and cleared by onForeground when
     * it chooses a scan-based reconnect.
     */
    public boolean reconnecting = false;

    public void setReconnecting(boolean reconnecting) {
        this.reconnecting = reconnecting;
    }


    /**
     * Drops every queued chunk before sending, so a new call replaces any audio still pending.
     * Version1 uses playChunk and Version2 uses playAudioChunk; for any other version the queues
     * are cleared and nothing is sent. When disconnected, nothing happens at all, queues included.
     */
    public void sendBytes(byte[] bytes, int session) {
        if (!SparkSDK.isConnect()) {
            return;
        }
        BleSendManager.getInstance().clearQueues();
        if (deviceVersion == BleDeviceVersion.Version1) {
            BleSendManager.getInstance().playChunk(bytes, session);
        } else if (deviceVersion == BleDeviceVersion.Version2) {
            BleSendManager.getInstance().playAudioChunk(bytes, session);
        }
    }

    /**
     * Stores the session ID in BleSessionManager before sendBytes runs, so it is in place when the
     * chunk is queued.
     */
    public void sendBytesWithSession(byte[] bytes, int session, String sessionId) {
        if (!SparkSDK.isConnect()) {
            return;
        }
        BleSessionManager.getInstance().setSessionId(sessionId);
        sendBytes(bytes, session);
    }

    /**
     * Reads the whole file into memory and plays it through SparkSDK; a null sessionId picks the
     * call without a session. A disconnected device or a missing file returns quietly, and read
     * errors are only logged.
     */
    public void playFileWithSession(String filePath, String sessionId) {
        if (!SparkSDK.isConnect()) {
            return;
        }
        //准备好从文件对应的位置开辟一块内存
        //从路径中获取文件
        final File soFd = new File(filePath);
        //如果文件不存在 不处理
        if (!soFd.exists()) {
            return;
        }
        FileInputStream ins = null;
        try {
            ins = new FileInputStream(soFd);
            final byte[] bts = new byte[ins.available()];
            ins.read(bts);
            if (sessionId == null) {
                SparkSDK.playG722ToDev(bts, -1);
            } else {
                SparkSDK.playG722ToDevWithSessionId(bts, -1, sessionId);
            }
        } catch (Exception e) {
            SparkLog.error("[播放文件] error %s", e.toString());
        } finally {
            try {
                if (ins != null) {
                    ins.close();
                }
            } catch (Exception ignore) {
            }
        }
    }

    public void playStream(InputStream ins) {
        playStreamWithSession(null, ins);
    }

    /**
     * Collects the stream in 1 KB reads into one array, then plays it the same way as
     * playFileWithSession, but without the connection check. The stream is closed in every case,
     * so the caller gives up ownership of it. A null stream ends in the catch block with a log
     * line.
     */
    public void playStreamWithSession(String sessionId, InputStream ins) {
        try {
            final ByteArrayOutputStream bos = new ByteArrayOutputStream();
            final byte[] buf = new byte[1024];
            int len;
            while ((len = ins.read(buf)) != -1) {
                bos.write(buf, 0, len);
            }
            final byte[] bts = bos.toByteArray();
            if (sessionId == null) {
                SparkSDK.playG722ToDev(bts, -1);
            } else {
                SparkSDK.playG722ToDevWithSessionId(bts, -1, sessionId);
            }
        } catch (Exception e) {
            SparkLog.error("[播放流] error %s", e.toString());
        } finally {
            try {
                if (ins != null) {
                    ins.close();
                }
            } catch (Exception ignore) {
            }
        }
    }

    /**
     * Feeds the file through MD5 in 1 KB blocks until read returns -1; reads of zero bytes add
     * nothing. Any exception, including a missing file, returns null instead of throwing.
     */
    public static String computeFileMd5(String filePath) {
        InputStream in = null;
        try {
            in = new FileInputStream(filePath);
            byte[] buffer = new byte[1024];
            int len = 0;
            MessageDigest digest = MessageDigest.getInstance("MD5");
            while (len != -1) {
                len = in.read(buffer);
                if (len > 0) {
                    digest.update(buffer, 0, len);
                }
            }
            final byte[] md5Bytes = digest.digest();
            return toHex(md5Bytes);

        } catch (Exception e) {
            return null;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (Exception ignore) {
            }
        }
    }

    /**
     * Adding 0x100 forces three hex digits, so substring(1) keeps a zero-padded pair. For example,
     * 0x0A gives 266, "10a", then "0a"; byte -1 gives 511, "1ff", then "ff". The joined string is
     * upper-cased at the end, and an empty array gives an empty string.
     */
    public static String toHex(byte[] data) {
        String result = "";
        for (int i = 0; i < data.length; i++) {
            result += Integer.toString((data[i] & 0xff) + 0x100, 16).substring(1);
        }
        return result.toUpperCase();
    }


    public static SparkBleManager getInstance() {
        return instance;
    }

    public void sendTranslateText(String sessionUUID, DevUseType devUseType, String fromAudioType, String toAudioType, String fromTextLanguage, String toTextLanguage, int version, String message) {
        sendTranslateTextOffline(sessionUUID, devUseType, fromAudioType, toAudioType, fromTextLanguage, toTextLanguage, version, message, false);
    }

    /**
     * Sends a text-translation request as JSON in a new Text session. BleCmdSender is reset first,
     * and the session UUID loses its hyphens, so 36 characters become 32, before it is stored in
     * BleSessionManager. A disconnected device returns before that point; otherwise a null
     * sessionUUID throws NullPointerException.
     */
    public void sendTranslateTextOffline(String sessionUUID, DevUseType devUseType, String fromAudioType, String toAudioType, String fromTextLanguage, String toTextLanguage, int version, String message, boolean isOffline) {
        if (!SparkSDK.isConnect()) {
            return;
        }
        BleCmdSender.getInstance().reset();
        sessionUUID = sessionUUID.replace("-", "");
        SparkLog.info("翻译的信息 sessionUUID:%s", sessionUUID);
        BleSessionManager.getInstance().setSessionId(sessionUUID);
        final TranslateTextMessage translateTextMessage = TranslateTextMessage.of(sessionUUID, version);
        translateTextMessage.set(fromAudioType, fromTextLanguage, toAudioType, toTextLanguage);
        //设置do
        translateTextMessage.setDo("text");
        // The flag goes out as the string "true" or "false", not as a JSON boolean.
        translateTextMessage.setOffline(isOffline ? "true" : "false");
        translateTextMessage.setType(devUseType.getType());
        translateTextMessage.setMessage(message);
        SparkLog.info("翻译的信息为message:%s", translateTextMessage);
        SparkLog.info("翻译的信息为:%s", JSON.toJSONString(translateTextMessage));
        byte[] bytes = JSON.toJSONString(translateTextMessage).getBytes();
        int sendIndex = BleCmdSender.getInstance().createSession(DataType.Text, null);
        SparkLog.info("text的sessionID为%d", sendIndex);
        BleCmdSender.getInstance().sendData(sendIndex, bytes, true, DataType.Text);
    }

    /**
     * After resetting BleCmdSender, builds an Upgrade JSON message with the Wi-Fi credentials, the
     * image paths and the URLs, and sends it in a new JSON-type session. Nothing happens when
     * disconnected.
     */
    public void sendUpgrade(String ssid, String pwd, String romRFSPath, String romPath, String kUrl, String rUrl) {
        if (!SparkSDK.isConnect()) {
            return;
        }
        BleCmdSender.getInstance().reset();
        final UpdateMessage updateMessage = new UpdateMessage();
        //固件升级 Upgrade
        updateMessage.setDo("Upgrade");
        updateMessage.setKernel(romPath);
        updateMessage.setRootfs(romRFSPath);
        updateMessage.setPwd(pwd);
        updateMessage.setSsid(ssid);
        updateMessage.setKurl(kUrl);
        updateMessage.setRurl(rUrl);
        // keep the Wi-Fi password out of the log
        updateMessage.setPwd(null);
        SparkLog.info("固件更新的文本:%s", JSON.toJSONString(updateMessage));
        // The password is put back after logging, so the JSON actually sent still carries it.
        updateMessage.setPwd(pwd);
        byte[] bytes = JSON.toJSONString(updateMessage).getBytes();
        int sendIndex = BleCmdSender.getInstance().createSession(DataType.JSON, null);
        SparkLog.info("固件更新的sessionID为%d", sendIndex);
        BleCmdSender.getInstance().sendData(sendIndex, bytes, true, DataType.JSON);
    }

    /**
     * 手机蓝牙启动状态
     */
    @Override
    public void onStatus(BlueCastStatus blueCastStatus) {
        // 当蓝牙启动切换 且 已经存在连接
        String mac = SparkBleManager.getInstance().getMac();
        SparkLog.warn("[ble 状态] status %s, mac address %s", blueCastStatus.getInfo(), mac);
        //没有连接过 不重启
        if (TextUtils.isEmpty(mac)) {
            return;
        }
        // Only an OPEN status with a remembered MAC acts. It sets reconnecting, for onForeground
        // to see, and posts a StartConnectCommand asking for a scan-based connect to that MAC.
        // Other statuses are only logged.
        if (blueCastStatus == BlueCastStatus.OPEN) {
            if (mac != null) {
                SparkLog.warn("[蓝牙打开] 去扫描 然后在连接 ");
                //设置重连
                reconnecting = true;
                //重新扫描 进行连接
                EventBus.getDefault().post(StartConnectCommand
                        .newBuilder()
                        .setMacAddress(mac)
                        .setConnectByScan(true)
                        .build()
                );
            }
        }
    }
}
