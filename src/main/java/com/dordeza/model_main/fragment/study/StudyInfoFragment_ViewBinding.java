/*
 * Connects StudyInfoFragment's view fields to the views in its layout and later disconnects them.
 * The constructor looks up each of the eleven views by id in the source view, checks its type and
 * stores it on the target. unbind may run once, and it then sets every one of those fields back to
 * null.
 */
package com.dordeza.model_main.fragment.study;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dordeza.model_main.R;

public class StudyInfoFragment_ViewBinding implements Unbinder {
  public StudyInfoFragment target;

  public StudyInfoFragment_ViewBinding(StudyInfoFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from source or the view is not of the
    // given class; the quoted field name goes into that error message.
    target.tvStudyWords = Utils.findRequiredViewAsType(source, R.id.tv_study_words, "field 'tvStudyWords'", TextView.class);
    target.tvStudyDays = Utils.findRequiredViewAsType(source, R.id.tv_study_days, "field 'tvStudyDays'", TextView.class);
    target.tvStudyBookName = Utils.findRequiredViewAsType(source, R.id.tv_study_book_name, "field 'tvStudyBookName'", TextView.class);
    target.tvStudySelectBook = Utils.findRequiredViewAsType(source, R.id.tv_study_select_book, "field 'tvStudySelectBook'", TextView.class);
    target.pbStudyProgress = Utils.findRequiredViewAsType(source, R.id.pb_study_progress, "field 'pbStudyProgress'", ProgressBar.class);
    target.tvStudyGoStart = Utils.findRequiredViewAsType(source, R.id.tv_study_go_start, "field 'tvStudyGoStart'", TextView.class);
    target.tvStudy1 = Utils.findRequiredViewAsType(source, R.id.tv_study_1, "field 'tvStudy1'", TextView.class);
    target.tvStudy2 = Utils.findRequiredViewAsType(source, R.id.tv_study_2, "field 'tvStudy2'", TextView.class);
    target.tvStudy3 = Utils.findRequiredViewAsType(source, R.id.tv_study_3, "field 'tvStudy3'", TextView.class);
    target.tvStudySelectBookProgress = Utils.findRequiredViewAsType(source, R.id.tv_study_select_book_progress, "field 'tvStudySelectBookProgress'", TextView.class);
    target.imgStudyInfo = Utils.findRequiredViewAsType(source, R.id.img_study_info, "field 'imgStudyInfo'", ImageView.class);
  }

  @Override
  public void unbind() {
    StudyInfoFragment target = this.target;
    // A second unbind finds target already null and throws, so each binding must be unbound
    // exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to the views, so the fragment no longer
    // holds the view tree after unbinding.
    target.tvStudyWords = null;
    target.tvStudyDays = null;
    target.tvStudyBookName = null;
    target.tvStudySelectBook = null;
    target.pbStudyProgress = null;
    target.tvStudyGoStart = null;
    target.tvStudy1 = null;
    target.tvStudy2 = null;
    target.tvStudy3 = null;
    target.tvStudySelectBookProgress = null;
    target.imgStudyInfo = null;
  }
}
