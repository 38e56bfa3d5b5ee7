package com.dordeza.model_my_translator.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dordeza.model_my_translator.R;
import com.dordeza.model_my_translator.view.ItemSettingImgView;
import com.dordeza.model_my_translator.view.ItemSettingView;

/**
 * Connects ConnectFragment's fields to views in the fragment layout and clears them again. The
 * constructor looks up each of the eleven views by id and type. A missing view or a view of the
 * wrong type fails at once, and the failure message names the field. unbind drops the target first
 * and then nulls every field, so the fragment no longer holds the views. A second unbind throws
 * IllegalStateException.
 */
public class ConnectFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind. Null here means the bindings were already
   * released.
   */
  public ConnectFragment target;

  public ConnectFragment_ViewBinding(ConnectFragment target, View source) {
    this.target = target;

    // Each lookup names the field in its message, so a layout mismatch reports which fragment
    // field could not be bound.
    target.actTvRegisterNewUser = Utils.findRequiredViewAsType(source, R.id.act_tv_register_new_user, "field 'actTvRegisterNewUser'", ImageView.class);
    target.tvPower = Utils.findRequiredViewAsType(source, R.id.power, "field 'tvPower'", TextView.class);
    target.info = Utils.findRequiredViewAsType(source, R.id.current_power, "field 'info'", TextView.class);
    target.itemSn = Utils.findRequiredViewAsType(source, R.id.item_sn, "field 'itemSn'", ItemSettingView.class);
    target.itemDev = Utils.findRequiredViewAsType(source, R.id.item_dev, "field 'itemDev'", ItemSettingImgView.class);
    target.itemRes = Utils.findRequiredViewAsType(source, R.id.item_res, "field 'itemRes'", ItemSettingView.class);
    target.layout = Utils.findRequiredViewAsType(source, R.id.fg_power_bg, "field 'layout'", ConstraintLayout.class);
    target.imgCharging = Utils.findRequiredViewAsType(source, R.id.charging, "field 'imgCharging'", ImageView.class);
    target.disconnect_dev = Utils.findRequiredViewAsType(source, R.id.disconnect_dev, "field 'disconnect_dev'", TextView.class);
    target.seek_bar = Utils.findRequiredViewAsType(source, R.id.seek_bar, "field 'seek_bar'", SeekBar.class);
    target.cardView = Utils.findRequiredViewAsType(source, R.id.card_volume, "field 'cardView'", CardView.class);
  }

  @Override
  public void unbind() {
    ConnectFragment target = this.target;
    // Guards against a double unbind. The second call finds target already null and throws instead
    // of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding lets go of the fragment before its fields are cleared, so this object no longer
    // references the fragment or its views.
    this.target = null;

    // Clears the same eleven fields the constructor set, letting the old view tree be released
    // while the fragment instance itself lives on.
    target.actTvRegisterNewUser = null;
    target.tvPower = null;
    target.info = null;
    target.itemSn = null;
    target.itemDev = null;
    target.itemRes = null;
    target.layout = null;
    target.imgCharging = null;
    target.disconnect_dev = null;
    target.seek_bar = null;
    target.cardView = null;
  }
}
