/*
 * Drives the Me screen: shows the masked phone, avatar, menu, device power and after-sale entry,
 * and starts firmware checks for the connected device. Results come back through small callbacks
 * that reach the fragment with getFragment, so setFragment must run before them. On a connection
 * change, power is refreshed at once and the firmware version is re-read after one second, then
 * the menu is rebuilt.
 */
package app.look.presenter;

import android.widget.ImageView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.welnonix.lib_base.blue.BlueStatus;
import com.dordeza.lib_spark_sdk.SparkSDK;
import com.dordeza.lib_spark_sdk.model_ble.connect.ConnectStatusType;
import com.dordeza.lib_spark_sdk.model_ble.scan.config.BleDeviceVersion;
import com.dordeza.model_main.R;
import com.dordeza.model_main.bean.CheckBean;
import com.dordeza.model_main.fragment.MeFragment;
import com.dordeza.model_main.view.MeFragmentItemView;

import app.config.store.AppConfig;
import app.logging.Logger2;
import app.main.model.MeModel;
import app.mvp.BasePresenter;
import app.ble.log.SparkLog;
import app.startup.CountdownTimer;
import study.contract.DownloadContract;
import study.contract.ResultDisplayView;

/**
 * MeFragment 的 Presenter
 * 处理 MeFragment 的业务逻辑
 */
public class MePresenter extends BasePresenter<MeModel, ResultDisplayView> implements DownloadContract {
    /**
     * Set only by setFragment; several methods use this field instead of their fragment argument.
     */
    public MeFragment fragment;

    public static MeFragment getFragment(MePresenter presenter) {
        return presenter.fragment;
    }

    public void setFragment(MeFragment fragment) {
        this.fragment = fragment;
        getView().showUrl(model.getMaskedPhone(fragment));
    }

    public void loadAvatar(MeFragment fragment, ImageView img) {
        // An empty default means no cached avatar, so nothing is drawn until the fetch answers.
        String oldUrl = fragment.getValueOrDefault("userHeardUrl", "");
        if (!oldUrl.isEmpty()) {
            getView().loadImage(oldUrl,img);
        }
        // The cached URL is passed on so AvatarCallback reloads only when the server returns a
        // different one.
        model.fetchUserInfo(fragment, new AvatarCallback(this, oldUrl, fragment, img));
    }

    /**
     * 刷新菜单项
     */
    public void showMenu(MeFragment fragment) {
        getView().showSelectionStates(model.getMenuTitles(fragment), model.getMenuIcons(fragment), model.getMenuVisibility(fragment));
    }

    public void checkSnRecord(BlueStatus status, MeFragment fragment) {
        // The status argument is not used. SnRecordCallback rebuilds the menu only when the stored
        // SN row has record set to 1.
        if (SparkSDK.isConnect()) {
            SparkSDK.getSn(new SnRecordCallback(this));
        }
    }

    public void bindAfterSaleClick(MeFragmentItemView view) {
        view.setOnClickListener((v) -> {
            // International builds open the customer-service route directly. Other builds first
            // fetch the after-sale URL, and AfterSaleCallback opens it.
            if (AppConfig.getInstance().getBuildInfo().isInternational()) {
                Logger2.logError("使用国际版售后维修");
                ARouter.getInstance().build("/customer_service/act").navigation();
                return;
            }
            model.fetchAfterSale(fragment, new AfterSaleCallback(this));
        });
    }

    public void queryPower(MeFragment fragment) {
        if (!SparkSDK.isConnect()) {
            // The no-connection text goes through showError, the same method PowerCallback uses
            // for the power text.
            getView().showError(fragment.getStringById(R.string.no_connect));
            return;
        }

        SparkSDK.getPower(new PowerCallback(this, fragment));

    }

    public void onBleStatusChanged(BlueStatus blueStatus, MeFragment fragment) {
        boolean isConnect = SparkSDK.isConnect();
        Logger2.logError("MeFragmentPresenter bleStatusChange ble is connect %s", isConnect);
        if (isConnect) {
            // Uses the stored fragment, not the argument, so it works only after setFragment.
            queryPower(this.fragment);
        } else {
            getView().showError(this.fragment.getStringById(R.string.no_connect));
        }
    }

    public void onConnectStatusChanged(ConnectStatusType type) {
        boolean isConnect = SparkSDK.isConnect();
        Logger2.logError("MeFragmentPresenter bleStatusChange ble is connect %s", isConnect);
        if (isConnect) {
            // 延迟 1 秒后重新读取固件版本
            Logger2.logError("重新刷新入口 start");
            // The power query below runs at once; only the firmware version read waits one second.
            new CountdownTimer().startDelay(1000, (elapsed) -> {
                SparkSDK.getFirmVersion(new RefreshEntryCallback(this));
            });
            queryPower(this.fragment);
        } else {
            getView().showError(this.fragment.getStringById(R.string.no_connect));
        }
    }

    public void checkDeviceUpdate() {
        SparkLog.warn("Record 开始检查固件更新");
        fragment.showLoadingDialog();
        // Without a stored resource version, it is read first and FirmCheckFailCallback then runs
        // the same check. Either way, UpdateCheckCallback closes the loading dialog shown above.
        if (AppConfig.getInstance().getDevInfo().getResVersion() == null) {
            SparkSDK.getResVersion(new FirmCheckFailCallback(this));
        } else {
            model.checkFirmware(
                    fragment,
                    AppConfig.getInstance().getDevInfo().getFirmVersion(),
                    AppConfig.getInstance().getDevInfo().getResVersion(), new UpdateCheckCallback(this));
        }
    }

    public void openUpdatePage(CheckBean checkBean) {
        // Same routing as MainPresenter.openUpdatePage: Version1 devices go to the device update
        // route with res and firm, others to the Wi-Fi route with kernel and rootfs.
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

    @Override
    public void release() {
    }
}
