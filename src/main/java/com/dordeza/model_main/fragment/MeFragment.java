/*
 * Builds the "me" tab: a menu of rows whose titles, icons and visibility are set through
 * showSelectionStates, a header, and a record entry that depends on the paired device. initViews
 * binds the views, hands the fragment to presenter2, asks it for the menu and the after-sale
 * click, then wires each row to an ARouter path. Between onCreate and onDestroy, EventBus events
 * for image paths, Bluetooth status and connection status are passed on, the last two to
 * presenter2. The record path can lead to presenter2.checkDeviceUpdate. showCheckResult builds an
 * update dialog whose agree button depends on device power.
 */
package com.dordeza.model_main.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dordeza.lib_spark_sdk.SparkSDK;
import com.dordeza.lib_spark_sdk.model_ble.scan.config.BleDeviceVersion;
import com.dordeza.model_main.R;
import com.dordeza.model_main.R2;
import com.dordeza.model_main.bean.CheckBean;
import com.dordeza.model_main.view.MeFragmentItemRightView;
import com.dordeza.model_main.view.MeFragmentItemView;

import app.logging.Logger2;
import app.mvp.BaseMvpFragment;
import app.config.store.AppConfig;
import app.event.model.BleStatusEvent;
import app.event.model.ConnectStatusEvent;
import app.event.model.HeardImgEvent;
import app.image.ImageLoaderHelper;
import app.ui.listener.MeTextCallback;
import app.ui.listener.RecordEnterCallback;
import app.ui.listener.RecordEnterFallbackCallback;
import study.contract.ResultDisplayView;
import app.ui.dialog.DevUpdateDialog;
import app.main.model.MeModel;
import app.look.presenter.MePresenter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as its own ResultDisplayView: createView returns this, so the view BaseMvpFragment is given
 * is this fragment, with the ResultDisplayView methods implemented below.
 */
