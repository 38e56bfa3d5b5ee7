/*
 * Binds DevUpdateIngFragment's progressbar and tv fields to views found by id under the given root
 * view. unbind clears those fields again.
 */
package com.dordeza.model_update_dev.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welnonix.lib_base.view.RoundProgressBar;
import com.dordeza.model_update_dev.R;

public class DevUpdateIngFragment_ViewBinding implements Unbinder {
  private DevUpdateIngFragment target;

  public DevUpdateIngFragment_ViewBinding(DevUpdateIngFragment target, View source) {
    this.target = target;

    target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressbar'", RoundProgressBar.class);
    target.tv = Utils.findRequiredViewAsType(source, R.id.tv, "field 'tv'", TextView.class);
  }

  @Override
  public void unbind() {
    DevUpdateIngFragment target = this.target;
    // unbind may run only once. target is nulled first, so a second call throws instead of
    // clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressbar = null;
    target.tv = null;
  }
}
