/*
 * Runs the settings screen as the view half of an MVP trio: it supplies a SettingModel and a
 * SettingPresenter, binds its rows through ButterKnife, and routes each row tap to a presenter
 * call or a dialog. The presenter answers through the SettingView callbacks, which fill row texts,
 * show toasts, move the seek bar and open the log-upload and update dialogs. Network status
 * arrives over EventBus between onCreate and onDestroy. Two dialog fields let later callbacks
 * reach a dialog already on screen and keep a second one from stacking on top.
 */
package com.dordeza.model_setting.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.welnonix.lib_base.mvp.BaseMvpActivity;
import com.welnonix.lib_ios_dialog.IosSheetDialog;
import app.config.store.AppConfig;
import app.event.model.NetWorkStatusEvent;
import app.setting.contract.SettingView;
import app.setting.dialog.AppUpdateCheckDialog;
import app.setting.dialog.ClearCacheDialog;
import app.setting.dialog.LogUploadDialog;
import com.app.setting.model.SettingModel;
import com.app.setting.presenter.SettingPresenter;
import app.logging.Logger2;
import com.dordeza.model_base.bean.GetAppVersionBean;
import com.dordeza.model_setting.R;
import com.dordeza.model_setting.R2;
import com.dordeza.model_setting.bean.CheckAppBean;
import com.dordeza.model_setting.view.ItemSettingView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registered under "/setting/act" so other screens can open it through ARouter.
 */
@Route(path = "/setting/act")
public class SettingAct extends BaseMvpActivity<SettingModel, SettingView, SettingPresenter> implements SettingView, SeekBar.OnSeekBarChangeListener {

    /**
     * These fields stay null until ButterKnife.bind runs in initData, so any code touching them
     * must run after that.
     */
    @BindView(R2.id.item_clear)
    public ItemSettingView itemClear;
    @BindView(R2.id.item_language_setting)
    public ItemSettingView itemLanguageSetting;
    @BindView(R2.id.item_update)
    public ItemSettingView itemUpdate;
    @BindView(R2.id.item_diagnosis)
    public ItemSettingView itemDiagnosis;
    @BindView(R2.id.item_customer)
    public ItemSettingView itemCustomer;
    @BindView(R2.id.item_about)
    public ItemSettingView itemAbout;
    @BindView(R2.id.login_out)
    public TextView tvLoginOut;
    @BindView(R2.id.seek_bar)
    public SeekBar seek_bar;
    @BindView(R2.id.card_volume)
    public CardView cardView;
    @BindView(R2.id.act_tv_register_new_user)
    public ImageView imgBack;
    /**
     * Kept so showCheckResult, showDownloadStart and showPermissionDenied act on the log dialog on
     * screen; each of them does nothing while it is null or not showing.
     */
    public LogUploadDialog cacheDialog;
    /**
     * Holds the update dialog; both update callbacks return early while it is showing.
     */
    public AppUpdateCheckDialog updateDialog;

    @Override
    public int getLayoutId() {
        return R.layout.act_setting;
    }

    /**
     * Shows a cancelable bottom sheet titled with the is_login_out text; only its OK item calls
     * presenter.logout(), while cancel or a touch outside just closes it.
     */
    @Override
    public void showNoUpdate() {
        //是否退出登录
        IosSheetDialog iosSheetDialog = new IosSheetDialog(this);
        iosSheetDialog.builder();
        iosSheetDialog.setCancelable(true);
        iosSheetDialog.setCanceledOnTouchOutside(true);
        iosSheetDialog.setTitle(getStringById(R.string.is_login_out));
        iosSheetDialog.setTitleColor(Color.parseColor("#888888"));
        iosSheetDialog.setTitleSize(14);
        iosSheetDialog.setCancelText(getStringById(R.string.cancel));
        iosSheetDialog.setCancelColor(Color.parseColor("#333333"));
        iosSheetDialog.setTitleGravity(Gravity.CENTER);
        iosSheetDialog.setCancelGravity(Gravity.CENTER);
        iosSheetDialog.addSheetItem(getStringById(R.string.ok), Color.parseColor("#0088FF"), 17, view -> presenter.logout());
        iosSheetDialog.show();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        ButterKnife.bind(this);
    }

