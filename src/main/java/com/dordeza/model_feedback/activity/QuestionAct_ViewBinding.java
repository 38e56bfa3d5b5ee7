/*
 * Binds QuestionAct's back icon and RecyclerView from a root view and clears them again. A second
 * unbind throws IllegalStateException because the target is already null.
 */
package com.dordeza.model_feedback.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dordeza.model_feedback.R;

public class QuestionAct_ViewBinding implements Unbinder {
  public QuestionAct target;

  public QuestionAct_ViewBinding(QuestionAct target, View source) {
    this.target = target;

    // Each view must exist with the given type, or binding fails with the quoted field name.
    target.actTvRegisterNewUser = Utils.findRequiredViewAsType(source, R.id.act_tv_register_new_user, "field 'actTvRegisterNewUser'", ImageView.class);
    target.ry = Utils.findRequiredViewAsType(source, R.id.ry, "field 'ry'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    QuestionAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the target first marks the bindings as cleared for any later unbind.
    this.target = null;

    target.actTvRegisterNewUser = null;
    target.ry = null;
  }
}
