/*
 * Drives the main screen: builds the bottom tabs, runs app and firmware update checks, and handles
 * double-back exit. Device checks are chained through callbacks: FirmVersionCallback and
 * ResVersionCallback store firmVersion and resVersion here, then checkFirmwareUpdate picks the
 * international or national path by build. activity is set only by initTabs, so that call must
 * come before any method that uses it. International firmware downloads report back through the
 * DevLoadListener methods.
 */
package app.look.presenter;

import com.alibaba.android.arouter.launcher.ARouter;
import com.welnonix.lib_base.blue.BlueStatus;
import com.dordeza.lib_spark_sdk.SparkSDK;
import com.dordeza.lib_spark_sdk.model_ble.scan.config.BleDeviceVersion;
import com.dordeza.model_base.bean.DevCheckInterBean;
import com.dordeza.model_main.R;
import com.dordeza.model_main.activity.MainAct;
import com.dordeza.model_main.bean.CheckBean;

import app.activity.ActivityStack;
import app.config.store.AppConfig;
import app.event.model.ChangeFragmentEvent;
import app.fragment.tabs.TabSwitcher;
import app.zalrovo.DevUpdateTools;
import app.logging.Logger2;
import app.mvp.BasePresenter;
import app.main.model.MainRepository;
import app.startup.CountdownTimer;
import study.contract.RecordingContract;
import study.contract.VersionCheckView;

/**
 * MainAct 的 Presenter
 * 处理 MainAct 的业务逻辑
 */
public class MainPresenter extends BasePresenter<MainRepository, VersionCheckView> implements RecordingContract, TabSwitcher.TabGuard, DevUpdateTools.DevLoadListener {

    // ==================== 成员变量 ====================

    public TabSwitcher tabHelper;
    /**
     * Filled by FirmVersionCallback and read by checkFirmwareUpdate; null until the device
     * answers.
     */
    public String firmVersion;
    /**
     * Filled by ResVersionCallback just before checkFirmwareUpdate runs.
     */
    public String resVersion;
    public int newId;
    /**
     * Time of the last back press in milliseconds; the starting value of 0 means the first press
     * only shows the hint.
     */
    public Long lastClickTime = 0L;
    public MainAct activity;

    @Override
    public boolean isBlocked() {
        return false;
    }

    public void onBleStatusChanged(BlueStatus status, MainAct activity) {
        // The status and activity arguments are not used. The SN is read only while connected, and
        // SnCheckCallback may then turn the record flag on.
        if (SparkSDK.isConnect()) {
            SparkSDK.getSn(new SnCheckCallback(this));
        }
    }

    @Override
    public void release() {
    }

    // ==================== Tab 操作 ====================

    /**
     * 切换 Tab
     */
    public void onIdChanged(ChangeFragmentEvent event, boolean fromEvent) {
        // Before initTabs there is no switcher, so the id is not even stored.
        if (tabHelper != null) {
            newId = event.getNewId();
            Logger2.logError("新Id %s  oldId %s", newId, event.getOldId());
            tabHelper.checkTab(newId);
        }
    }

    /**
     * 同步 Tab ID
     */
    public void syncTabId() {
        if (tabHelper != null) {
            Logger2.logError("新Id %s  ", newId);
            tabHelper.checkTab(newId);
        }
    }

    public void setNewId(int newId) {
        this.newId = newId;
    }

    /**
     * 初始化 TabSwitcher
     *
     * @param act 主 Activity
     */
    public void initTabs(MainAct act) {
        activity = act;
        tabHelper = new TabSwitcher();
        tabHelper.init(
                model.getFragments(this.activity),
                activity.findViewById(R.id.main_radio_group),
                activity.getSupportFragmentManager(),
                R.id.main_fl
        );

        // Defaults to the Version1 code when no device version has been stored.
        int version = activity.getValueOrDefault("devVersion", BleDeviceVersion.Version1.code);
        // The switchFragment sequence depends on build and device: two calls for international
        // builds, three for national Version1 devices, four for other devices.
        if (AppConfig.getInstance().getBuildInfo().isInternational()) {
            tabHelper.switchFragment(1, 0);
            tabHelper.switchFragment(0, 1);
        } else {
            if (version == BleDeviceVersion.Version1.code) {
                tabHelper.switchFragment(2, 0);
                tabHelper.switchFragment(1, 2);
                tabHelper.switchFragment(0, 1);
            } else {
                tabHelper.switchFragment(3, 0);
                tabHelper.switchFragment(2, 3);
                tabHelper.switchFragment(1, 2);
                tabHelper.switchFragment(0, 1);
            }
        }
        tabHelper.setListener(this);
    }

    // ==================== 版本检查 ====================

    /**
     * 依次读取固件版本和资源版本，然后检查固件更新
     */
    public void checkDeviceVersion() {
        SparkSDK.getFirmVersion(new FirmVersionCallback(this));
    }

