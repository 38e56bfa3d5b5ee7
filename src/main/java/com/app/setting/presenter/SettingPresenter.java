package com.app.setting.presenter;

import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.app.setting.model.SettingModel;
import com.dordeza.lib_spark_sdk.SparkSDK;
import com.dordeza.lib_spark_sdk.model_ble.cmd.eums.VoiceSize;
import com.dordeza.lib_spark_sdk.model_ble.cmd.helper.OnCmdListener;
import com.dordeza.model_base.bean.GetAppVersionBean;
import com.dordeza.model_setting.R;
import com.dordeza.model_setting.activity.SettingAct;
import com.dordeza.model_setting.bean.CheckAppBean;
import com.dordeza.model_setting.bean.LogOutBean;
import com.dordeza.model_setting.bean.UploadZipBean;
import com.dordeza.model_setting.view.ItemSettingView;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

import app.callback2.ResultCallback;
import app.config.store.AppConfig;
import app.event.model.ClearCacheEvent;
import app.event.model.ExitAppEvent;
import app.logging.Logger2;
import app.mvp.BasePresenter;
import app.setting.contract.SettingMarker;
import app.setting.contract.SettingView;
import app.util.FileUtils;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Settings screen: row texts and cache size, clear cache, app update check, diagnosis log upload,
 * customer service, logout, and the device volume bar (5 device levels over the bar's 0-100).
 */
public class SettingPresenter extends BasePresenter<SettingModel, SettingView> implements SettingMarker {

    public SettingAct act;
    /** The diagnosis zip made when the dialog opens; null until it is ready. */
    public File logZip;
    /** The last volume level sent to or read from the device, -1 before any or after a failed send. */
    public int volumeLevel = -1;

    @Override
    public void release() {
    }

    /** Fills the row titles and the cache size. */
    public void loadAppInfo(SettingAct act) {
        this.act = act;
        getView().showNetworkError();
        showCacheSize();
    }

    public void showCacheSize() {
        getView().showMessage(FileUtils.formatFileSize(model.cacheSize(act)));
    }

    public void bindLogoutButton(TextView logout) {
        logout.setOnClickListener(v -> getView().showNoUpdate());
    }

    public void bindBackButton(ImageView back) {
        back.setOnClickListener(v -> getView().showRetry());
    }

    /** The volume card is shown only while a device is connected. */
    public void bindListeners(SettingAct act) {
        this.act = act;
        if (!SparkSDK.isConnect()) {
            getView().onDownloadFailed();
        }
    }

    /** Reads the device volume into the bar. */
    public void loadData() {
        if (!SparkSDK.isConnect()) {
            return;
        }
        SparkSDK.getVoiceSize(new OnCmdListener<VoiceSize>() {
            @Override
            public void onSuccess(VoiceSize voiceSize) {
                volumeLevel = voiceSize.getSize();
                if (getView() != null) {
                    getView().setUpdateProgress(volumeLevel * 25);
                }
            }

            @Override
            public void onFailed(Throwable errorInfo) {
                Logger2.logError("设置 读取音量失败 %s", errorInfo);
                if (getView() != null) {
                    getView().dismissDialog();
                }
            }
        });
    }

    /** A drag by the user sets the device volume to the nearest of its 5 levels. */
    public void onSeekBarChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (!fromUser) {
            return;
        }
        if (!SparkSDK.isConnect()) {
            getView().dismissDialog();
            return;
        }
        int level = Math.round(progress * 4 / (float) seekBar.getMax());
        if (level == volumeLevel) {
            return;
        }
        volumeLevel = level;
        SparkSDK.setVoiceSize(VoiceSize.getVoice(level), new OnCmdListener<VoiceSize>() {
            @Override
            public void onSuccess(VoiceSize voiceSize) {
                Logger2.logInfo("设置 音量 %s", voiceSize);
            }

            @Override
            public void onFailed(Throwable errorInfo) {
                Logger2.logError("设置 音量失败 %s", errorInfo);
                volumeLevel = -1;
            }
        });
    }

    /** Called when the network is lost. */
    public void onNetworkLost() {
        getView().showMessageRes(R.string.network_is_disconnect);
    }

    public void openCustomerService(SettingAct act) {
        ARouter.getInstance().build("/customer_service/act").navigation();
    }

    public void checkUpdate(SettingAct act) {
        if (AppConfig.getInstance().getBuildInfo().isInternational()) {
            model.checkAppRelease(act, new ResultCallback<GetAppVersionBean>() {
                @Override
                public void onSuccess(GetAppVersionBean bean) {
                    if (getView() == null) {
                        return;
                    }
                    if (bean == null || bean.getResult() == null || bean.getResult().getRelease() == null) {
                        getView().showTitle(act.getStringById(R.string.check_error));
                        return;
                    }
                    getView().showVersionInfo(bean, isNewer(bean.getResult().getRelease(),
                            AppConfig.getInstance().getBuildInfo().getVersionName()));
                }

                @Override
                public void onFailed(Throwable e) {
                    if (getView() != null) {
                        getView().showTitle(act.getStringById(R.string.net_work_error));
                    }
                }
            });
        } else {
            model.checkAppVersion(act, new ResultCallback<CheckAppBean>() {
                @Override
                public void onSuccess(CheckAppBean bean) {
                    if (getView() == null) {
                        return;
                    }
                    if (bean == null || bean.getRet() != 0 || bean.getResult() == null) {
                        getView().showTitle(bean != null && bean.getMsg() != null ? bean.getMsg() : act.getStringById(R.string.check_error));
                        return;
                    }
                    getView().showUpdateInfo(bean);
                }

                @Override
                public void onFailed(Throwable e) {
                    if (getView() != null) {
                        getView().showTitle(act.getStringById(R.string.net_work_error));
                    }
                }
            });
        }
    }

    /** Compares dotted versions number by number: "1.10.0" is newer than "1.9.3". */
    public static boolean isNewer(String remote, String local) {
        String[] r = remote.split("\\.");
        String[] l = local == null ? new String[0] : local.split("\\.");
        for (int i = 0; i < Math.max(r.length, l.length); i++) {
            int a = i < r.length ? parse(r[i]) : 0;
            int b = i < l.length ? parse(l[i]) : 0;
            if (a != b) {
                return a > b;
            }
        }
        return false;
    }

    private static int parse(String s) {
        String digits = s.replaceAll("\\D", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    /** The diagnosis row opens the upload dialog, then the log zip is made and described in it. */
    public void bindDiagnosis(ItemSettingView itemDiagnosis) {
        itemDiagnosis.setOnClickListener(v -> {
            getView().onDownloadSucceeded();
            String logDir = AppConfig.getInstance().getAccount() + "/log";
            File zip = new File(AppConfig.getInstance().getAccount() + "/log_zip/log_diagnosis_" + System.currentTimeMillis() + ".zip");
            Single.fromCallable(() -> model.zipLogs(logDir, zip))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(file -> {
                        logZip = file;
                        if (getView() != null) {
                            getView().showCheckResult(act.getStringById(R.string.diagnosis) + "\n" + file.getName()
                                    + " (" + FileUtils.formatFileSize(file.length()) + ")");
                        }
                    }, e -> {
                        Logger2.logError("日志压缩失败 %s", e.getMessage());
                        if (getView() != null) {
                            getView().showDownloadStart();
                            getView().showTitle(act.getStringById(R.string.check_error));
                        }
                    });
        });
    }

    /** Uploads the zip made for the dialog; the dialog closes when the server answers. */
    public void uploadLogs() {
        if (logZip == null) {
            return;
        }
        getView().showPermissionDenied();
        model.uploadLog(logZip, new ResultCallback<UploadZipBean>() {
            @Override
            public void onSuccess(UploadZipBean bean) {
                FileUtils.deleteFile(logZip);
                logZip = null;
                if (getView() != null) {
                    getView().showDownloadStart();
                    getView().showTitle(bean.getRet() == 0 ? act.getStringById(R.string.study_commit_success) : bean.getMsg());
                }
            }

            @Override
            public void onFailed(Throwable e) {
                if (getView() != null) {
                    getView().showDownloadStart();
                    getView().showTitle(act.getStringById(R.string.study_commit_error));
                }
            }
        });
    }

    /** Empties the cache, tells the translator list, and shows the new size. */
    public void clearCache() {
        model.clearCache(act);
        EventBus.getDefault().post(ClearCacheEvent.builder().build());
        showCacheSize();
    }

    /**
     * Ends the session on the server; then (whatever it answers) deletes the stored login keys and
     * returns to login: the main screen does it on ExitAppEvent; without it, this screen opens
     * login itself.
     */
    public void logout() {
        model.logout(act, new ResultCallback<LogOutBean>() {
            @Override
            public void onSuccess(LogOutBean bean) {
                Logger2.logInfo("退出登录 %s", bean);
                clearLogin();
            }

            @Override
            public void onFailed(Throwable e) {
                Logger2.logError("退出登录 服务器 %s", e.getMessage());
                clearLogin();
            }
        });
    }

    public void clearLogin() {
        for (String key : SettingModel.LOGIN_KEYS) {
            act.checkPermission(key);
        }
        if (EventBus.getDefault().hasSubscriberForEvent(ExitAppEvent.class)) {
            EventBus.getDefault().post(new ExitAppEvent());
        } else {
            ARouter.getInstance().build("/model/login").navigation();
        }
        act.finish();
    }
}
