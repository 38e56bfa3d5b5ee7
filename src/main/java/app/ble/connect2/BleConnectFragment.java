/*
 * Runs the BLE connection screen. It either reconnects to a MAC address saved in the fragment's
 * storage or scans for a new device, shows a looping Lottie hint that matches the device version,
 * and reacts to connection status events. Scan results come in through OnBlueScanListener, status
 * changes through EventBus, and the language configuration requested by the skip button through
 * onToken. On a first successful connection the MAC and version code are saved under devMacAddress
 * and devVersion; on a reconnection they are loaded back into AppConfig. A failed or refused
 * connection forgets the saved address and scans again.
 */
package app.ble.connect2;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.dordeza.lib_asr_ovs.language.DeviceType;
import com.dordeza.lib_spark_sdk.SparkSDK;
import com.dordeza.lib_spark_sdk.model_ble.connect.ConnectStatusType;
import com.dordeza.lib_spark_sdk.model_ble.scan.OnBlueScanListener;
import com.dordeza.lib_spark_sdk.model_ble.scan.config.BleDeviceVersion;
import com.dordeza.model_connect_ble.R;
import com.dordeza.model_connect_ble.activity.BleConnectInfoAct;

import app.base.fragment.BaseFragment;
import app.config.store.AppConfig;
import app.config.store.ServerUrls;
import app.event.model.ConnectStatusEvent;
import app.event.model.StartScanBleEvent;
import app.language2.LanguageConfigManager;
import app.logging.Logger2;
import com.alibaba.android.arouter.launcher.ARouter;
import app.tts.token.TokenListener;
import sdk.language.LanguageManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BleConnectFragment extends BaseFragment implements OnBlueScanListener, TokenListener {
    /**
     * Both views are assigned in setupViews. The ConnectFail/Refuse branch of the status handler
     * writes to them, so they must be set before any status event arrives.
     */
    public TextView tipText;
    public LottieAnimationView animationView;

    public static BleConnectFragment newInstance() {
        return new BleConnectFragment();
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_connect;
    }

    /**
     * Opens the version selection route and finishes the activity passed in, which is the one
     * captured when the skip button was bound. A null activity only skips the finish.
     */
    public final void setupRegisterButton(View v, FragmentActivity activity) {
        final View registerBtn = v.findViewById(R.id.act_tv_register_new_user);
        setDebouncedClickListener(registerBtn, clicked -> {
            ARouter.getInstance().build("/connect_ble/select_version").navigation();
            if (activity != null) {
                activity.finish();
            }
        });
    }

    @Override
    public void initViews(View v) {
        // The listener is registered every time the views are created, so scan results reach
        // onPrepareConnect and onFindMuchDev before onStart begins scanning.
        SparkSDK.registerScanListener(this);
        bindNotConnectButton(v); // 没有连接的时候的入口
        final FragmentActivity activity = bindSkipButton(v); // 跳过按钮
        setupRegisterButton(v, activity);
        setupViews(v);
        bindBottomLinks();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Only international builds show the privacy policy and user agreement links; other builds
     * return early and keep the layout's own visibility. Each link opens the web route with a URL
     * from ServerUrls and a localized title.
     */
    public final void bindBottomLinks() {
        if (!AppConfig.getInstance().getBuildInfo().isInternational()) {
            return;
        }
        final View tipTv = findView(R.id.inter_tv_bottom_1);
        tipTv.setVisibility(View.VISIBLE);
        final View tipLeftTv = findView(R.id.inter_tv_bottom_left);
        tipLeftTv.setVisibility(View.VISIBLE);
        final View tvAnd = findView(R.id.inter_tv_bottom_and);
        tvAnd.setVisibility(View.VISIBLE);
        final View tvRight = findView(R.id.inter_tv_bottom_right);
        tvRight.setVisibility(View.VISIBLE);

        final View leftTextView = findView(R.id.inter_tv_bottom_left);
        leftTextView.setOnClickListener(v -> ARouter.getInstance().build("/web/act")
                .withString("url", ServerUrls.PRIVACY_URL)
                .withString("title", getStringById(R.string.user_privacy_policy_exit)).navigation());
        final View rightTextView = findView(R.id.inter_tv_bottom_right);
        rightTextView.setOnClickListener(v -> ARouter.getInstance().build("/web/act")
                .withString("url", ServerUrls.AGREEMENT_URL)
                .withString("title", getStringById(R.string.user_agreement_exit)).navigation());
    }

    /**
     * Returns the host activity as it is at bind time; the click handler here only logs whether it
     * is null. A click requests language info for the saved serial number (an empty string if none
     * is saved) with this fragment as the TokenListener, so the result arrives in onToken.
     */
    public final FragmentActivity bindSkipButton(View v) {
        FragmentActivity activity = getHostActivity();
        final View skipBtn = v.findViewById(R.id.skip_connect);
        setDebouncedClickListener(skipBtn, clicked -> {
            Logger2.logError("跳过连接 activity is null %s", (activity == null));
            // Example: if no devVersion is stored, version equals Version1.code, so a domestic
            // build asks for DomesticVersion1.
            int version = getValueOrDefault("devVersion", BleDeviceVersion.Version1.code);

            if (AppConfig.getInstance().getBuildInfo().isInternational()) {
                // International builds always use InterVersion1 and send empty strings for the
                // token and user id. Only domestic builds send the stored User_Token and User_Id.
                LanguageManager.getInstance().getLanguageInfo(getContext(), DeviceType.InterVersion1,
                        getValueOrDefault("devSn", ""), ServerUrls.APP_KEY_PRIMARY,
                        AppConfig.getInstance().getBuildInfo().isInternational() ? "" : getValueOrDefault("User_Token", ""),
                        AppConfig.getInstance().getBuildInfo().isInternational() ? "" : getValueOrDefault("User_Id", ""), BleConnectFragment.this);
            } else {
                LanguageManager.getInstance().getLanguageInfo(getContext(), version == BleDeviceVersion.Version1.code ?
                                DeviceType.DomesticVersion1 : DeviceType.DomesticVersion2, getValueOrDefault("devSn", ""),
                        ServerUrls.APP_KEY_PRIMARY, AppConfig.getInstance().getBuildInfo().isInternational() ? "" : getValueOrDefault("User_Token", ""),
                        AppConfig.getInstance().getBuildInfo().isInternational() ? "" : getValueOrDefault("User_Id", ""), BleConnectFragment.this);
            }
        });
        return activity;
    }

    /**
     * With no saved MAC, the hint and animation follow the version in AppConfig. With a saved MAC,
     * the hint is cleared, the reconnect animation follows the stored devVersion code, and a
     * connection to that address starts at once.
     */
    public final void setupViews(View v) {
        tipText = v.findViewById(R.id.please_open_ble);
        animationView = v.findViewById(R.id.lottie);
        String savedMac = getValue("devMacAddress");
        Logger2.logError("ble connect fragment 获取mac 地址 %s", savedMac);
        if (savedMac == null || savedMac.isEmpty()) {
            // Any value other than Version1, including null, takes the v2 hint and animation.
            if (AppConfig.getInstance().getDevInfo().getVersion() == BleDeviceVersion.Version1) {
                tipText.setText(getStringById(R.string.please_long_click_dev));
                animationView.setAnimation("anim_connect_v1.json");
                animationView.loop(true);
                animationView.playAnimation();
            } else {
                tipText.setText(getStringById(R.string.please_long_click_dev_v2));
                animationView.setAnimation("anim_connect_v2.json");
                animationView.loop(true);
                animationView.playAnimation();
            }
        } else {
            tipText.setText("");
            int code = getValueOrDefault("devVersion", BleDeviceVersion.Version1.code);
            Logger2.logError("ble connect fragment 获取 version %s", code);
            if (code == BleDeviceVersion.Version1.code) {
                animationView.setAnimation("anim_reconnect_v1.json");
            } else {
                animationView.setAnimation("anim_reconnect_v2.json");
            }
            animationView.loop(true);
            animationView.playAnimation();
            SparkSDK.connectByMacAddress(savedMac);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Scanning stops whenever the screen is no longer visible. onStart starts it again if no
        // address is saved.
        SparkSDK.stopScan();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onFindMuchDev() {
        Logger2.logError("扫描到多个设备");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(StartScanBleEvent event) {
        // This runs onStart again, including super.onStart. Registration is skipped because the
        // fragment is already registered, and a scan starts only if no MAC is saved.
        onStart();
    }

    @Override
    public void onPrepareConnect(String address) {
        Logger2.logError("扫描到设备 address %s", address);
        // The address is recorded before connecting because the Success handler reads it back from
        // AppConfig when no MAC has been saved yet.
        AppConfig.getInstance().getDevInfo().setMacAddress(address);
        SparkSDK.connectByMacAddress(address);
    }

    @Override
    public void onScanError() {
        Logger2.logError("扫描失败");

    }

    @Override
    public void onStart() {
        super.onStart();
        // Needed for the two @Subscribe handlers below; paired with the unregister in onStop. The
        // StartScanBleEvent handler calls onStart again while registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        String savedMac = getValue("devMacAddress");
        Logger2.logError("判断是否保存的有复联的设备 onStart %s", savedMac);
        // With a saved MAC, no scan starts, because setupViews has already connected to that
        // address directly. Otherwise the scan is limited to the AppConfig version when one is
        // set.
        if (savedMac == null || savedMac.isEmpty()) {
            BleDeviceVersion version = AppConfig.getInstance().getDevInfo().getVersion();
            Logger2.logError("开始扫描 version %s", version);
            if (version != null) {
                SparkSDK.startScan(version);
            } else {
                SparkSDK.startScan();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ConnectStatusEvent event) {
        ConnectStatusType type = event.getConnectStatusType();
        Logger2.logError("连接状态 status %s", type);
        if (type == ConnectStatusType.Success) {
            String savedMac = getValueOrDefault("devMacAddress", "");
            // An empty saved MAC means this is a new device, so the address and version from this
            // session are persisted.
            if (savedMac == null || savedMac.isEmpty()) {
                savedMac = AppConfig.getInstance().getDevInfo().getMacAddress();
                boolean saveOk = putValue("devMacAddress", savedMac);
                // Without a version in AppConfig, the version the scan read from the device's name
                // is stored.
                BleDeviceVersion version = AppConfig.getInstance().getDevInfo().getVersion();
                int code = (version != null ? version : SparkSDK.getVersion()).code;
                boolean saveCodeOk = putValue("devVersion", code);
                Logger2.logError("保存mac %s is success? %s and save code %s is success? %s", savedMac, saveOk, code, saveCodeOk);
            } else {
                // On a reconnection, the saved MAC is restored into AppConfig and the stored code
                // is mapped back to a version. Any code other than Version1.code becomes Version2.
                AppConfig.getInstance().getDevInfo().setMacAddress(savedMac);
                int code = getValueOrDefault("devVersion", BleDeviceVersion.Version1.code);
                if (code == BleDeviceVersion.Version1.code) {
                    AppConfig.getInstance().getDevInfo().setVersion(BleDeviceVersion.Version1);
                } else {
                    AppConfig.getInstance().getDevInfo().setVersion(BleDeviceVersion.Version2);
                }
                Logger2.logError("复联成功 保存mac %s  code %s ", savedMac, code);
                SparkSDK.stopUse();
            }
        } else if (type == ConnectStatusType.ConnectFail || type == ConnectStatusType.Refuse) {
            // The saved MAC is removed so that later starts scan instead of reconnecting. The hint
            // is then reset, and the no-argument startScan runs even when AppConfig holds a
            // version.
            SparkSDK.disconnect();
            removeValue("devMacAddress");

            if (AppConfig.getInstance().getDevInfo().getVersion() == BleDeviceVersion.Version1) {
                tipText.setText(getStringById(R.string.please_long_click_dev));
                animationView.setAnimation("anim_connect_v1.json");
                animationView.loop(true);
                animationView.playAnimation();
            } else {
                tipText.setText(getStringById(R.string.please_long_click_dev_v2));
                animationView.setAnimation("anim_connect_v2.json");
                animationView.loop(true);
                animationView.playAnimation();
            }
            SparkSDK.startScan();
        }
    }

    /**
     * Opens BleConnectInfoAct through the same debounced listener used by the other buttons.
     */
    public final void bindNotConnectButton(View v) {
        final View view = v.findViewById(R.id.not_connect);
        setDebouncedClickListener(view, clicked -> openActivity(BleConnectInfoAct.class));
    }

    /**
     * Receives the language JSON requested by the skip button. It stores the JSON in AppConfig run
     * info, builds the language maps from it, and persists it under language_JSONBySDK. It then
     * opens the main group route, finishes the activity and clears the SDK.
     */
    @Override
    public void onToken(String token) {
        AppConfig.getInstance().getRunInfo().setLanguageJson(token);
        new LanguageConfigManager().buildLanguageMaps(token);

        putValue("language_JSONBySDK", token);
        ARouter.getInstance().build("/main/group").navigation();
        if (activity != null) {
            activity.finish();
        }
        SparkSDK.clear();
    }
}
