package com.dordeza.model_connect_ble.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dordeza.lib_spark_sdk.SparkSDK;
import com.dordeza.lib_spark_sdk.model_ble.cmd.helper.OnCmdListener;
import com.dordeza.model_base.bean.ChinaBean;
import com.dordeza.model_base.bean.InterAuthConfigBean;
import com.dordeza.model_connect_ble.R;
import com.google.gson.Gson;
import com.welnonix.lib_base.base.BaseActivity;

import app.config.store.AppConfig;
import app.config.store.ServerUrls;
import app.logging.Logger2;
import app.tts.result.ResultListener;
import sdk.auth.AuthManager;

/**
 * 设备授权: asks the SN service for the device's info (the reply is cached per SN for
 * DeviceAuthFragment's later checks), then opens the main screen when it authorises the device,
 * or shows the server's message with a retry.
 */
@Route(path = "/authorization/act")
public class AuthorizationAct extends BaseActivity implements ResultListener {

    public String sn;

    @Override
    public int getLayoutId() {
        return R.layout.act_authorization;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        sn = getIntent().getStringExtra("sn");
        if (TextUtils.isEmpty(sn)) {
            sn = AppConfig.getInstance().getDevInfo().getSn();
        }
    }

    @Override
    public void setupViews() {
        ((TextView) findView(R.id.tv_auth_sn)).setText(getString(R.string.auth_sn, sn));
        setDebouncedClick(findView(R.id.btn_auth_retry), view -> requestSnInfo());
        requestSnInfo();
    }

    public void requestSnInfo() {
        findView(R.id.auth_progress).setVisibility(View.VISIBLE);
        findView(R.id.btn_auth_retry).setVisibility(View.GONE);
        ((TextView) findView(R.id.tv_auth_message)).setText(R.string.auth_checking);
        boolean international = AppConfig.getInstance().getBuildInfo().isInternational();
        AuthManager.getInstance().getSnInfo(getApplicationContext(),
                ServerUrls.appKeySecondary,
                sn,
                international ? "" : getValueOrDefault("User_Id", ""),
                AppConfig.getInstance().getBuildInfo().getVersionName(),
                false,
                this);
    }

    @Override
    public void onResult(boolean isFinal, String result) {
        onSnInfo(result);
    }

    @Override
    public void onStatus(boolean success, String status) {
        onSnInfo(status);
    }

    @Override
    public void onError(Throwable error) {
        Logger2.logError("设备授权 失败 %s", error.getMessage());
        showFailure(error.getMessage());
    }

    /**
     * Domestic builds read a ChinaBean (status 1 authorises); international builds read an
     * InterAuthConfigBean (global "1" or sku "taiwan" authorises, another known region is a
     * mainland device).
     */
    public void onSnInfo(String json) {
        if (isFinishing()) {
            return;
        }
        Logger2.logError("设备授权 sn %s 结果 %s", sn, json);
        try {
            if (AppConfig.getInstance().getBuildInfo().isInternational()) {
                InterAuthConfigBean bean = new Gson().fromJson(json, InterAuthConfigBean.class);
                InterAuthConfigBean.ResultBean result = bean.getResult();
                if (result != null && ("1".equals(result.getGlobal()) || "taiwan".equals(result.getSku()))) {
                    openMain(result.isRecord());
                } else if (result != null && result.getGlobal() != null) {
                    ARouter.getInstance().build("/auth_inter/act").withInt("type", 1).navigation();
                    finish();
                } else {
                    showFailure(TextUtils.isEmpty(bean.getToast()) ? bean.getMsg() : bean.getToast());
                }
            } else {
                ChinaBean bean = new Gson().fromJson(json, ChinaBean.class);
                if (bean.getResult() != null && bean.getResult().getStatus() == 1) {
                    notifyDeviceFinish();
                    openMain(bean.getResult().isRecord());
                } else {
                    showFailure(TextUtils.isEmpty(bean.getToast()) ? bean.getMsg() : bean.getToast());
                }
            }
        } catch (Throwable e) {
            Logger2.logError("设备授权 json 序列化失败 %s", e.getMessage());
            showFailure(null);
        }
    }

    /**
     * 发送配置成功: tells the device the authorisation is done; the main screen opens whether or
     * not the device hears it.
     */
    public void notifyDeviceFinish() {
        try {
            SparkSDK.notifyFinish(new OnCmdListener<Boolean>() {
                @Override
                public void onSuccess(Boolean ok) {
                    Logger2.logError("设备授权 通知设备完成");
                }

                @Override
                public void onFailed(Throwable errorInfo) {
                    Logger2.logError("设备授权 通知设备失败 %s", errorInfo.getMessage());
                }
            });
        } catch (Throwable e) {
            Logger2.logError("设备授权 通知设备失败 %s", e.getMessage());
        }
    }

    public void openMain(boolean record) {
        AppConfig.getInstance().getDevInfo().setRecord(record);
        putValue("isCardsCheck", false);
        ARouter.getInstance().build("/main/group").navigation();
        finish();
    }

    public void showFailure(String message) {
        findView(R.id.auth_progress).setVisibility(View.GONE);
        findView(R.id.btn_auth_retry).setVisibility(View.VISIBLE);
        ((TextView) findView(R.id.tv_auth_message)).setText(TextUtils.isEmpty(message) ? getString(R.string.auth_failed) : message);
    }
}
