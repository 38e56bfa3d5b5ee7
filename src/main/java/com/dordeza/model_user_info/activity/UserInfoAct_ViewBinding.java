/*
 * Connects UserInfoAct's six view fields to views found by id in a root view, and later clears
 * them. The constructor has to run before the activity uses those fields. unbind may run only
 * once, because a second call finds target already null and throws IllegalStateException.
 */
package com.dordeza.model_user_info.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dordeza.model_user_info.R;

public class UserInfoAct_ViewBinding implements Unbinder {
  public UserInfoAct target;

  public UserInfoAct_ViewBinding(UserInfoAct target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with a message naming the field when the id is missing or the
    // view has a different type.
    target.actTvRegisterNewUser = Utils.findRequiredViewAsType(source, R.id.act_tv_register_new_user, "field 'actTvRegisterNewUser'", ImageView.class);
    target.phoneUse = Utils.findRequiredViewAsType(source, R.id.phone_use, "field 'phoneUse'", TextView.class);
    target.heardImg = Utils.findRequiredViewAsType(source, R.id.heard_img, "field 'heardImg'", ImageView.class);
    target.constraintLayout = Utils.findRequiredViewAsType(source, R.id.save_success_cl, "field 'constraintLayout'", ConstraintLayout.class);
    target.tvSave = Utils.findRequiredViewAsType(source, R.id.save_btn, "field 'tvSave'", TextView.class);
    target.tvSelectArea = Utils.findRequiredViewAsType(source, R.id.area_select, "field 'tvSelectArea'", TextView.class);
  }

  @Override
  public void unbind() {
    UserInfoAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that a repeated unbind fails at the check above.
    this.target = null;

    target.actTvRegisterNewUser = null;
    target.phoneUse = null;
    target.heardImg = null;
    target.constraintLayout = null;
    target.tvSave = null;
    target.tvSelectArea = null;
  }
}
