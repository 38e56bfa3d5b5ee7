/*
 * Drives one BLE connection at a time through a shared singleton, forwarding each stage to the
 * connect listener held by BleService. connect looks the device up by MAC, loads the stored device
 * version, calls startConnect and may arm a timeout that calls reset. startConnect takes the
 * connecting flag, watches link states, and on a live link raises priority, cancels the timer,
 * stores the connection and runs discoverServices, then requestMtu, then initHelpers before the
 * final Connected status. The link, priority, discovery and MTU subscriptions are collected in
 * subscriptions so reset can dispose them together; the state observer is kept separately and only
 * replaced by the next startConnect.
 */
package app.ble.connect;

import android.bluetooth.BluetoothGatt;
import android.os.Build;
import android.text.TextUtils;

import app.ble.command.StartConnectCommand;
import app.ble.connection.ConnectionHolder;
import app.ble.connection.ConnectionHolderApi;
import app.ble.callback2.InitHelper;
import app.ble.callback2.NotificationHelper;
import app.ble.legacy.LegacyHelper;
import app.ble.log.LogPreferences;
import app.ble.log.SparkLog;
import app.ble.manager.SparkBleManager;
import app.ble.scan.BleScanHelper;
import app.ble.send.BleSessionManager;
import app.ble.transfer.version2.ReceiveAudioCache;
import app.ble.transfer.version2.Version2Channel;
import app.startup.CountdownTimer;

import com.polidea.rxandroidble2.RxBleConnection;
import com.dordeza.lib_spark_sdk.model_ble.cmd.helper.OnRecordDataListener;
import com.dordeza.lib_spark_sdk.model_ble.cmd.helper.SdkModel;
import com.dordeza.lib_spark_sdk.model_ble.connect.BleConnectCallback;
import com.dordeza.lib_spark_sdk.model_ble.connect.ConnectStatusType;
import com.dordeza.lib_spark_sdk.model_ble.scan.config.BleDeviceVersion;
import com.dordeza.lib_spark_sdk.model_ble.servcie.BleService;
import com.dordeza.lib_spark_sdk.model_ble.version.enums.BleCBType;
import com.dordeza.lib_spark_sdk.model_ble.version.enums.BleDataStatus;
import com.dordeza.lib_spark_sdk.model_ble.version.version2.Version2InitHelper;
import com.dordeza.lib_spark_sdk.model_ble.version.version2.Version2NotificationHelper;

