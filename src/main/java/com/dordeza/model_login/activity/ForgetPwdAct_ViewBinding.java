/*
 * Binds ForgetPwdAct's seven view fields to the views in a source hierarchy, and clears them again
 * on unbind. The constructor looks each view up by id and checks its type, so a missing view or a
 * wrong type fails at bind time rather than later as a null or a bad cast. unbind nulls this
 * binding's target reference before clearing the activity's fields, so the binding works once: a
 * second unbind throws instead of silently doing nothing. The quoted field names are only used in
 * the messages of those failures.
 */
package com.dordeza.model_login.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dordeza.model_login.R;

public class ForgetPwdAct_ViewBinding implements Unbinder {
  public ForgetPwdAct target;

  public ForgetPwdAct_ViewBinding(ForgetPwdAct target, View source) {
    // The target is kept only so unbind can reach the same activity later.
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not an ImageView, naming
    // actTvRegisterNewUser in the message.
    target.actTvRegisterNewUser = Utils.findRequiredViewAsType(source, R.id.act_tv_register_new_user, "field 'actTvRegisterNewUser'", ImageView.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.loginImgDelete = Utils.findRequiredViewAsType(source, R.id.login_img_delete, "field 'loginImgDelete'", ImageView.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
    target.loginTvGetCode = Utils.findRequiredViewAsType(source, R.id.login_tv_get_code, "field 'loginTvGetCode'", TextView.class);
    target.registerCodeError = Utils.findRequiredViewAsType(source, R.id.register_code_error, "field 'registerCodeError'", TextView.class);
    target.actRegisterNext = Utils.findRequiredViewAsType(source, R.id.act_register_next, "field 'actRegisterNext'", Button.class);
  }

  @Override
  public void unbind() {
    ForgetPwdAct target = this.target;
    // A second call finds target already null and fails here, which exposes double unbinding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops every view reference so the activity no longer holds on to the view tree after
    // unbinding.
    target.actTvRegisterNewUser = null;
    target.etPhone = null;
    target.loginImgDelete = null;
    target.etCode = null;
    target.loginTvGetCode = null;
    target.registerCodeError = null;
    target.actRegisterNext = null;
  }
}
