/*
 * Attaches nine views from the me layout to the matching public @BindView fields of a MeFragment,
 * and later clears them. It is created through ButterKnife.bind in MeFragment.initViews.
 * userHeardView and updateDialog are not among these fields, so they are never set or cleared
 * here.
 */
package com.dordeza.model_main.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dordeza.model_main.R;
import com.dordeza.model_main.view.MeFragmentItemRightView;
import com.dordeza.model_main.view.MeFragmentItemView;

public class MeFragment_ViewBinding implements Unbinder {
  public MeFragment target;

  /**
   * Every lookup is required. A missing id, or a view of the wrong class, fails with an exception
   * naming the quoted field, so a layout change must keep these ids and types.
   */
  public MeFragment_ViewBinding(MeFragment target, View source) {
    this.target = target;

    target.itemMyTranslator = Utils.findRequiredViewAsType(source, R.id.item_my_translator, "field 'itemMyTranslator'", MeFragmentItemRightView.class);
    target.itemOffline = Utils.findRequiredViewAsType(source, R.id.item_offline, "field 'itemOffline'", MeFragmentItemView.class);
    target.itemRecord = Utils.findRequiredViewAsType(source, R.id.item_record, "field 'itemRecord'", MeFragmentItemView.class);
    target.itemAfterSale = Utils.findRequiredViewAsType(source, R.id.item_after_sale, "field 'itemAfterSale'", MeFragmentItemView.class);
    target.itemFeedback = Utils.findRequiredViewAsType(source, R.id.item_feedback, "field 'itemFeedback'", MeFragmentItemView.class);
    target.itemSetting = Utils.findRequiredViewAsType(source, R.id.item_setting, "field 'itemSetting'", MeFragmentItemView.class);
    target.itemMyBook = Utils.findRequiredViewAsType(source, R.id.item_my_book, "field 'itemMyBook'", MeFragmentItemView.class);
    target.textViewPhone = Utils.findRequiredViewAsType(source, R.id.user_phone, "field 'textViewPhone'", TextView.class);
    target.constraintLayout = Utils.findRequiredViewAsType(source, R.id.fragment_me_heard, "field 'constraintLayout'", ConstraintLayout.class);
  }

  @Override
  public void unbind() {
    MeFragment target = this.target;
    // A second unbind finds the target already null and throws instead of silently passing.
    // Nulling the reference before the fields means this binding stops holding the fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemMyTranslator = null;
    target.itemOffline = null;
    target.itemRecord = null;
    target.itemAfterSale = null;
    target.itemFeedback = null;
    target.itemSetting = null;
    target.itemMyBook = null;
    target.textViewPhone = null;
    target.constraintLayout = null;
  }
}
