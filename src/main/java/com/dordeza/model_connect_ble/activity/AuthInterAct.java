package com.dordeza.model_connect_ble.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dordeza.model_connect_ble.R;
import com.welnonix.lib_base.base.BaseActivity;

/**
 * 国际版设备鉴权结果: type 1 is a mainland device used with the international build. The button
 * goes back to device selection.
 */
@Route(path = "/auth_inter/act")
public class AuthInterAct extends BaseActivity {

    public int type;

    @Override
    public int getLayoutId() {
        return R.layout.act_auth_inter;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        type = getIntent().getIntExtra("type", 0);
    }

    @Override
    public void setupViews() {
        ((TextView) findView(R.id.tv_auth_inter_message)).setText(type == 1 ? R.string.auth_inter_mainland : R.string.auth_inter_unknown);
        setDebouncedClick(findView(R.id.btn_auth_inter_back), view -> {
            ARouter.getInstance().build("/connect_ble/select_version").navigation();
            finish();
        });
    }
}
