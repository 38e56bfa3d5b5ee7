/*
 * Registration-complete screen: its button requests the select-version route and then finishes
 * every activity in ActivityStack, and back presses are ignored.
 */
package com.dordeza.model_login.activity;

import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.welnonix.lib_base.base.BaseActivity;
import com.dordeza.model_login.R;

import app.activity.ActivityStack;

/**
 * 注册完成  完成页跳转
 */
public class RegisterFinishAct  extends BaseActivity {
    @Override
    public int getLayoutId() {
        return R.layout.act_register_finish;
    }

    @Override
    public void setupViews() {
        findView(R.id.register_finish_btn).setOnClickListener(v -> {
            ARouter.getInstance().build("/connect_ble/select_version").navigation();
            // Clearing the whole stack stops the back stack from leading back into the
            // registration or login screens.
            ActivityStack.getInstance().finishAll();
        });
    }

    @Override
    public void onBackPressed() {

    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }
}
