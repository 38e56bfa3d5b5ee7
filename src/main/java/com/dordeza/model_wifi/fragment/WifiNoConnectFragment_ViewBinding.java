/*
 * Binds the go-setting button and the close image of the no-connection screen by id, and nulls
 * both fields on unbind so the fragment keeps no view references.
 */
package com.dordeza.model_wifi.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dordeza.model_wifi.R;

public class WifiNoConnectFragment_ViewBinding implements Unbinder {
  public WifiNoConnectFragment target;

  public WifiNoConnectFragment_ViewBinding(WifiNoConnectFragment target, View source) {
    this.target = target;

    target.goSetting = Utils.findRequiredViewAsType(source, R.id.go_setting, "field 'goSetting'", Button.class);
    target.actTvRegisterNewUser = Utils.findRequiredViewAsType(source, R.id.act_tv_register_new_user, "field 'actTvRegisterNewUser'", ImageView.class);
  }

  @Override
  public void unbind() {
    WifiNoConnectFragment target = this.target;
    // Unbinding twice throws, since the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.goSetting = null;
    target.actTvRegisterNewUser = null;
  }
}
