/*
 * Binds FeedAct's eight view fields from a root view and clears them again. The constructor looks
 * up each id as its required type and assigns it to the target. unbind drops the target reference
 * first, then nulls every field. A second unbind throws IllegalStateException because the target
 * is already null.
 */
package com.dordeza.model_feedback.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dordeza.model_feedback.R;

public class FeedAct_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a repeated unbind is detected.
   */
  public FeedAct target;

  public FeedAct_ViewBinding(FeedAct target, View source) {
    this.target = target;

    // Each lookup requires the view to exist with the given type; the quoted text names the field
    // in the failure message.
    target.actTvRegisterNewUser = Utils.findRequiredViewAsType(source, R.id.act_tv_register_new_user, "field 'actTvRegisterNewUser'", ImageView.class);
    target.actAddNewWordsEt = Utils.findRequiredViewAsType(source, R.id.act_add_new_words_et, "field 'actAddNewWordsEt'", EditText.class);
    target.actAddNewWordsSize = Utils.findRequiredViewAsType(source, R.id.act_add_new_words_size, "field 'actAddNewWordsSize'", TextView.class);
    target.contact = Utils.findRequiredViewAsType(source, R.id.contact, "field 'contact'", TextView.class);
    target.pleaseYouPhoneOrEmail = Utils.findRequiredViewAsType(source, R.id.please_you_phone_or_email, "field 'pleaseYouPhoneOrEmail'", EditText.class);
    target.pleaseUpdateImg = Utils.findRequiredViewAsType(source, R.id.please_update_img, "field 'pleaseUpdateImg'", TextView.class);
    target.actAddNewWordsRy = Utils.findRequiredViewAsType(source, R.id.act_add_new_words_ry, "field 'actAddNewWordsRy'", RecyclerView.class);
    target.actAddNewWordsTv = Utils.findRequiredViewAsType(source, R.id.act_add_new_words_tv, "field 'actAddNewWordsTv'", TextView.class);
  }

  @Override
  public void unbind() {
    FeedAct target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the views be collected once the activity is gone.
    target.actTvRegisterNewUser = null;
    target.actAddNewWordsEt = null;
    target.actAddNewWordsSize = null;
    target.contact = null;
    target.pleaseYouPhoneOrEmail = null;
    target.pleaseUpdateImg = null;
    target.actAddNewWordsRy = null;
    target.actAddNewWordsTv = null;
  }
}
