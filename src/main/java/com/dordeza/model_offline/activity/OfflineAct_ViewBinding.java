/*
 * Binds the back image and the recycler list of OfflineAct from the given source view by id and
 * type, and nulls both again on unbind.
 */
package com.dordeza.model_offline.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welnonix.lib_base.view.RecyclerEmptyView;
import com.dordeza.model_offline.R;

public class OfflineAct_ViewBinding implements Unbinder {
  public OfflineAct target;

  /**
   * Either lookup fails if its id is missing from source or has another view type.
   */
  public OfflineAct_ViewBinding(OfflineAct target, View source) {
    this.target = target;

    target.actTvRegisterNewUser = Utils.findRequiredViewAsType(source, R.id.act_tv_register_new_user, "field 'actTvRegisterNewUser'", ImageView.class);
    target.offlineRy = Utils.findRequiredViewAsType(source, R.id.offline_ry, "field 'offlineRy'", RecyclerEmptyView.class);
  }

  @Override
  public void unbind() {
    OfflineAct target = this.target;
    // A second unbind reaches this throw because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.actTvRegisterNewUser = null;
    target.offlineRy = null;
  }
}
