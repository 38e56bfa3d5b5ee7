/*
 * Presenter for the device settings screen. It queries the connected device through SparkSDK for
 * volume, charging state, power, serial, firmware and resource versions, and it routes firmware
 * update checks and downloads. The results come back through callback objects that are given this
 * presenter, and the stored sn and firmVersion feed the later update check. bindConnectFragment
 * must run before any update click, download or DevUpdateTools event, because each of these
 * dereferences connectFragment.
 */
package app.connect.presenter;

import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.welnonix.lib_base.base.BaseActivity;
import com.dordeza.lib_spark_sdk.SparkSDK;
import com.dordeza.lib_spark_sdk.model_ble.cmd.eums.VoiceSize;
import com.dordeza.lib_spark_sdk.model_ble.scan.config.BleDeviceVersion;
import com.dordeza.model_base.bean.DevCheckInterBean;
import com.dordeza.model_my_translator.bean.CheckBean;
import com.dordeza.model_my_translator.fragment.ConnectFragment;
import com.dordeza.model_my_translator.view.ItemSettingImgView;

import app.config.store.AppConfig;
import app.connect.contract.ConnectMarker;
import app.connect.contract.ConnectView;
import app.connect.model.UpgradeChecker;
import app.zalrovo.DevUpdateTools;
import app.logging.Logger2;
import app.mvp.BasePresenter;

