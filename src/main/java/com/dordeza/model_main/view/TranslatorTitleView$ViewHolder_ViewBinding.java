/*
 * Binds a language title's text view and its clickable select area from an inflated layout, and
 * unbind clears both and throws on a second call. The title must exist as a TextView, while the
 * select area may be any View.
 */
package com.dordeza.model_main.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dordeza.model_main.R;

public class TranslatorTitleView$ViewHolder_ViewBinding implements Unbinder {
  public TranslatorTitleView.ViewHolder target;

  public TranslatorTitleView$ViewHolder_ViewBinding(TranslatorTitleView.ViewHolder target,
      View source) {
    this.target = target;

    target.languageTitle = Utils.findRequiredViewAsType(source, R.id.language_title, "field 'languageTitle'", TextView.class);
    target.view = Utils.findRequiredView(source, R.id.item_language_select, "field 'view'");
  }

  @Override
  public void unbind() {
    TranslatorTitleView.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.languageTitle = null;
    target.view = null;
  }
}
