/*
 * Hosts the wifi setup screen: when the views are set up it asks for the wifi-state permission and
 * passes the outcome to a WifiPermissionCallback. It subscribes to network status events from
 * onCreate to onDestroy and asks for the permission again whenever one arrives.
 */
package com.dordeza.model_wifi.avtivity;

import android.Manifest;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.welnonix.lib_base.base.BaseActivity;
import com.dordeza.model_wifi.R;

import app.event.model.NetWorkStatusEvent;
import app.module.wifi.activity.WifiPermissionCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/wifi/act")
public class WifiAct extends BaseActivity {


  @Autowired(name = "kernel")
  public String kernel;
  @Autowired(name = "rootfs")
  public String rootfs;


  @Override
  public int getLayoutId() {
    return R.layout.act_wifi;
  }

  @Override
  public void setupViews() {
    requestWifiPermission();
  }

  @Override
  public void initData(Bundle savedInstanceState) {
  }

  /**
   * 申请wifi权限的逻辑
   */
  public final void requestWifiPermission() {
            requestPermission(new String[]{
                            Manifest.permission.ACCESS_WIFI_STATE}
                    , new WifiPermissionCallback(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection happens before super.onCreate so kernel and rootfs are set before the base
        // setup runs. Registering with the event bus after that means events only arrive once the
        // activity exists.
        ARouter.getInstance().inject(this);

        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);


    }
    @Override
    public void onDestroy() {

        super.onDestroy();
        EventBus.getDefault().unregister(this);

    }
    /**
     * Delivered on the main thread; both branches request the permission again, so the outcome is
     * the same whether the event reports wifi on or off.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(NetWorkStatusEvent event) {

        if (event.getWifi()) {

            requestWifiPermission();
        }else {
            if (!event.getWifi()) {
                requestWifiPermission();
            }
        }

    }
}
