/*
 * Binds LogInAct's two annotated fields from a source view and clears them once on unbind, failing
 * at bind time if either view is missing.
 */
package com.dordeza.model_login.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dordeza.model_login.R;

public class LogInAct_ViewBinding implements Unbinder {
  public LogInAct target;

  public LogInAct_ViewBinding(LogInAct target, View source) {
    this.target = target;

    // Plain findRequiredView skips the type check because the field is a bare View.
    target.viewWaring = Utils.findRequiredView(source, R.id.act_login_waring, "field 'viewWaring'");
    target.loginError = Utils.findRequiredViewAsType(source, R.id.login_error, "field 'loginError'", TextView.class);
  }

  @Override
  public void unbind() {
    LogInAct target = this.target;
    // A second unbind throws, since the target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewWaring = null;
    target.loginError = null;
  }
}
