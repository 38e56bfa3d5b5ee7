/*
 * Serves the password login screen. loginByPassword posts the account and password through
 * LoginRequest. checkPermissions reports whether the location and storage permissions are granted.
 * md5Hash gives the hex MD5 that LoginRequest applies twice to the password.
 */
package login.impl;

import android.Manifest;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.dordeza.model_login.activity.LogInAct;
import com.dordeza.model_login.bean.LoginBean;

import java.security.MessageDigest;

import login.contract.PasswordLoginModel;

import app.callback2.ResultCallback;
import app.codec.hex.HexUtil;
import app.config.store.AppConfig;
import app.http.HttpHelper2;
import app.network.http.HttpConfigManager;

public class PasswordLoginModelImpl implements PasswordLoginModel {
    /**
     * 密码登录
     *
     * @param callback 回调接口
     */
    public void loginByPassword(LogInAct act, String account, String password, ResultCallback<LoginBean> callback) {
        HttpHelper2 client = HttpConfigManager.getInstance().getClient();
        // The endpoint path is relative, so the build's base url is set on the client first.
        client.withUrl(AppConfig.getInstance().getBuildInfo().getBaseUrl());
        client.postFormWithLifecycle(act, LoginBean.class, "account/2/api/app/loginPwd", new LoginRequest(this, password, account, callback));
    }

    /**
     * 检查权限是否开启
     */
    public Boolean checkPermissions(LogInAct act) {
        // Returns false at the first permission that is not granted, so true means every listed
        // check passed.
        if (ContextCompat.checkSelfPermission(act, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        if (ContextCompat.checkSelfPermission(act, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return false;
        }

        if (ContextCompat.checkSelfPermission(act, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            return false;
        }

        if (ContextCompat.checkSelfPermission(act, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return false;
        }

        if (ContextCompat.checkSelfPermission(act, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            return false;
        }

        // Reached only when every check above passed.
        return true;
    }

    public String md5Hash(String request) {
        // If MessageDigest or the hex conversion throws, the unhashed input is returned instead.
        String result = request;

        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            // Bytes come from the platform default charset.
            messageDigest.update(request.getBytes());
            result = HexUtil.bytesToHex(messageDigest.digest());
        } catch (Throwable ignored) {
        }

        return result;
    }
}