    /**
     * English builds show the language-setting row and hide the customer-service row; other builds
     * hide language setting and keep customer service.
     */
    @Override
    public void initView() {
        if (AppConfig.getInstance().getBuildInfo().isEnglish()) {
            itemLanguageSetting.setVisibility(View.VISIBLE);
            itemLanguageSetting.setTitle(getStringById(R.string.language_setting));
            itemCustomer.setVisibility(View.GONE);
        } else {
            itemLanguageSetting.setVisibility(View.GONE);
        }
        // The view is attached before the other presenter calls so their results can come back
        // through SettingView.
        presenter.attachView(this);
        presenter.loadAppInfo(this);
        presenter.bindLogoutButton(tvLoginOut);
        presenter.bindBackButton(imgBack);
        presenter.bindListeners(this);
        itemAbout.setOnClickListener(view -> {
            navigateTo(AboutAct.class);
        });
        itemClear.setOnClickListener(view -> showClearCacheDialog());
        itemCustomer.setOnClickListener(view -> {
            presenter.openCustomerService(this);
        });
        itemUpdate.setOnClickListener(view -> {
            Logger2.logError("检查更新");
            presenter.checkUpdate(this);
        });
        // This activity is the seek bar listener, and every change is forwarded to the presenter.
        seek_bar.setOnSeekBarChangeListener(this);
        presenter.loadData();
        presenter.bindDiagnosis(itemDiagnosis);
        itemLanguageSetting.setOnClickListener(view -> {
            Logger2.logError("点击 语言设置");
            ARouter.getInstance().build("/change_language/act").navigation();
        });
    }

    /**
     * Unlike the log and update dialogs, this one is not kept in a field. Cancel only dismisses;
     * the confirm action dismisses first and then asks the presenter to clear the cache.
     */
    public void showClearCacheDialog() {
        ClearCacheDialog clearCacheDialog = new ClearCacheDialog(this);
        clearCacheDialog.initDisplay()
                .show()
                .showSafely();
        clearCacheDialog.cancel(view -> clearCacheDialog.dismiss())
                .clearCache(view -> {
                    clearCacheDialog.dismiss();
                    presenter.clearCache();
                });
    }

    /**
     * 显示日志文件详细信息
     */
    @Override
    public void showCheckResult(String text) {
        // Text goes only to a log dialog that exists and is showing; otherwise the result is
        // dropped.
        if (cacheDialog != null && cacheDialog.isDialogShowing()) {
            cacheDialog.setInfoText(text);
        }
    }

    @Override
    public void showDownloadStart() {
        if (cacheDialog != null && cacheDialog.isDialogShowing()) {
            cacheDialog.dismiss();
        }
    }

    /**
     * Hides the volume card and its label, exactly as onDownloadFailed does.
     */
    @Override
    public void dismissDialog() {
        cardView.setVisibility(View.GONE);
        findView(R.id.tv_dev_volume).setVisibility(View.GONE);
    }

    /**
     * 隐藏音量UI
     */
    @Override
    public void onDownloadFailed() {
        cardView.setVisibility(View.GONE);
        findView(R.id.tv_dev_volume).setVisibility(View.GONE);
    }