public class MeFragment extends BaseMvpFragment<MeModel, ResultDisplayView,
    MePresenter> implements ResultDisplayView {

  public static MeFragment newInstance() {
    return new MeFragment();
  }

  @Override
  public int getLayoutId() {
    return R.layout.fragment_me;
  }



  @BindView(R2.id.item_my_translator)
  public MeFragmentItemRightView itemMyTranslator;

  @BindView(R2.id.item_offline)
  public MeFragmentItemView itemOffline;

  @BindView(R2.id.item_record)
  public MeFragmentItemView itemRecord;

  @BindView(R2.id.item_after_sale)
  public MeFragmentItemView itemAfterSale;

  @BindView(R2.id.item_feedback)
  public MeFragmentItemView itemFeedback;

  @BindView(R2.id.item_setting)
  public MeFragmentItemView itemSetting;

  @BindView(R2.id.item_my_book)
  public MeFragmentItemView itemMyBook;

  @BindView(R2.id.user_phone)
  public TextView textViewPhone;
  @BindView(R2.id.fragment_me_heard)
  public ConstraintLayout constraintLayout;
  /**
   * Not bound by ButterKnife. It is looked up in initViews only when the build is not
   * international, and stays null otherwise.
   */
  public ImageView userHeardView;
  /**
   * Holds the last update dialog, so showCheckResult can avoid opening a second one while it is
   * still showing.
   */
  public DevUpdateDialog updateDialog;

  @Override
  public void initViews(View view) {
    // Must run before any @BindView field below is touched, since it fills those fields from the
    // view passed in.
    ButterKnife.bind(this, view);
    // International builds hide the header and show a plain title instead, so no header image is
    // found or loaded.
    if (AppConfig.getInstance().getBuildInfo().isInternational()) {
      findView(R.id.fragment_me_heard).setVisibility(View.GONE);
      findView(R.id.tv_inter_title).setVisibility(View.VISIBLE);
      presenter2.setFragment(this);
    } else {
      findView(R.id.fragment_me_heard).setVisibility(View.VISIBLE);
      findView(R.id.tv_inter_title).setVisibility(View.GONE);
      presenter2.setFragment(this);
      userHeardView = view.findViewById(R.id.user_heard);
      presenter2.loadAvatar(this, userHeardView);
    }

    presenter2.showMenu(this);
    presenter2.bindAfterSaleClick(itemAfterSale);

    itemMyTranslator.setOnClickListener(v -> {
      Logger2.logError("点击我的翻译棒");
      ARouter.getInstance().build("/mytranslator/act").navigation();
    });
    itemSetting.setOnClickListener(v -> {
      Logger2.logError("点击设置");
      ARouter.getInstance().build("/setting/act").navigation();
    });
    constraintLayout.setOnClickListener(v -> {
      Logger2.logError("点击heard");
      ARouter.getInstance().build("/user_info/act").navigation();
    });
    itemOffline.setOnClickListener(v -> {
      Logger2.logError("点击离线语言包");
      ARouter.getInstance().build("/offline/act").navigation();
    });
    itemMyBook.setOnClickListener(v -> {
      Logger2.logError("点击我的词书");
      ARouter.getInstance().build("/studyBook/act").navigation();
    });
    itemFeedback.setOnClickListener(v -> {
      Logger2.logError("点击意见反馈");
      ARouter.getInstance().build("/question/act").navigation();
    });
    itemRecord.setOnClickListener(v -> {
      Logger2.logError("点击录音");
      // With no connected device, the row just opens the record screen.
      if (!SparkSDK.isConnect()) {
        ARouter.getInstance().build("/record/act").navigation();
        return;
      }

      // A Version1 device skips the firmware check entirely.
      if (SparkSDK.getVersion() == BleDeviceVersion.Version1) {
        Logger2.logError(" 一代设备直接进入录音");
        SparkSDK.recordIn(new RecordEnterCallback(this));
        return;
      }

      String firm = AppConfig.getInstance().getDevInfo().getFirmVersion();
      Logger2.logError("点击录音 firm %s", firm);
      // With no firmware version cached yet, the version is requested from the device through
      // MeTextCallback, which is given this fragment.
      if (firm == null) {
        SparkSDK.getFirmVersion(new MeTextCallback(this));
      } else {
        checkFirmwareAndRecord(firm);
      }

    });
  }

  /**
   * Removes the dots and reads the rest as one decimal number. For example, "1.00.31" gives 10031,
   * which is below 10032 and calls presenter2.checkDeviceUpdate, while "1.00.32" gives 10032 and
   * enters recording directly. A version holding anything but digits and dots makes
   * Integer.valueOf throw NumberFormatException, and a null firm throws before that.
   */
  public final void checkFirmwareAndRecord(String firm) {
    String fm = firm.replace(".", "");
    int vn = Integer.valueOf(fm);
    if (vn < 10032) {
      Logger2.logError("开始录音 固件版本低于 32 就需要检查一下版本 开始更新");
      presenter2.checkDeviceUpdate();
    } else {
      SparkSDK.recordIn(new RecordEnterFallbackCallback(this));
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Registered here and unregistered in onDestroy, so the @Subscribe methods run for the whole
    // fragment lifetime, including while the fragment is hidden.
    EventBus.getDefault().register(this);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessageEvent(HeardImgEvent event) {
    // userHeardView is null in international builds, where initViews never assigns it.
    loadImage(event.getPath(), userHeardView);
  }

  @Override
  public void showUrl(String url) {
    textViewPhone.setText(url);
  }

  @Override
  public MeModel createModel() {
    return new MeModel();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    return super.onCreateView(inflater, container, savedInstanceState);

  }

  // 设置选项选择
  @Override
  public void showSelectionStates(List<String> titles, List<Integer> icons, List<Boolean> states) {
    // 我的翻译棒
    if (states.get(0)) {
      // The three lists are read by index 0 to 6, in the fixed order of the rows below, so each
      // list needs at least seven entries or get throws IndexOutOfBoundsException.
      itemMyTranslator.setItem(titles.get(0), icons.get(0));
      // Each of the first four rows hides its divider when no later row among indexes 1 to 3 is
      // shown, so the last visible row of that group ends without a line. For states true, true,
      // false, false, the offline row is the one that hides its divider.
      if (!states.get(3) && !states.get(2) && !states.get(1)) {
        itemMyTranslator.hideLine();
      }
    } else {
      itemMyTranslator.setVisibility(View.GONE);
    }
    // 离线语言包
    if (states.get(1)) {
      itemOffline.setItem(titles.get(1), icons.get(1));
      if (!states.get(3) && !states.get(2)) {
        itemOffline.hideLine();
      }
    } else {
      itemOffline.setVisibility(View.GONE);
    }
    // 我的词书
    if (states.get(2)) {
      // The book and record rows set VISIBLE explicitly, so a later call with true can show a row
      // that an earlier call hid. The other rows are only ever hidden here.
      itemMyBook.setVisibility(View.VISIBLE);
      itemMyBook.setItem(titles.get(2), icons.get(2));
      if (!states.get(3)) {
        itemMyBook.hideLine();
      }
    } else {
      itemMyBook.setVisibility(View.GONE);
    }
    // 录音
    Logger2.logError("是否显示录音入口 %s", states.get(3));
    if (states.get(3)) {
      itemRecord.setVisibility(View.VISIBLE);
      itemRecord.setItem(titles.get(3), icons.get(3));
      // Record is the last row of its group, so its divider is always hidden.
      itemRecord.hideLine();
    } else {
      itemRecord.setVisibility(View.GONE);
    }
    // 售后
    if (states.get(4)) {
      itemAfterSale.setItem(titles.get(4), icons.get(4));
    } else {
      itemAfterSale.setVisibility(View.GONE);
    }
    // 意见反馈
    if (states.get(5)) {
      itemFeedback.setItem(titles.get(5), icons.get(5));
    } else {
      itemFeedback.setVisibility(View.GONE);
    }
    // 设置
    if (states.get(6)) {
      itemSetting.setItem(titles.get(6), icons.get(6));
      // The setting row's divider is always hidden too.
      itemSetting.hideLine();
    } else {
      itemSetting.setVisibility(View.GONE);
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessageEvent(BleStatusEvent event) {
    presenter2.onBleStatusChanged(event.getStatus(), this);
    presenter2.checkSnRecord(event.getStatus(), this);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessageEvent(ConnectStatusEvent event) {
    presenter2.onConnectStatusChanged(event.getConnectStatusType());
  }

  @Override
  public MePresenter createPresenter() {
    return new MePresenter();
  }

  @Override
  public ResultDisplayView createView() {
    return this;
  }

  @Override
  public void loadImage(String imgUrl, ImageView view) {
    ImageLoaderHelper.getInstance()
            .loadFragmentImage(this, imgUrl, R.mipmap.heard_def, view);
  }

  @Override
  public void showError(String err) {
    // Errors are shown as the right-hand text of the translator row rather than as a toast.
    itemMyTranslator.setRight(err);
  }

  /**
   * Makes onResume log and set the current page only on the first resume. Later returns to this
   * tab while it stays alive go through onHiddenChanged.
   */
  public boolean hasLogged = false;
  @Override
  public void onResume() {
    super.onResume();
    // Power is queried on every resume, unlike the one-time page log below.
    presenter2.queryPower(this);
    if (!hasLogged) {
      Logger2.logError("当前显示的碎片是 %s", "我的");
      // Writes 2 as the current page, the same value onHiddenChanged writes when the fragment is
      // shown again.
      AppConfig.getInstance().getRunInfo().setCurrentPage(2);
      hasLogged = true;
    }
  }

  @Override
  public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    if (!hidden) {
      Logger2.logError("当前显示的碎片是 %s", "我的");
      AppConfig.getInstance().getRunInfo().setCurrentPage(2);
    }
  }

  @Override
  public void showMessage(String msg) {
    Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
  }

  // 展示检查结果
  @Override
  public void showCheckResult(CheckBean bean, String devPower) {
    // Returns early while a dialog from an earlier call is still showing, so repeated results
    // don't stack dialogs.
    if (updateDialog != null && updateDialog.isDialogShowing()) {
      return;
    }

    updateDialog = new DevUpdateDialog(getActivity());
    updateDialog.initDisplay().show().showSafely();
    updateDialog.setInfoText(bean.getResult().isLatest_version() ? getString(R.string.dev_update_study) :
        getString(R.string.dev_update_study));
    updateDialog.setCancel(view -> {
      // 关闭弹窗
      updateDialog.dismiss();
    });
    // A mandatory update removes the refuse button and overwrites the info text.
    if (bean.getResult().isMandatory()) {
      updateDialog.hideRefuseButton();
      updateDialog.setInfoText(getString(R.string.dev_update_study));
    }

    // The minimum power is 5, or 30 for a Version2 device. A power at or below it, such as 30 on
    // Version2, shows the red warning and disables the agree button.
    int threshold = 5;
    if (SparkSDK.getVersion() == BleDeviceVersion.Version2) {
      threshold = 30;
    }
    int power = AppConfig.getInstance().getDevInfo().getPower();
    if (power <= threshold) {
      updateDialog.setRedInfoText(String.format(getString(R.string.dev_power_not_full), threshold));
      updateDialog.disableAgreeButton();
    } else {
      updateDialog.hideRedInfoText();
    }

    // Copied into an effectively final local because the lambda below cannot capture threshold,
    // which is reassigned above.
    int finalThreshold = threshold;
    updateDialog.setAgree(view -> {
      // Power is read again at click time, so a device that charged after the dialog opened can
      // pass here. At or below the threshold, the click does nothing and the dialog stays open.
      int p = AppConfig.getInstance().getDevInfo().getPower();
      if (p <= finalThreshold) {
        // 点击了不让点的按钮 说明只是电量低
        return;
      }
      // 点击确定 开始更新
      updateDialog.dismiss();
      presenter2.openUpdatePage(bean);
    });
  }
}
