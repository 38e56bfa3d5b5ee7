/*
 * Wires the four child views of an ItemSettingImgView row into its ViewHolder fields by resource
 * id and type, then clears them again on unbind.
 */
package com.dordeza.model_my_translator.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dordeza.model_my_translator.R;

public class ItemSettingImgView$ViewHolder_ViewBinding implements Unbinder {
  public ItemSettingImgView.ViewHolder target;

  /**
   * Each lookup fails at once if source lacks the id or the view found has another type, so the
   * row layout must define all four ids.
   */
  public ItemSettingImgView$ViewHolder_ViewBinding(ItemSettingImgView.ViewHolder target, View source) {
    this.target = target;

    target.itemInfo = Utils.findRequiredViewAsType(source, R.id.item_info, "field 'itemInfo'", TextView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    target.itemCl = Utils.findRequiredViewAsType(source, R.id.item_cl, "field 'itemCl'", ConstraintLayout.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.image_right, "field 'imageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    ItemSettingImgView.ViewHolder target = this.target;
    // Because target is nulled just below, any second unbind call reaches this throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemInfo = null;
    target.tvRight = null;
    target.itemCl = null;
    target.imageView = null;
  }
}
