/*
 * Binds the four views of AddWordsCommitAct onto its public fields by id and clears them again on
 * unbind; target holds the activity between those two calls.
 */
package com.welnonix.model_study.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welnonix.lib_base.view.RecyclerEmptyView;
import com.welnonix.model_study.R;

public class AddWordsCommitAct_ViewBinding implements Unbinder {
  public AddWordsCommitAct target;

  public AddWordsCommitAct_ViewBinding(AddWordsCommitAct target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from source or the view is of another class, so a
    // layout change fails at bind time instead of leaving a null field.
    target.actTvRegisterNewUser = Utils.findRequiredViewAsType(source, R.id.act_tv_register_new_user, "field 'actTvRegisterNewUser'", ImageView.class);
    target.tvStudyWordsListTitle = Utils.findRequiredViewAsType(source, R.id.tv_study_words_list_title, "field 'tvStudyWordsListTitle'", TextView.class);
    target.studyWordListRy = Utils.findRequiredViewAsType(source, R.id.study_word_list_ry, "field 'studyWordListRy'", RecyclerEmptyView.class);
    target.actAddNewWordsTv = Utils.findRequiredViewAsType(source, R.id.act_add_new_words_tv, "field 'actAddNewWordsTv'", TextView.class);
  }

  @Override
  public void unbind() {
    AddWordsCommitAct target = this.target;
    // A second unbind throws rather than doing nothing, because the first call already set target
    // to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.actTvRegisterNewUser = null;
    target.tvStudyWordsListTitle = null;
    target.studyWordListRy = null;
    target.actAddNewWordsTv = null;
  }
}
