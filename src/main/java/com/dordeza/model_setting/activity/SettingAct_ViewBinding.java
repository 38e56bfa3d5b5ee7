/*
 * Connects SettingAct's view fields to the views in a layout and clears them again. The
 * constructor looks up each id under the given root and assigns the view to the matching field.
 * unbind nulls those same fields and forgets the target, so it can succeed only once.
 */
package com.dordeza.model_setting.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dordeza.model_setting.R;
import com.dordeza.model_setting.view.ItemSettingView;

public class SettingAct_ViewBinding implements Unbinder {
  public SettingAct target;

  /**
   * Every lookup is required: a missing id or a view of the wrong class makes
   * findRequiredViewAsType throw, and the quoted field name goes into that error. The
   * act_tv_register_new_user view is bound as an ImageView into imgBack.
   */
  public SettingAct_ViewBinding(SettingAct target, View source) {
    this.target = target;

    target.itemClear = Utils.findRequiredViewAsType(source, R.id.item_clear, "field 'itemClear'", ItemSettingView.class);
    target.itemLanguageSetting = Utils.findRequiredViewAsType(source, R.id.item_language_setting, "field 'itemLanguageSetting'", ItemSettingView.class);
    target.itemUpdate = Utils.findRequiredViewAsType(source, R.id.item_update, "field 'itemUpdate'", ItemSettingView.class);
    target.itemDiagnosis = Utils.findRequiredViewAsType(source, R.id.item_diagnosis, "field 'itemDiagnosis'", ItemSettingView.class);
    target.itemCustomer = Utils.findRequiredViewAsType(source, R.id.item_customer, "field 'itemCustomer'", ItemSettingView.class);
    target.itemAbout = Utils.findRequiredViewAsType(source, R.id.item_about, "field 'itemAbout'", ItemSettingView.class);
    target.tvLoginOut = Utils.findRequiredViewAsType(source, R.id.login_out, "field 'tvLoginOut'", TextView.class);
    target.seek_bar = Utils.findRequiredViewAsType(source, R.id.seek_bar, "field 'seek_bar'", SeekBar.class);
    target.cardView = Utils.findRequiredViewAsType(source, R.id.card_volume, "field 'cardView'", CardView.class);
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.act_tv_register_new_user, "field 'imgBack'", ImageView.class);
  }

  @Override
  public void unbind() {
    SettingAct target = this.target;
    // A second call finds target already null and throws, so unbind must run exactly once per
    // binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is reset here, so a field added there must be added here
    // too.
    target.itemClear = null;
    target.itemLanguageSetting = null;
    target.itemUpdate = null;
    target.itemDiagnosis = null;
    target.itemCustomer = null;
    target.itemAbout = null;
    target.tvLoginOut = null;
    target.seek_bar = null;
    target.cardView = null;
    target.imgBack = null;
  }
}
