/*
 * Butter Knife binder for RecordFileAct's title image, list and empty view. It looks each one up
 * by id when constructed and nulls them again on unbind. A missing id or wrong view type makes
 * binding fail.
 */
package com.dordeza.model_record.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welnonix.lib_base.view.RecyclerEmptyView;
import com.dordeza.model_record.R;

public class RecordFileAct_ViewBinding implements Unbinder {
  public RecordFileAct target;

  public RecordFileAct_ViewBinding(RecordFileAct target, View source) {
    this.target = target;

    target.actTvRegisterNewUser = Utils.findRequiredViewAsType(source, R.id.act_tv_register_new_user, "field 'actTvRegisterNewUser'", ImageView.class);
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerEmptyView.class);
    // The empty placeholder stays a plain View, so no type check is made for it.
    target.empty = Utils.findRequiredView(source, R.id.item_record_empty, "field 'empty'");
  }

  @Override
  public void unbind() {
    RecordFileAct target = this.target;
    // A second unbind throws, because the target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.actTvRegisterNewUser = null;
    target.recycler = null;
    target.empty = null;
  }
}
