/*
 * Revalidates the book-name field of an AddBookDialog on every text change and reaches its views
 * through the dialog's static getters. The emptiness check sets the base look, and the space check
 * after it can override the confirm button, so the order of the two blocks matters.
 */
package app.study.dialog;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.welnonix.model_study.R;

public class AddBookNameWatcher implements TextWatcher {

    public final AddBookDialog dialog;

    public AddBookNameWatcher(AddBookDialog addBookDialog) {
        this.dialog=addBookDialog;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if(TextUtils.isEmpty(s)){
            AddBookDialog.getSureButton(dialog).setBackgroundResource(R.drawable.bg_dialog_cancel_drawable);
            AddBookDialog.getSureButton(dialog).setClickable(false);
            AddBookDialog.getAddBookView(dialog).setBackgroundColor(Color.parseColor("#DDDDDD"));
            AddBookDialog.getDeleteButton(dialog).setVisibility(View.GONE);
        }else{
            AddBookDialog.getSureButton(dialog).setBackgroundResource(R.drawable.bg_dialog_sure);
            AddBookDialog.getAddBookView(dialog).setBackgroundColor(Color.parseColor("#333333"));
            AddBookDialog.getSureButton(dialog).setClickable(true);
            AddBookDialog.getDeleteButton(dialog).setVisibility(View.VISIBLE);
        }
        // This runs after the emptiness branch, so a space wins. For "my book" the first branch
        // enables the confirm button, then this branch disables it and shows the error. For
        // "mybook" the button stays enabled and the error is hidden.
        if (s.toString().contains(" ")) {
            AddBookDialog.getErrorText(dialog).setVisibility(View.VISIBLE);
            AddBookDialog.getSureButton(dialog).setBackgroundResource(R.drawable.bg_dialog_cancel_drawable);
            AddBookDialog.getSureButton(dialog).setClickable(false);
        } else {
            AddBookDialog.getErrorText(dialog).setVisibility(View.GONE);
        }

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
