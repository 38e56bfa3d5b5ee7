/*
 * Builds the password login request that PasswordLoginModelImpl posts. Headers carry the app key,
 * a random UUID and the app version. The form sends the account as un and the password as pw after
 * hashing it twice. Replies and errors go straight to the caller's callback.
 */
package login.impl;

import com.dordeza.model_login.bean.LoginBean;

import java.util.Map;
import java.util.UUID;

import app.callback2.ResultCallback;
import app.config.store.AppConfig;
import app.config.store.ServerUrls;
import app.net.api.RequestCallback;

public class LoginRequest implements RequestCallback<LoginBean> {
    public final PasswordLoginModelImpl model;
    public final String password;
    public final String account;
    public final ResultCallback callback;

    public LoginRequest(PasswordLoginModelImpl model, String password, String account, ResultCallback callback) {

        this.model = model;
        this.password = password;
        this.account = account;
        this.callback = callback;
    }

    @Override
    public void fillHeaders(Map<String, String> headers) {
        headers.put("appId", ServerUrls.appKeyPrimary);
        headers.put("ud", UUID.randomUUID().toString());
        headers.put("av", AppConfig.getInstance().getBuildInfo().getAppVersion());
    }

    @Override
    public void fillParams(Map<String, Object> params) {
        // pw is the MD5 of the hex MD5 of the password; each step falls back to its own input if
        // hashing fails.
        String md5Once = model.md5Hash(password);
        String md5Pwd = model.md5Hash(md5Once);
        params.put("pw", md5Pwd);

        params.put("un", account);
    }

    @Override
    public void onError(Throwable e) {
        callback.onFailed(e);
    }

    @Override
    public void onSuccess(LoginBean bean) {
        callback.onSuccess(bean);
    }
}
