/*
 * Binds the fragment's view fields to views found by id in the given layout and clears them again
 * on unbind. Each lookup fails at once if the view is missing or of another type, so the layout
 * must hold all five ids.
 */
package com.dordeza.model_wifi.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dordeza.model_wifi.R;

public class WifiConnectFragment_ViewBinding implements Unbinder {
  public WifiConnectFragment target;

  public WifiConnectFragment_ViewBinding(WifiConnectFragment target, View source) {
    this.target = target;

    target.actTvRegisterNewUser = Utils.findRequiredViewAsType(source, R.id.act_tv_register_new_user, "field 'actTvRegisterNewUser'", ImageView.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", TextView.class);
    target.pwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'pwd'", EditText.class);
    target.goSetting = Utils.findRequiredViewAsType(source, R.id.go_setting, "field 'goSetting'", Button.class);
    target.showPwd = Utils.findRequiredViewAsType(source, R.id.login_img_show, "field 'showPwd'", ImageView.class);
  }

  @Override
  public void unbind() {
    WifiConnectFragment target = this.target;
    // A second unbind throws, because the first call drops the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.actTvRegisterNewUser = null;
    target.etPhone = null;
    target.pwd = null;
    target.goSetting = null;
    target.showPwd = null;
  }
}
