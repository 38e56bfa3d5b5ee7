/*
 * Binds the ten views of BookWordsAct onto its public fields by id and clears them on unbind. The
 * constructor stores the activity in target, and unbind uses that reference to null every field
 * the constructor set, so the two calls go in that order, once each.
 */
package com.welnonix.model_study.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welnonix.lib_base.view.RecyclerEmptyView;
import com.welnonix.model_study.R;

public class BookWordsAct_ViewBinding implements Unbinder {
  public BookWordsAct target;

  /**
   * source is the root view that is searched; each lookup throws if its id is missing or the view
   * is of another class, and the message names the field.
   */
  public BookWordsAct_ViewBinding(BookWordsAct target, View source) {
    this.target = target;

    target.actTvRegisterNewUser = Utils.findRequiredViewAsType(source, R.id.act_tv_register_new_user, "field 'actTvRegisterNewUser'", ImageView.class);
    target.tvStudyWordsListTitle = Utils.findRequiredViewAsType(source, R.id.tv_study_words_list_title, "field 'tvStudyWordsListTitle'", TextView.class);
    target.tvStudyWordsListEdit = Utils.findRequiredViewAsType(source, R.id.tv_study_words_list_edit, "field 'tvStudyWordsListEdit'", TextView.class);
    target.imgStudyAddBookWord = Utils.findRequiredViewAsType(source, R.id.img_study_add_book_word, "field 'imgStudyAddBookWord'", ImageView.class);
    target.tvStudyAddBookWord = Utils.findRequiredViewAsType(source, R.id.tv_study_add_book_word, "field 'tvStudyAddBookWord'", TextView.class);
    target.actMyBookRy = Utils.findRequiredViewAsType(source, R.id.act_my_book_ry, "field 'actMyBookRy'", RecyclerEmptyView.class);
    target.imgStudyWordsListAllSelect = Utils.findRequiredViewAsType(source, R.id.img_study_words_list_all_select, "field 'imgStudyWordsListAllSelect'", ImageView.class);
    target.tvStudyWordsListSelect = Utils.findRequiredViewAsType(source, R.id.tv_study_words_list_select, "field 'tvStudyWordsListSelect'", TextView.class);
    // The bottom button area is bound as a ConstraintLayout, so the layout must declare it as one
    // for the cast to succeed.
    target.cl_study_book_button = Utils.findRequiredViewAsType(source, R.id.cl_study_book_button, "field 'cl_study_book_button'", ConstraintLayout.class);
    target.tvStudyWordsListStart = Utils.findRequiredViewAsType(source, R.id.tv_study_words_list_start, "field 'tvStudyWordsListStart'", TextView.class);
  }

  @Override
  public void unbind() {
    BookWordsAct target = this.target;
    // A second call throws because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled here, so the activity no longer holds its views
    // once the binding is cleared.
    target.actTvRegisterNewUser = null;
    target.tvStudyWordsListTitle = null;
    target.tvStudyWordsListEdit = null;
    target.imgStudyAddBookWord = null;
    target.tvStudyAddBookWord = null;
    target.actMyBookRy = null;
    target.imgStudyWordsListAllSelect = null;
    target.tvStudyWordsListSelect = null;
    target.cl_study_book_button = null;
    target.tvStudyWordsListStart = null;
  }
}
