/*
 * Connects StudySelectBookFragment's single list view to its layout and clears it again. The
 * constructor finds the RecyclerView by id and throws if it is absent or of another type. unbind
 * works once and then throws on any further call.
 */
package com.dordeza.model_main.fragment.study;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dordeza.model_main.R;

public class StudySelectBookFragment_ViewBinding implements Unbinder {
  public StudySelectBookFragment target;

  public StudySelectBookFragment_ViewBinding(StudySelectBookFragment target, View source) {
    this.target = target;

    target.ryStudySelectBook = Utils.findRequiredViewAsType(source, R.id.ry_study_select_book, "field 'ryStudySelectBook'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    StudySelectBookFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ryStudySelectBook = null;
  }
}
