/*
 * Connects StudyWordsListAct's view fields to its layout and later clears them. The constructor
 * finds each view by id in source and assigns it to the matching target field. ButterKnife's
 * required lookups throw if an id is missing or the view has the wrong type, and the message names
 * the field. unbind drops the target reference first and then nulls every view field, so a second
 * call finds no target and throws.
 */
package com.welnonix.model_study.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welnonix.model_study.R;

public class StudyWordsListAct_ViewBinding implements Unbinder {
  public StudyWordsListAct target;

  public StudyWordsListAct_ViewBinding(StudyWordsListAct target, View source) {
    this.target = target;

    target.actTvRegisterNewUser = Utils.findRequiredViewAsType(source, R.id.act_tv_register_new_user, "field 'actTvRegisterNewUser'", ImageView.class);
    target.ryStudyWordsList = Utils.findRequiredViewAsType(source, R.id.ry_study_words_list, "field 'ryStudyWordsList'", RecyclerView.class);
    target.imgStudyWordsListAllSelect = Utils.findRequiredViewAsType(source, R.id.img_study_words_list_all_select, "field 'imgStudyWordsListAllSelect'", ImageView.class);
    target.tvStudyWordsListSelect = Utils.findRequiredViewAsType(source, R.id.tv_study_words_list_select, "field 'tvStudyWordsListSelect'", TextView.class);
    target.tvStudyWordsListStart = Utils.findRequiredViewAsType(source, R.id.tv_study_words_list_start, "field 'tvStudyWordsListStart'", TextView.class);
    target.tvStudyWordsListTitle = Utils.findRequiredViewAsType(source, R.id.tv_study_words_list_title, "field 'tvStudyWordsListTitle'", TextView.class);
    // waringView is bound as a plain View, so no type check is made on it.
    target.waringView = Utils.findRequiredView(source, R.id.ic_study_red_waring, "field 'waringView'");
    target.waringTv = Utils.findRequiredViewAsType(source, R.id.fragment_title_waring, "field 'waringTv'", TextView.class);
  }

  @Override
  public void unbind() {
    StudyWordsListAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.actTvRegisterNewUser = null;
    target.ryStudyWordsList = null;
    target.imgStudyWordsListAllSelect = null;
    target.tvStudyWordsListSelect = null;
    target.tvStudyWordsListStart = null;
    target.tvStudyWordsListTitle = null;
    target.waringView = null;
    target.waringTv = null;
  }
}
