/*
 * Supplies the form for SmsCodeModelImpl's SMS code post: the app key as the appId header and the
 * phone as un. It keeps no state beyond its constructor arguments and passes each reply or error
 * straight to the callback.
 */
package login.impl;

import com.dordeza.model_login.bean.GetCodeBean;

import java.util.Map;

import app.callback2.ResultCallback;
import app.config.store.ServerUrls;
import app.net.api.RequestCallback;

public class SmsCodeRequest implements RequestCallback<GetCodeBean> {
    public final SmsCodeModelImpl model;
    public final String phone;
    public final ResultCallback callback;

    public SmsCodeRequest(SmsCodeModelImpl model, String phone, ResultCallback callback) {

        this.model = model;
        this.phone = phone;
        this.callback = callback;
    }

    @Override
    public void fillHeaders(Map<String, String> headers) {
        headers.put("appId", ServerUrls.appKeyPrimary);
    }

    @Override
    public void fillParams(Map<String, Object> params) {
        params.put("un", phone);
    }

    @Override
    public void onError(Throwable e) {
        callback.onFailed(e);
    }

    @Override
    public void onSuccess(GetCodeBean bean) {
        // The reply is not checked here; the callback decides what its content means.
        callback.onSuccess(bean);
    }
}
