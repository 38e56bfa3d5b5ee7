/*
 * Links a SettingPwdAct to its layout. The constructor looks up each annotated view by id in the
 * given root, checks its type and writes it into the activity's fields, and unbind later drops
 * those references.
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

public class SettingPwdAct_ViewBinding implements Unbinder {
    public SettingPwdAct activity;

    public SettingPwdAct_ViewBinding(SettingPwdAct target, View source) {
        this.activity = target;
        // Each required lookup throws an exception naming the field if the id is missing from
        // source, so a layout that lacks any of these views breaks binding.
        target.actTvRegisterNewUser = Utils.findRequiredViewAsType(source, R.id.act_tv_register_new_user, "field 'actTvRegisterNewUser'", ImageView.class);
        target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
        target.loginPhoneView = Utils.findRequiredView(source, R.id.login_phone_view, "field 'loginPhoneView'");
        target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
        target.loginCodeView = Utils.findRequiredView(source, R.id.login_code_view, "field 'loginCodeView'");
        target.registerCodeError = Utils.findRequiredViewAsType(source, R.id.register_code_error, "field 'registerCodeError'", TextView.class);
        target.actRegisterNext = Utils.findRequiredViewAsType(source, R.id.act_register_next, "field 'actRegisterNext'", Button.class);
    }

    @Override
    public void unbind() {
        SettingPwdAct target = activity;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the reference before the fields makes a second unbind throw instead of quietly
        // repeating.
        activity = null;

        target.actTvRegisterNewUser = null;
        target.etPhone = null;
        target.loginPhoneView = null;
        target.etCode = null;
        target.loginCodeView = null;
        target.registerCodeError = null;
        target.actRegisterNext = null;
    }
}