public class DeviceSettingPresenter extends BasePresenter<UpgradeChecker, ConnectView>
    implements DevUpdateTools.DevLoadListener, ConnectMarker {

  public ConnectFragment connectFragment;
  public int voiceSize;
  /**
   * Cached answers from the device queries. They are null until the matching callback has stored
   * them, and sn and firmVersion are passed unchanged into update checks.
   */
  public String sn;
  public String firmVersion;
  public boolean charging;

  /** 获取声音大小 */
  public void loadVoiceSize() {
    SparkSDK.getVoiceSize(new VoiceCallback(this));
  }

  /** 获取充电状态 */
  public void loadChargingStatus() {
    SparkSDK.getChargingStatus(new ChargingCallback(this));
  }

  /** 获取设备信息 */
  public void loadDeviceInfo() {
    // The view is reset to its disconnected look before the three queries go out. Their answers
    // arrive asynchronously, and this method sets no order among them.
    getView().showDisconnected();
    SparkSDK.getSn(new SnCallback(this));
    SparkSDK.getFirmVersion(new DevCallback(this));
    SparkSDK.getResVersion(new ResCallback(this));
  }

  /** 获取电量 */
  public void loadPower() {
    SparkSDK.getPower(new BatteryCallback(this));
  }

  /** 绑定连接界面 */
  public void bindConnectFragment(ConnectFragment connectFragment, ImageView imgCloseConnecting) {
    this.connectFragment = connectFragment;
    imgCloseConnecting.setOnClickListener(v -> getView().hideConnecting());
  }

  @Override
  public void onLoadFinish() {
    connectFragment.showLoadingDialog();
  }

  @Override
  public void onLoadError(String msg) {
    connectFragment.showToast(msg);
  }

  @Override
  public void onLoadSuccess(String firm, String res) {
    // Uses the same route and extras as navigateToUpdate does for Version1 devices, plus isInter
    // set to true.
    ARouter.getInstance()
        .build("/dev_update/act")
        .withString("res", res)
        .withString("firm", firm)
        .withBoolean("isInter", true)
        .navigation();
  }

  @Override
  public void onLoadStart() {
    connectFragment.dismissLoadingDialog();
  }

  /** 绑定连接界面按钮点击事件 */
  public void bindStatusView(TextView connectStatus) {
    connectStatus.setOnClickListener(v -> getView().showLoading());
  }

  /** 绑定升级按钮点击事件 */
  public void bindUpdateView(ItemSettingImgView itemZalroVo) {
    itemZalroVo.setOnClickListener(
        v -> {
          // International builds check through DevUpdateTools and return early, so the model check
          // below runs only for other builds. The cast requires the fragment's host activity to be
          // a BaseActivity.
          if (AppConfig.getInstance().getBuildInfo().isInternational()) {
            new DevUpdateTools()
                .checkUpdate(
                    (BaseActivity) connectFragment.getActivity(),
                    sn,
                    firmVersion,
                    new ConnectViewListener(this));
            return;
          }
          model.checkUpgrade(connectFragment, sn, firmVersion, new UpgradeCheckCallback(this));
        });
  }

  /**
   * Version1 devices get the res and firm values and open the device-update route. Every other
   * version gets kernel and rootfs and opens the Wi-Fi route. checkBean.getResult() must be
   * non-null.
   */
  public void navigateToUpdate(CheckBean checkBean) {
    if (SparkSDK.getVersion() == BleDeviceVersion.Version1) {
      ARouter.getInstance()
          .build("/dev_update/act")
          .withString("res", checkBean.getResult().getRes())
          .withString("firm", checkBean.getResult().getFirm())
          .navigation();
    } else {
      // 跳转到 WIFI 界面
      ARouter.getInstance()
          .build("/wifi/act")
          .withString("kernel", checkBean.getResult().getKernel())
          .withString("rootfs", checkBean.getResult().getRootfs())
          .navigation();
    }
  }

  /** 固件资源下载 */
  public void startFirmwareDownload(DevCheckInterBean firmwareDto, boolean isBLeOta) {
    Logger2.logError("国际版 点击固件更新 开始下载固件 / 资源");
    // A fresh tool is made on each call. Registering this presenter as its listener sends the
    // tool's load events to the onLoad methods above.
    DevUpdateTools mDevUpdateTools = new DevUpdateTools();
    mDevUpdateTools.setLoadDevListener(this);
    mDevUpdateTools.processCheckResultWithLocale(
        firmwareDto,
        firmVersion,
        sn,
        (BaseActivity) connectFragment.getActivity(),
        isBLeOta);
  }

  /** 拖动改变音量大小 */
  public void onVoiceSeekChanged(SeekBar seekBar, int progress, boolean fromUser) {
    // A user drag while disconnected snaps the bar back to 0 and sends nothing. That setProgress
    // call reports again with fromUser false, which both checks ignore, so programmatic changes
    // are never sent to the device.
    if (fromUser && !SparkSDK.isConnect()) {
      seekBar.setProgress(0);
      return;
    }
    if (fromUser) {
      SparkSDK.setVoiceSize(VoiceSize.getVoice(progress), new VoiceSetCallback(this));
    }
  }

  /** 根据连接状态和设备版本更新界面 */
  public void onConnectionChanged(ConnectFragment connectFragment) {
    // Only a connected Version1 device shows the connected state. A connected device of another
    // version, or no connection, just hides the battery.
    if (SparkSDK.isConnect()) {
      if (SparkSDK.getVersion() == BleDeviceVersion.Version1) {
        getView().showConnected();
      } else {
        getView().hideBattery();
      }
    } else {
      getView().hideBattery();
    }
  }

  @Override
  public void release() {}

  /**
   * Static accessors that write a field and return the value written, so a caller can store it and
   * use it in one expression.
   */
  public static boolean setCharging(DeviceSettingPresenter deviceSettingPresenter, boolean b) {
    deviceSettingPresenter.charging = b;
    return b;
  }

  public static int setVoiceSize(DeviceSettingPresenter deviceSettingPresenter, int newVoiceSize) {
    deviceSettingPresenter.voiceSize = newVoiceSize;
    return newVoiceSize;
  }

  public static String setSn(DeviceSettingPresenter deviceSettingPresenter, String sn) {
    deviceSettingPresenter.sn = sn;
    return sn;
  }

  public static int getVoiceSize(DeviceSettingPresenter deviceSettingPresenter) {
    return deviceSettingPresenter.voiceSize;
  }

  public static boolean isCharging(DeviceSettingPresenter deviceSettingPresenter) {
    return deviceSettingPresenter.charging;
  }

  public static ConnectFragment getConnectFragment(
      DeviceSettingPresenter deviceSettingPresenter) {
    return deviceSettingPresenter.connectFragment;
  }

  public static String setFirmVersion(
      DeviceSettingPresenter deviceSettingPresenter, String firmware) {
    deviceSettingPresenter.firmVersion = firmware;
    return firmware;
  }

  public static String getSn(DeviceSettingPresenter deviceSettingPresenter) {
    return deviceSettingPresenter.sn;
  }
}
