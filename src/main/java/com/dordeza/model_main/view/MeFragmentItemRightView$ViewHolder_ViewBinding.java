/*
 * Binds the five child views of a row with a right-hand label: the container, icon, text, right
 * text and divider. Each lookup requires the id to exist and, except for the divider, to have the
 * given type. unbind nulls all five references and throws if it is called twice.
 */
package com.dordeza.model_main.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dordeza.model_main.R;

public class MeFragmentItemRightView$ViewHolder_ViewBinding implements Unbinder {
  public MeFragmentItemRightView.ViewHolder target;

  public MeFragmentItemRightView$ViewHolder_ViewBinding(MeFragmentItemRightView.ViewHolder target,
      View source) {
    this.target = target;

    target.constraintLayout = Utils.findRequiredViewAsType(source, R.id.item_cl, "field 'constraintLayout'", ConstraintLayout.class);
    target.itemImg = Utils.findRequiredViewAsType(source, R.id.item_img, "field 'itemImg'", ImageView.class);
    target.itemInfo = Utils.findRequiredViewAsType(source, R.id.item_info, "field 'itemInfo'", TextView.class);
    target.power = Utils.findRequiredViewAsType(source, R.id.item_right, "field 'power'", TextView.class);
    // The divider is taken as a plain View, so no type check applies; the row only changes its
    // visibility.
    target.line = Utils.findRequiredView(source, R.id.item_line, "field 'line'");
  }

  @Override
  public void unbind() {
    MeFragmentItemRightView.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.constraintLayout = null;
    target.itemImg = null;
    target.itemInfo = null;
    target.power = null;
    target.line = null;
  }
}