    /**
     * A log dialog already on screen is left as it is; otherwise a new one opens whose confirm
     * button starts presenter.uploadLogs and whose cancel only dismisses.
     */
    @Override
    public void onDownloadSucceeded() {
        if (cacheDialog != null && cacheDialog.isDialogShowing()) {
            return;
        }
        cacheDialog = new LogUploadDialog(this);
        cacheDialog.initDisplay()
                .show()
                .showSafely();
        cacheDialog.clearCache(view -> presenter.uploadLogs());
        cacheDialog.cancel(view -> cacheDialog.dismiss());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread. Only a lost connection is acted on; when the network is
     * available the event is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(NetWorkStatusEvent netWorkStatusEvent) {
        if (!isNetworkAvailable()) {
            presenter.onNetworkLost();
        }
    }

    /**
     * Called for user drags and also for programmatic moves from setUpdateProgress, which arrive
     * with fromUser false, so the presenter can tell them apart by that flag.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        presenter.onSeekBarChanged(seekBar, progress, fromUser);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void showTitle(String message) {
        showToast(message);
    }

    /**
     * Closes the screen.
     */
    @Override
    public void showRetry() {
        finish();
    }

    /**
     * Writes the message into the clear-cache row's right-side text.
     */
    @Override
    public void showMessage(String message) {
        itemClear.setRightInfo(message);
    }

    /**
     * Fills every row's title, puts the current version name into the update row's right-side text
     * and the number string into the customer row's.
     */
    @Override
    public void showNetworkError() {
        itemClear.setTitle(getStringById(R.string.clear));
        itemUpdate.setTitle(getStringById(R.string.check_update));
        itemUpdate.setRightInfo(String.format(getStringById(R.string.current_version), AppConfig.getInstance().getBuildInfo().getVersionName()));
        itemDiagnosis.setTitle(getStringById(R.string.diagnosis));
        itemCustomer.setTitle(getStringById(R.string.customer));
        itemCustomer.setRightInfo(getStringById(R.string.number));
        itemAbout.setTitle(getStringById(R.string.about_our));
    }

    /**
     * Hides the buttons of the log dialog, only while it is showing.
     */
    @Override
    public void showPermissionDenied() {
        if (cacheDialog != null && cacheDialog.isDialogShowing()) {
            cacheDialog.hideButtons();
        }
    }

    /**
     * The three factory methods give the MVP base its model, view and presenter; the view is this
     * activity itself.
     */
    @Override
    public SettingModel createModel() {
        return new SettingModel();
    }

    @Override
    public SettingView createView() {
        return this;
    }

    @Override
    public SettingPresenter createPresenter() {
        return new SettingPresenter();
    }

    /**
     * upgrade 0 means up to date: one button reading "sure" that only dismisses. 1 is an optional
     * update: the refuse button stays, and confirm opens dl_url through ACTION_VIEW. 2 is the same
     * with refuse hidden. Any other value matches no branch, so the dialog stays open with no info
     * text or confirm action set before setupListeners runs.
     */
    @Override
    public void showUpdateInfo(CheckAppBean result) {
        // Returns while an earlier update dialog is still showing, so repeated checks do not stack
        // dialogs.
        if (updateDialog != null && updateDialog.isDialogShowing()) {
            return;
        }
        updateDialog = new AppUpdateCheckDialog(this);
        updateDialog.initDisplay()
                .show()
                .showSafely();
        if (result.getResult().getUpgrade() == 0) {
            String version = AppConfig.getInstance().getBuildInfo().getVersionName();
            String latestVersion = String.format(getStringById(R.string.current_version_is_new), version);
            updateDialog.setInfoText(latestVersion);
            updateDialog.hideRefuseButton();
            updateDialog.setAgreeText(getStringById(R.string.sure));
            updateDialog.clearCache(view -> updateDialog.dismiss());
        } else if (result.getResult().getUpgrade() == 1) {
            updateDialog.setInfoText(result.getResult().getContent());
            updateDialog.clearCache(view -> {
                updateDialog.dismiss();
                // The URL is read from the response at tap time, and ACTION_VIEW hands it to
                // whichever app handles it.
                Uri uri = Uri.parse(result.getResult().getDl_url());
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            });
        } else if (result.getResult().getUpgrade() == 2) {
            updateDialog.setInfoText(result.getResult().getContent());
            updateDialog.hideRefuseButton();
            updateDialog.clearCache(view -> {
                updateDialog.dismiss();
                Uri uri = Uri.parse(result.getResult().getDl_url());
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            });
        }
        updateDialog.setupListeners();
    }

    /**
     * Resolves the string resource and writes it into the diagnosis row's right-side text.
     */
    @Override
    public void showMessageRes(int messageRes) {
        itemDiagnosis.setRightInfo(getStringById(messageRes));
    }

    /**
     * Same dialog flow as showUpdateInfo, driven by isNewer and mustUpgrade. Not newer shows the
     * up-to-date message with a single dismiss button. Newer and optional keeps the refuse button.
     * Newer and mandatory hides it. Both update cases show a fixed string and open downloadUrl on
     * confirm.
     */
    @Override
    public void showVersionInfo(GetAppVersionBean bean, boolean isNewer) {
        if (updateDialog != null && updateDialog.isDialogShowing()) {
            return;
        }
        updateDialog = new AppUpdateCheckDialog(this);
        updateDialog.initDisplay()
                .show()
                .showSafely();
        if (!isNewer) {
            String version = AppConfig.getInstance().getBuildInfo().getVersionName();
            String latestVersion = String.format(getStringById(R.string.current_version_is_new), version);
            updateDialog.setInfoText(latestVersion);
            updateDialog.hideRefuseButton();
            updateDialog.setAgreeText(getStringById(R.string.sure));
            updateDialog.clearCache(view -> updateDialog.dismiss());
        } else if (!bean.getResult().isMustUpgrade()) {
            updateDialog.setInfoText(getStringById(R.string.find_new_app_version_please_update));
            updateDialog.clearCache(view -> {
                updateDialog.dismiss();
                Uri uri = Uri.parse(bean.getResult().getDownloadUrl());
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            });
        } else if (bean.getResult().isMustUpgrade()) {
            updateDialog.setInfoText(getStringById(R.string.find_new_app_version_please_update));
            updateDialog.hideRefuseButton();
            updateDialog.clearCache(view -> {
                updateDialog.dismiss();
                Uri uri = Uri.parse(bean.getResult().getDownloadUrl());
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            });
        }
        updateDialog.setupListeners();

    }

    /**
     * Moving the bar here calls onProgressChanged again when the value changes, with fromUser
     * false.
     */
    @Override
    public void setUpdateProgress(int progress) {
        seek_bar.setProgress(progress);
    }


    /**
     * Shows the message as a toast, as showTitle does.
     */
    @Override
    public void showVersionText(String message) {
        showToast(message);
    }


}
