/*
 * Posts a form to the account login endpoint for SettingPwdAct, with CheckCodeRequest filling
 * headers and parameters and passing the reply to the caller's callback. md5Hash returns the hex
 * MD5 of a string, or the input unchanged if hashing throws.
 */
package login.impl;

import com.dordeza.model_login.activity.SettingPwdAct;
import com.dordeza.model_login.bean.CheckCodeBean;

import login.contract.CheckCodeModel;

import java.security.MessageDigest;

import app.callback2.ResultCallback;
import app.codec.hex.HexUtil;
import app.config.store.AppConfig;
import app.http.HttpHelper2;
import app.network.http.HttpConfigManager;

public class CheckCodeModelImpl implements CheckCodeModel {
    /**
     * 注册
     *
     * @param callback 回调接口
     */

    public void loginByCode(SettingPwdAct act, String phone, ResultCallback<CheckCodeBean> callback) {
        HttpHelper2 client = HttpConfigManager.getInstance().getClient();
        // The endpoint path below is relative, so the base url from the build info is set on the
        // client first.
        client.withUrl(AppConfig.getInstance().getBuildInfo().getBaseUrl());
        client.postFormWithLifecycle(act, CheckCodeBean.class, "account/2/api/app/login", new CheckCodeRequest(this, phone, act, callback));
    }


    public String md5Hash(String request) {
        // Starting from the input means any failure returns the input unchanged.
        String result = request;

        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so non-ASCII input is hashed in that
            // encoding.
            messageDigest.update(request.getBytes());
            result = HexUtil.bytesToHex(messageDigest.digest());
        } catch (Throwable ignored) {
        }

        return result;
    }
}
