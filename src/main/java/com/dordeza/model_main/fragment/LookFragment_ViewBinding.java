/*
 * Attaches the views of the look screen's layout to the matching public fields of a LookFragment,
 * and later clears them. The constructor looks up the view for each field once under the given
 * root. unbind nulls the same eleven fields and drops the target, so a second unbind is refused.
 */
package com.dordeza.model_main.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welnonix.lib_base.view.RecyclerEmptyView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.dordeza.model_main.R;
import com.dordeza.model_main.view.SearchView;

public class LookFragment_ViewBinding implements Unbinder {
  public LookFragment target;

  /**
   * Each lookup is required. If an id is absent from source, or its view is not of the requested
   * class, the ButterKnife helper fails with an exception whose message names the quoted field
   * text. emptyV1 and emptyV2 are fetched as plain View, so no type check applies to them.
   */
  public LookFragment_ViewBinding(LookFragment target, View source) {
    this.target = target;

    target.search = Utils.findRequiredViewAsType(source, R.id.search, "field 'search'", SearchView.class);
    target.tvV1Info = Utils.findRequiredViewAsType(source, R.id.item_empty_v1_info, "field 'tvV1Info'", TextView.class);
    target.tvV2Info = Utils.findRequiredViewAsType(source, R.id.item_empty_v2_info, "field 'tvV2Info'", TextView.class);
    target.emptyV1 = Utils.findRequiredView(source, R.id.item_empty_v1, "field 'emptyV1'");
    target.emptyV2 = Utils.findRequiredView(source, R.id.item_empty_v2, "field 'emptyV2'");
    target.fragmentRecycler = Utils.findRequiredViewAsType(source, R.id.fragment_recycler, "field 'fragmentRecycler'", RecyclerEmptyView.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SmartRefreshLayout.class);
    target.fragmentTitleWaring = Utils.findRequiredViewAsType(source, R.id.fragment_title_waring, "field 'fragmentTitleWaring'", TextView.class);
    target.waring = Utils.findRequiredViewAsType(source, R.id.waring, "field 'waring'", ConstraintLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'tvTitle'", TextView.class);
    target.imgTitle = Utils.findRequiredViewAsType(source, R.id.title_img, "field 'imgTitle'", ImageView.class);
  }

  @Override
  public void unbind() {
    LookFragment target = this.target;
    // A null target means unbind already ran. Reading the target into a local first lets this
    // guard and the clearing below work on one snapshot.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference before nulling the fields means this binding no longer holds the
    // fragment once it is done.
    this.target = null;

    target.search = null;
    target.tvV1Info = null;
    target.tvV2Info = null;
    target.emptyV1 = null;
    target.emptyV2 = null;
    target.fragmentRecycler = null;
    target.refresh = null;
    target.fragmentTitleWaring = null;
    target.waring = null;
    target.tvTitle = null;
    target.imgTitle = null;
  }
}
