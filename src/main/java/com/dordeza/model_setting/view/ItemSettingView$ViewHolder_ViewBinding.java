/*
 * Butter Knife binding for ItemSettingView.ViewHolder. The constructor looks up three views by id
 * in the inflated layout and assigns them to the holder's fields, and unbind nulls those fields
 * again.
 */
package com.dordeza.model_setting.view;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dordeza.model_setting.R;

public class ItemSettingView$ViewHolder_ViewBinding implements Unbinder {
  public ItemSettingView.ViewHolder target;

  public ItemSettingView$ViewHolder_ViewBinding(ItemSettingView.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type; the quoted
    // field name is used in that error message.
    target.itemInfo = Utils.findRequiredViewAsType(source, R.id.item_info, "field 'itemInfo'", TextView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    target.itemCl = Utils.findRequiredViewAsType(source, R.id.item_cl, "field 'itemCl'", ConstraintLayout.class);
  }

  @Override
  public void unbind() {
    ItemSettingView.ViewHolder target = this.target;
    // unbind works only once; a second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemInfo = null;
    target.tvRight = null;
    target.itemCl = null;
  }
}
