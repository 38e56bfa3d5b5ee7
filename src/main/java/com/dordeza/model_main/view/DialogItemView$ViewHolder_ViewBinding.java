/*
 * Binds the three views of a dialog item's holder from an inflated layout using ButterKnife
 * utilities, and later releases them. The constructor looks each child up by id and fails if one
 * is missing or has the wrong type. unbind releases the references once, and a second call throws.
 */
package com.dordeza.model_main.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dordeza.model_main.R;

public class DialogItemView$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holds the holder until unbind; null afterwards marks the binding as cleared.
   */
  public DialogItemView.ViewHolder target;

  public DialogItemView$ViewHolder_ViewBinding(DialogItemView.ViewHolder target, View source) {
    this.target = target;

    target.constraintLayout = Utils.findRequiredViewAsType(source, R.id.item_cl, "field 'constraintLayout'", ConstraintLayout.class);
    target.itemImg = Utils.findRequiredViewAsType(source, R.id.img, "field 'itemImg'", ImageView.class);
    target.itemInfo = Utils.findRequiredViewAsType(source, R.id.tv, "field 'itemInfo'", TextView.class);
  }

  @Override
  public void unbind() {
    DialogItemView.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so any repeated unbind stops at the null check above.
    this.target = null;

    target.constraintLayout = null;
    target.itemImg = null;
    target.itemInfo = null;
  }
}
