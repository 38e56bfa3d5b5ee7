/*
 * Binds the five views of MyStudyBookAct onto its public fields by id and clears them on unbind;
 * target holds the activity between the two calls.
 */
package com.welnonix.model_study.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welnonix.model_study.R;

public class MyStudyBookAct_ViewBinding implements Unbinder {
  public MyStudyBookAct target;

  public MyStudyBookAct_ViewBinding(MyStudyBookAct target, View source) {
    this.target = target;

    // The list is bound as a plain RecyclerView, unlike the RecyclerEmptyView on the word screens;
    // each lookup throws if the id is missing or the view is of another class.
    target.actMyBookRy = Utils.findRequiredViewAsType(source, R.id.act_my_book_ry, "field 'actMyBookRy'", RecyclerView.class);
    target.clAddBookButton = Utils.findRequiredViewAsType(source, R.id.cl_add_book_button, "field 'clAddBookButton'", ConstraintLayout.class);
    target.imgAddBookRename = Utils.findRequiredViewAsType(source, R.id.img_add_book_rename, "field 'imgAddBookRename'", ImageView.class);
    target.tvEdit = Utils.findRequiredViewAsType(source, R.id.tv_study_words_list_edit, "field 'tvEdit'", TextView.class);
    target.imgAddBookDelete = Utils.findRequiredViewAsType(source, R.id.img_add_book_delete, "field 'imgAddBookDelete'", ImageView.class);
  }

  @Override
  public void unbind() {
    MyStudyBookAct target = this.target;
    // Calling unbind twice throws, since the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.actMyBookRy = null;
    target.clAddBookButton = null;
    target.imgAddBookRename = null;
    target.tvEdit = null;
    target.imgAddBookDelete = null;
  }
}
