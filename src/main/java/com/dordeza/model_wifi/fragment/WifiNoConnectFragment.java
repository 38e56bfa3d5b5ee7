/*
 * Shows the screen used when the phone has no wifi connection: one button asks WifiUtils to turn
 * wifi on, and the other closes the host activity. Views are bound by id when the layout is ready.
 */
package com.dordeza.model_wifi.fragment;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dordeza.model_wifi.R;
import com.dordeza.model_wifi.R2;

import app.base.fragment.BaseFragment;
import app.wifi.WifiUtils;

import java.util.Objects;

public class WifiNoConnectFragment extends BaseFragment {
    @BindView(R2.id.go_setting)
    public Button goSetting;
    @BindView(R2.id.act_tv_register_new_user)
    public ImageView actTvRegisterNewUser;


    public static WifiNoConnectFragment newInstance( ) {

        return new WifiNoConnectFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_wifi_no_connect;
    }

    @Override
    public void initViews(View contentLayout) {
        ButterKnife.bind(this, contentLayout);
        goSetting.setOnClickListener(v -> {
            // requireNonNull throws if the fragment is no longer attached when the button is
            // tapped.
            WifiUtils.setWifiEnabled(true, Objects.requireNonNull(getContext()));
        });
        actTvRegisterNewUser.setOnClickListener(v -> {
            Activity activity = getActivity();
            if (activity != null) {
                activity.finish();
            }

        });
    }
}
