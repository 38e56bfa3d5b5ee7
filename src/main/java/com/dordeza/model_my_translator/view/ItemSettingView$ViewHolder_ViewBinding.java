/*
 * Wires the title, right-hand text and container views of an ItemSettingView row into its
 * ViewHolder by id and type, and nulls them on unbind.
 */
package com.dordeza.model_my_translator.view;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dordeza.model_my_translator.R;

public class ItemSettingView$ViewHolder_ViewBinding implements Unbinder {
  public ItemSettingView.ViewHolder target;

  /**
   * A missing id or wrong view type in source makes the matching lookup fail, so the row layout
   * must carry all three ids.
   */
  public ItemSettingView$ViewHolder_ViewBinding(ItemSettingView.ViewHolder target, View source) {
    this.target = target;

    target.itemInfo = Utils.findRequiredViewAsType(source, R.id.item_info, "field 'itemInfo'", TextView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    target.itemCl = Utils.findRequiredViewAsType(source, R.id.item_cl, "field 'itemCl'", ConstraintLayout.class);
  }

  @Override
  public void unbind() {
    ItemSettingView.ViewHolder target = this.target;
    // A second unbind call throws here, since the first one already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemInfo = null;
    target.tvRight = null;
    target.itemCl = null;
  }
}
