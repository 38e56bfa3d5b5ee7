/*
 * Shows a static connection-info layout whose single button closes the screen.
 */
package com.dordeza.model_connect_ble.activity;

import android.os.Bundle;

import com.welnonix.lib_base.base.BaseActivity;
import com.dordeza.model_connect_ble.R;

public class BleConnectInfoAct extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.act_connect_info;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }


    @Override
    public void setupViews() {
        // A debounced click on the button finishes the activity, returning to the previous screen.
        setDebouncedClick(findView(R.id.act_tv_register_new_user), view -> {
            finish();
        });
    }
}