import com.polidea.rxandroidble2.RxBleDevice;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class BleConnectHelper {

    /**
     * 客户端
     */
    public RxBleDevice bleClient;
    /**
     * 表示当前RxBleClient 是否在进行连接操作.
     */
    public AtomicBoolean connecting = new AtomicBoolean(false);
    /**
     * 蓝牙连接情况
     */
    public RxBleConnection connection = null;
    /**
     * Created once by the static block below; getInstance returns this field.
     */
    public static BleConnectHelper instance;
    /**
     * Assigned by initHelpers after the MTU step; reset clears its pool but keeps the object.
     */
    public NotificationHelper notificationHelper;
    public InitHelper initHelper;
    /**
     * Collects disposables for the link and the steps after it; reset disconnects them all at
     * once.
     */
    public ConnectionHolderApi subscriptions = new ConnectionHolder();
    /**
     * State-change observer; not in subscriptions, so reset leaves it running until the next
     * accepted startConnect disposes it.
     */
    public Disposable connectionSubscription;
    /**
     * Armed by connect when the command's time is positive and cancelled on a live link or in
     * reset.
     */
    public CountdownTimer timeoutTimer;
    /**
     * Assigned only when initHelpers sees Version1; neither initHelpers nor reset clears it
     * afterwards.
     */
    public LegacyHelper legacyHelper;

    static {
        instance = new BleConnectHelper();
    }

    public BleConnectHelper() {
    }

    public static BleConnectHelper getInstance() {
        return instance;
    }

    /**
     * Sets the device without touching the flag; startConnect overwrites it with its own argument.
     */
    public void setClient(RxBleDevice client) {
        this.bleClient = client;
    }

    public void startConnect(final RxBleDevice device) {

        // Only the caller that flips the flag from false to true proceeds; any overlapping call
        // logs and returns, so one attempt runs at a time.
        if (connecting.compareAndSet(false, true)) {
           SparkLog.warn("[BleModelConnectHelper] startConnect  nowDoConnect值为{} %s", connecting);
            bleClient = device;
            //如果当前还有连接状态监听，先取消.
            if (connectionSubscription != null && !connectionSubscription.isDisposed()) {
                connectionSubscription.dispose();
            }
            connectionSubscription = bleClient
                    .observeConnectionStateChanges()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(state -> {
                        SparkLog.warn("[BleModelConnectHelper] startConnect 连接状态为:%s", state);
                        // CONNECTED here fires as soon as the link is up, so on API 21 and up a
                        // successful connection gives listeners Connected twice: once now and once
                        // after the MTU step. Only the two disconnect states clear the flag.
                        switch (state) {
                            case CONNECTING:
                                //正在连接中！
                                BleService.getConnectListener()
                                        .onStatusChange(
                                                ConnectStatusType.Connecting, "正在建立连接ing");
                                break;
                            case CONNECTED:
                                //蓝牙已连接，在使用mtu之前,蓝牙已经进行了连接。
                                BleService.getConnectListener()
                                        .onStatusChange(ConnectStatusType.Connected, "正在建立连接");
                                break;
                            case DISCONNECTING:
                                //蓝牙连接正在断开！
                                //还原连接状态。
                                connecting.set(false);
                                BleService.getConnectListener()
                                        .onStatusChange(
                                                ConnectStatusType.Closing, "正在断开ble连接");
                                break;
                            case DISCONNECTED:
                                //蓝牙连接完全断开！
                                connecting.set(false);
                                BleService.getConnectListener()
                                        .onStatusChange(
                                                ConnectStatusType.Closed, "ble连接已断开");
                                break;
                            default:
                                break;
                        }
                    });


            // currentState == 1 is passed to establishConnection. The log treats 0 as foreground and any
            // other value as background.
            int currentState = SparkBleManager.getInstance().getState();
            SparkLog.warn(
                    "[当前APP 处于前台还是后台] %s", (currentState == 0) ? "前台" : "后台");
            // RxAndroidBle takes this boolean as autoConnect, so only state 1 asks for an
            // auto-connect link; a state of 2 is logged as background yet still connects directly.
            Disposable connectionDisposable =
                    bleClient.establishConnection(currentState == 1)
                            .subscribeOn(AndroidSchedulers.mainThread())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(
                                    bleConnection -> {
                                        // Priority errors are only logged, so a refused request
                                        // does not fail the connection; its disposable joins
                                        // subscriptions.
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                            subscriptions.connect(bleConnection.requestConnectionPriority(
                                                    BluetoothGatt.CONNECTION_PRIORITY_HIGH,
                                                    1,
                                                    TimeUnit.MILLISECONDS)
                                                    .subscribe(() -> { }, throwable -> SparkLog.warn(
                                                            "[BleModelConnectHelper] connection priority: %s",
                                                            throwable.getMessage())));
                                        }

                                        // Without this the timer from connect could still fire and
                                        // reset a link that is mid-discovery.
                                        if (timeoutTimer != null) {
                                            timeoutTimer.cancel();
                                        }

                                        // The flag stays set until discovery and the MTU request
                                        // finish.
                                        // This field must be set before discoverServices, because
                                        // requestMtu reads the field, not the parameter.
                                        this.connection = bleConnection;
                                        SparkBleManager.getInstance().setConnection(this.connection);
                                        discoverServices(this.connection);
                                    },
                                    throwable -> {
                                        // Runs both when the link cannot be made and when an
                                        // established link later drops, since the connection
                                        // observable ends with an error then.
                                        this.connecting.set(false);
                                        SparkLog.error("⚠️⚠️⚠️连接断开之后，走这里了吗？" + throwable.getMessage());
                                        // A drop while recording and accepting data tells the
                                        // record listener the recording ended early.
                                        if (SparkBleManager.getInstance().getSdkModel() == SdkModel.RECORD) {
                                            OnRecordDataListener mRecordListener =
                                                    BleSessionManager.getInstance().getRecordListener();
                                            if (mRecordListener != null
                                                    && SparkBleManager.getInstance().getDataStatus()
                                                    == BleDataStatus.acceptIng) {
                                                SparkLog.warn("录音过程中 蓝牙断开");
                                                mRecordListener.onRecordDisConnectBeforeFinish();
                                            }
                                        }
                                        // Receive state is cleared on every error, whether the
                                        // link dropped or never formed.
                                        Version2Channel.getInstance().setStartPending(true);
                                        BleSessionManager.getInstance().getReceivingFlag().set(false);
                                        BleSessionManager.getInstance().stopReceiving();
                                        BleSessionManager.getInstance().setSessionStartTime(null);
                                        ReceiveAudioCache.getInstance().start();
                                        // A non-null field means the link had been up, reported as
                                        // Dismiss and then cleared; null means it never formed,
                                        // reported as ConnectFail.
                                        if (connection != null) {
                                            BleConnectCallback callback = BleService.getConnectListener();
                                            if (callback != null) {
                                                callback.onStatusChange(
                                                        ConnectStatusType.Dismiss,
                                                        throwable.getMessage());
                                            }
                                            connection = null;
                                        } else {
                                            if (BleService.getConnectListener() != null) {
                                                BleService.getConnectListener()
                                                        .onStatusChange(
                                                                ConnectStatusType.ConnectFail,
                                                                throwable.getMessage());
                                            }
                                        }
                                    });
            // Disposing this subscription through reset is what tears the link down.
            subscriptions.connect(connectionDisposable);
        } else {
            SparkLog.warn("[BleModelConnectHelper] startConnect  nowDoConnect值为{}, return", connecting);
        }
    }

    /**
     * Null after reset or before any connect.
     */
    public RxBleDevice getClient() {
        return bleClient;
    }

    /**
     * Shares the live flag; callers setting it affect startConnect's guard.
     */
    public AtomicBoolean getConnecting() {
        return connecting;
    }

    public LegacyHelper getLegacyHelper() {
        return legacyHelper;
    }

    /** 初始化两个helper */
    public final BleDeviceVersion initHelpers() {
        // All three branches build the same Version2 helpers; only Version1 also gets a legacy
        // helper, and an unknown version takes the last branch.
        BleDeviceVersion mVersion = SparkBleManager.getInstance().getDeviceVersion();
        if (BleDeviceVersion.Version2 == mVersion) {
            notificationHelper = new Version2NotificationHelper();
            initHelper = new Version2InitHelper();
        } else if (BleDeviceVersion.Version1 == mVersion) {
            notificationHelper = new Version2NotificationHelper();
            initHelper = new Version2InitHelper();
            legacyHelper = new LegacyHelper();
        } else {
            notificationHelper = new Version2NotificationHelper();
            initHelper = new Version2InitHelper();
        }

        // Frame callbacks are attached before init runs: CMD to the record handler, Data to the
        // study handler, Power to the translator handler.
        notificationHelper.setBleCB(BleCBType.CMD, BleService.getRecordHandler());
        notificationHelper.setBleCB(BleCBType.Data, BleService.getStudyHandler());
        notificationHelper.setBleCB(BleCBType.Power, BleService.getTranslatorHandler());
        initHelper.init();
        // requestMtu ignores this return value.
        return mVersion;
    }

    public void connect(StartConnectCommand command) {
        // When BLE is not ready nothing is reported and no timer is armed.
        if (!SparkBleManager.getInstance().isBleReady()) {
            SparkLog.debug("[BleModelConnectHelper] connect ble不可用");
            //没有可用的蓝牙，就直接退出。
            return;
        }

        RxBleDevice client = SparkBleManager.getInstance().getBleClient().getBleDevice(command.getMacAddress());
        // The MAC is stored before the lookup result is checked, even if no device is found.
        SparkBleManager.getInstance().setMac(command.getMacAddress());
        if (command.getMacAddress() != null && !TextUtils.isEmpty(command.getMacAddress())) {
            // The version comes from the stored "version" preference, defaulting to Version2's
            // code, and is read only for a non-empty MAC.
            BleDeviceVersion mVersion =
                    BleDeviceVersion.convert(
                            LogPreferences.getInstance(BleService.appContext)
                                    .getInt("version", BleDeviceVersion.Version2.code));
            SparkBleManager.getInstance().setDeviceVersion(mVersion);
        }
        // A found device may still be rejected by startConnect if an attempt is already running;
        // that path reports nothing.
        if (client != null) {
            SparkLog.error("[BleModelConnectHelper] connect 准备开始使用mac连接设备");
            startConnect(client);
            SparkLog.error("[BleModelConnectHelper] connect 准备结束使用mac连接设备");
        } else {
            String errMsg =
                    String.format(
                            "根据mac地址[%s]重连失败:%s",
                            command.getMacAddress(), "没有找到设备");
            SparkLog.debug(errMsg);
            BleService.getConnectListener()
                    .onStatusChange(ConnectStatusType.ConnectFail, errMsg);
        }

        // The timer is armed for any positive time, even after the not-found branch, so that case
        // later gets a second ConnectFail with the timeout message.
        if (command.getTime() > 0) {
            //超时计时器启动。
            timeoutTimer = new CountdownTimer();
            timeoutTimer.startDelay(
                    command.getTime(),
                    mils -> {
                        //取消连接。
                        SparkLog.warn(
                                "连接超时 time %s mac %s", command.getTime(), command.getMacAddress());
                        // reset runs before the listener hears ConnectFail, so the link and its
                        // steps are already disposed.
                        reset();
                        BleService.getConnectListener()
                                .onStatusChange(ConnectStatusType.ConnectFail, "连接超时");
                    });
        }
    }

    /** 断开连接. */
    public void disconnect() {
        // Clears the stored MAC and sets auto-connect on before the same teardown as reset.
        SparkLog.warn("断开连接");
        SparkBleManager.getInstance().setMac("");
        SparkBleManager.getInstance().setAutoConnect(true);
        reset();
    }

    /** 强制断开蓝牙连接，会导致无法使用sdk. */
    public void reset() {
        // The connecting flag is not touched here. It is cleared by the state observer and the
        // connect, discovery and MTU handlers.
        SparkBleManager.getInstance().setReady(false);
        // Scans and the BleService timer are stopped along with the link.
        BleScanHelper.getInstance().cancelAll();
        BleService.stopTimer();
        // Null before the first initHelpers, hence the check.
        if (notificationHelper != null) {
            notificationHelper.clearPool();
        }
        connection = null;
        bleClient = null;
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
        }
        // Disposes the link, priority, discovery and MTU subscriptions; the state observer is not
        // among them.
        subscriptions.disconnect();
    }

    /** 先做服务发现，成功后再修改MTU */
    public final void discoverServices(RxBleConnection bleConnection) {
        // Discovery runs on the main thread and its disposable joins subscriptions; success moves
        // on to requestMtu, failure clears the flag and reports ConnectFail.
        SparkLog.warn("[BleModelConnectHelper] discoverService 开始做服务发现");
        Disposable connectionDisposable =
                bleConnection
                        .discoverServices()
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                discoveryResult -> {
                                    requestMtu();
                                },
                                throwable -> {
                                    connecting.set(false);
                                    BleService.getConnectListener()
                                            .onStatusChange(ConnectStatusType.ConnectFail, throwable.getMessage());
                                });

        subscriptions.connect(connectionDisposable);
    }

    /** 将MTU修改为256，成功后初始化helper */
    public final void requestMtu() {
        // Below API 21 the MTU step is skipped: the flag clears, but initHelpers never runs and
        // only the state observer's Connected is reported.
        if (Build.VERSION.SDK_INT < 21) {
            connecting.set(false);
            return;
        }
        // The field is nulled by reset or the link error handler; here the flag is cleared and
        // nothing is reported.
        if (connection == null) {
            SparkLog.warn("[BleModelConnectHelper] bleConnection = null");
            connecting.set(false);
            return;
        }
        // 256 is a request; the logged mtu is the value the library emits after negotiation.
        Disposable connectionDisposable =
                connection
                        .requestMtu(256)
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                mtu -> {
                                    SparkLog.warn(
                                            "[BleModelConnectHelper] changeMtu  mtu修改成功,现在值为:%d", mtu);
                                    // Helpers are built before the Connected status so a listener
                                    // reacting to it finds them ready.
                                    connecting.set(false);
                                    initHelpers();
                                    BleService.getConnectListener()
                                            .onStatusChange(ConnectStatusType.Connected, "物理连接建立成功");
                                },
                                throwable -> {
                                    SparkLog.warn(
                                            "[BleModelConnectHelper] changeMtu mtu修改失败: %s", throwable.getMessage());
                                    // On failure the link subscription stays in place; only the
                                    // flag and ConnectFail change.
                                    connecting.set(false);
                                    BleService.getConnectListener()
                                            .onStatusChange(ConnectStatusType.ConnectFail, throwable.getMessage());
                                });
        subscriptions.connect(connectionDisposable);
    }
}
