/*
 * Looks up the fragment's list and play image views in the inflated layout, failing if either id
 * is missing or has the wrong type, and clears both fields again on unbind.
 */
package com.welnonix.model_study.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welnonix.model_study.R;

public class StudyIngListFragment_ViewBinding implements Unbinder {
  public StudyIngListFragment target;

  public StudyIngListFragment_ViewBinding(StudyIngListFragment target, View source) {
    this.target = target;

    target.ryStudyIngList = Utils.findRequiredViewAsType(source, R.id.ry_study_ing_list, "field 'ryStudyIngList'", RecyclerView.class);
    target.imgStudyIng = Utils.findRequiredViewAsType(source, R.id.img_study_ing, "field 'imgStudyIng'", ImageView.class);
  }

  @Override
  public void unbind() {
    StudyIngListFragment target = this.target;
    // target is nulled by the first unbind, so a second call throws instead of clearing the fields
    // twice.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.ryStudyIngList = null;
    target.imgStudyIng = null;
  }
}
