/*
 * Shows a single exit dialog on a titleless window with no layout of its own. Accepting it
 * disconnects the SDK and passes seven stored keys to checkPermission. It then finishes every
 * activity on the stack and ends the process.
 */
package com.dordeza.model_exit_app.activity;

import android.os.Bundle;
import android.view.Window;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.welnonix.lib_base.base.BaseActivity;
import com.dordeza.lib_spark_sdk.SparkSDK;

import app.exit.dialog.ExitAppDialog;
import app.logging.Logger2;
import app.activity.ActivityStack;

@Route(path = "/exit/act")
public class ExitAppAct extends BaseActivity {
    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }


    public ExitAppDialog exitDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Requested before super.onCreate, because Android accepts window features only before
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setupViews() {
        // A dialog already showing is reused instead of stacking another.
        if (exitDialog != null && exitDialog.isDialogShowing()) {
            return;
        }
        exitDialog = new ExitAppDialog(this);
        exitDialog.initDisplay().show().showSafely();
        exitDialog.setAgree(view -> {
            Logger2.logError("鉴权失败 需要退出登录 点击退出");
            exitDialog.dismiss();
            // Disconnects the SDK before the stored keys are handled and the process ends.
            SparkSDK.disconnect();
            checkPermission("isLogIn");
            checkPermission("fromLanguage");
            checkPermission("toLanguage");
            checkPermission("v1Look");
            checkPermission("devVersion");
            checkPermission("devMacAddress");
            checkPermission("devSn");
            // finishAll closes the activity stack, then System.exit(1) ends the process with
            // status 1, so nothing after it runs.
            ActivityStack.getInstance().finishAll();
            System.exit(1);


        });
    }
}
