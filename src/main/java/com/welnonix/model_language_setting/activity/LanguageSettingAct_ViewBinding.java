/*
 * Fills the two view fields of LanguageSettingAct from a source view and clears them again. The
 * constructor finds each id and casts it to the field's type. unbind nulls the fields once and
 * throws if called a second time.
 */
package com.welnonix.model_language_setting.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welnonix.model_language_setting.R;

public class LanguageSettingAct_ViewBinding implements Unbinder {
  public LanguageSettingAct target;

  public LanguageSettingAct_ViewBinding(LanguageSettingAct target, View source) {
    this.target = target;

    // Throws if the id is missing or is the wrong type; the quoted text names the field in that
    // error.
    target.actTvRegisterNewUser = Utils.findRequiredViewAsType(source, R.id.act_tv_register_new_user, "field 'actTvRegisterNewUser'", ImageView.class);
    target.itemLanguage = Utils.findRequiredViewAsType(source, R.id.item_language, "field 'itemLanguage'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    LanguageSettingAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a repeated unbind fails the check above instead of running twice.
    this.target = null;

    target.actTvRegisterNewUser = null;
    target.itemLanguage = null;
  }
}