    /**
     * 检查固件更新
     */
    public void checkFirmwareUpdate(MainAct act) {
        // International builds check through DevUpdateTools and DevCheckCallback. National builds
        // ask the model, and MandatoryUpdateCallback shows only mandatory firmware updates.
        if (AppConfig.getInstance().getBuildInfo().isInternational()) {
            Logger2.logError("国际版使用 合肥的接口进行检查固件更新");
            new DevUpdateTools().checkUpdate(act, firmVersion, resVersion, new DevCheckCallback(this));
        } else {
            model.checkDevice(act, firmVersion, resVersion, new MandatoryUpdateCallback(this));
        }
    }

    /**
     * 检查 App 更新
     */
    public void checkAppUpdate(MainAct activity) {
        // Both paths skip an optional prompt once cancelNationalUpdate has stored the flag for the
        // installed version.
        if (AppConfig.getInstance().getBuildInfo().isInternational()) {
            Logger2.logError("检查app 更新使用 合肥");
            model.checkUpgrade(activity, new AppVersionCallback(this, activity));
        } else {
            model.checkAppVersion(activity, new MainUpgradeCallback(this, activity));
        }
    }

    /**
     * 打开固件更新页面
     */
    public void openUpdatePage(CheckBean checkBean) {
        // Version1 devices take the res and firm values to the device update route; any other
        // version takes kernel and rootfs to the Wi-Fi route.
        if (SparkSDK.getVersion() == BleDeviceVersion.Version1) {
            ARouter.getInstance().build("/dev_update/act")
                    .withString("res", checkBean.getResult().getRes())
                    .withString("firm", checkBean.getResult().getFirm())
                    .navigation();
        } else {
            ARouter.getInstance().build("/wifi/act")
                    .withString("kernel", checkBean.getResult().getKernel())
                    .withString("rootfs", checkBean.getResult().getRootfs())
                    .navigation();
        }
    }

    /**
     * 国际版 开始下载固件 / 资源
     */
    public void startInternationalFirmDownload(DevCheckInterBean bean, String appVersion, String firmVersion) {
        Logger2.logError("国际版 点击固件更新 开始下载固件 / 资源");
        DevUpdateTools tools = new DevUpdateTools();
        // Registers this presenter so download progress arrives in the onLoad methods below.
        tools.setLoadDevListener(this);
        tools.processCheckResultWithLocale(bean, appVersion, firmVersion, activity, false);
    }

    /**
     * 两次返回退出程序
     */
    public void exitOnDoubleBack() {
        long now = System.currentTimeMillis();
        // Example: a press at 10000 ms after one at 8500 ms is 1500 ms apart, so all activities
        // finish and the process exits 100 ms later. A gap of 2000 ms or more only shows the hint
        // and restarts the window.
        if (now - lastClickTime < 2000) {
            ActivityStack.getInstance().finishAll();
            new CountdownTimer().startDelay(100, (elapsed) -> {
                System.exit(1);
            });
        } else {
            getView().onCheckError(activity.getStringById(R.string.main_act_click_to_back));
            lastClickTime = now;
        }
    }

    /**
     * 在用户点击取消国内版本更新 App
     */
    public void cancelNationalUpdate() {
        Logger2.logError("国内版 app 更新 非强制 点击取消");
        // Read by both MainUpgradeCallback and AppVersionCallback, so the optional prompt stays
        // hidden for this app version only; a different installed version uses a new key.
        activity.putValue("app_update_" + AppConfig.getInstance().getBuildInfo().getVersionName(), true);
    }

    public static String getFirmVersion(MainPresenter presenter) {
        return presenter.firmVersion;
    }

    /**
     * Both setters return the value they store.
     */
    public static String setFirmVersion(MainPresenter presenter, String firmVersion) {
        presenter.firmVersion = firmVersion;
        return firmVersion;
    }

    public static String getResVersion(MainPresenter presenter) {
        return presenter.resVersion;
    }

    public static String setResVersion(MainPresenter presenter, String resVersion) {
        presenter.resVersion = resVersion;
        return resVersion;
    }

    public static MainAct getActivity(MainPresenter presenter) {
        return presenter.activity;
    }

    @Override
    public void onLoadStart() {
        activity.dismissLoadingDialog();
    }

    @Override
    public void onLoadError(String msg) {
        activity.showToast(msg);
    }

    @Override
    public void onLoadSuccess(String filePathFarm, String filePathRes) {
        // International downloads open the device update route with the downloaded file paths and
        // isInter set to true.
        ARouter.getInstance().build("/dev_update/act")
                .withString("res", filePathRes)
                .withString("firm", filePathFarm)
                .withBoolean("isInter", true)
                .navigation();
    }

    @Override
    public void onLoadFinish() {
        activity.showLoadingDialog();
    }
}
