/*
 * Posts a request for an SMS code to the account sms/code endpoint against the build's base url.
 * SmsCodeRequest supplies the form and delivers the outcome to the caller's callback.
 */
package login.impl;

import com.welnonix.lib_base.base.BaseActivity;
import com.dordeza.model_login.bean.GetCodeBean;

import login.contract.SmsCodeModel;

import app.callback2.ResultCallback;
import app.config.store.AppConfig;
import app.http.HttpHelper2;
import app.network.http.HttpConfigManager;

public class SmsCodeModelImpl implements SmsCodeModel {
    /**
     * 发送短信验证码
     *
     * @param callback 回调接口
     */
    public void sendSmsCode(BaseActivity activity, String phone, ResultCallback<GetCodeBean> callback) {
        HttpHelper2 client = HttpConfigManager.getInstance().getClient();
        // The base url is set before the post because the path is relative.
        client.withUrl(AppConfig.getInstance().getBuildInfo().getBaseUrl());
        client.postFormWithLifecycle(activity, GetCodeBean.class, "account/2/api/sms/code", new SmsCodeRequest(this, phone, callback));

    }
}
