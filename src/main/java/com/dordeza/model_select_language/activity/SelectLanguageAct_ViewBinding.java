/*
 * Binds SelectLanguageAct's close image and language RecyclerView by view id from the given root
 * view; unbind clears both fields and drops the activity reference.
 */
package com.dordeza.model_select_language.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dordeza.model_select_language.R;

public class SelectLanguageAct_ViewBinding implements Unbinder {
  public SelectLanguageAct target;

  public SelectLanguageAct_ViewBinding(SelectLanguageAct target, View source) {
    this.target = target;

    // Each required lookup throws if the id is missing or the view has another type.
    target.actTvRegisterNewUser = Utils.findRequiredViewAsType(source, R.id.act_tv_register_new_user, "field 'actTvRegisterNewUser'", ImageView.class);
    target.languageRy = Utils.findRequiredViewAsType(source, R.id.language_ry, "field 'languageRy'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SelectLanguageAct target = this.target;
    // A second unbind throws, since the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.actTvRegisterNewUser = null;
    target.languageRy = null;
  }
}
