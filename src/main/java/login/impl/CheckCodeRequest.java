/*
 * Builds the login-by-code request that CheckCodeModelImpl posts and relays its outcome to the
 * caller's callback. Headers carry the app key, a fresh random UUID and the app version.
 * Parameters combine a twice-hashed value with the phone and code read from the activity's intent
 * extras.
 */
package login.impl;

import com.dordeza.model_login.activity.SettingPwdAct;
import com.dordeza.model_login.bean.CheckCodeBean;

import java.util.Map;
import java.util.UUID;

import app.callback2.ResultCallback;
import app.config.store.AppConfig;
import app.config.store.ServerUrls;
import app.net.api.RequestCallback;

public class CheckCodeRequest implements RequestCallback<CheckCodeBean> {
    public final CheckCodeModelImpl model;
    public final String phone;
    public final SettingPwdAct act;
    public final ResultCallback callback;


    public CheckCodeRequest(CheckCodeModelImpl model, String phone, SettingPwdAct act, ResultCallback callback) {
        this.model = model;
        this.phone = phone;
        this.act = act;
        this.callback = callback;
    }

    @Override
    public void fillHeaders(Map<String, String> headers) {
        headers.put("appId", ServerUrls.appKeyPrimary);
        // A new UUID is generated each time the headers are filled.
        headers.put("ud", UUID.randomUUID().toString());
        headers.put("av", AppConfig.getInstance().getBuildInfo().getAppVersion());
    }

    @Override
    public void fillParams(Map<String, Object> params) {
        params.put("p", "phone");
        // Hashed twice: first the hex MD5 of the phone field, then the MD5 of that hex string.
        String md5Pwd = model.md5Hash(phone);
        String passwordMd5 = model.md5Hash(md5Pwd);
        params.put("pwd", passwordMd5);
        // un and pw come from the starting intent's "phone" and "code" extras, not from the
        // constructor arguments; a missing extra yields null.
        String dataPwd = act.getIntent().getStringExtra("phone");
        params.put("un", dataPwd);
        String dataPw = act.getIntent().getStringExtra("code");
        params.put("pw", dataPw);
    }

    @Override
    public void onError(Throwable e) {
        // Errors and replies pass straight through without being inspected.
        callback.onFailed(e);
    }

    @Override
    public void onSuccess(CheckCodeBean bean) {
        callback.onSuccess(bean);
    }
}
