/*
 * Binds the four child views of a row to its holder from an inflated layout: the container, icon,
 * text and divider. A lookup fails at once when an id is absent or a typed view has another class.
 * unbind drops all references and throws if the binding was already cleared.
 */
package com.dordeza.model_main.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dordeza.model_main.R;

public class MeFragmentItemView$ViewHolder_ViewBinding implements Unbinder {
  public MeFragmentItemView.ViewHolder target;

  public MeFragmentItemView$ViewHolder_ViewBinding(MeFragmentItemView.ViewHolder target,
      View source) {
    this.target = target;

    target.constraintLayout = Utils.findRequiredViewAsType(source, R.id.item_cl, "field 'constraintLayout'", ConstraintLayout.class);
    target.itemImg = Utils.findRequiredViewAsType(source, R.id.item_img, "field 'itemImg'", ImageView.class);
    target.itemInfo = Utils.findRequiredViewAsType(source, R.id.item_info, "field 'itemInfo'", TextView.class);
    // The divider is fetched untyped because the holder declares it as a plain View.
    target.line = Utils.findRequiredView(source, R.id.item_line, "field 'line'");
  }

  @Override
  public void unbind() {
    MeFragmentItemView.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.constraintLayout = null;
    target.itemImg = null;
    target.itemInfo = null;
    target.line = null;
  }
}
