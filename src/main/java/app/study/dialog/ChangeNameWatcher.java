/*
 * Validates the rename field of a ChangeNameDialog on each text change and uses the dialog's
 * static getters to reach its views. The empty check picks the base state of the background, the
 * confirm view and the delete icon. The space check that follows may then disable the confirm view
 * again.
 */
package app.study.dialog;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.welnonix.model_study.R;

public class ChangeNameWatcher implements TextWatcher {

    public final ChangeNameDialog dialog;

    public ChangeNameWatcher(ChangeNameDialog changeNameWatcher) {
        this.dialog=changeNameWatcher;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if(TextUtils.isEmpty(s)){
            ChangeNameDialog.getItemView(dialog).setBackgroundColor(Color.parseColor("#DDDDDD"));
            ChangeNameDialog.getSureView(dialog).setClickable(false);
            ChangeNameDialog.getSureView(dialog).setBackgroundResource(R.drawable.bg_dialog_cancel_drawable);
            ChangeNameDialog.getDeleteButton(dialog).setVisibility(View.GONE);
        }else{
            ChangeNameDialog.getItemView(dialog).setBackgroundColor(Color.parseColor("#333333"));
            ChangeNameDialog.getSureView(dialog).setClickable(true);
            ChangeNameDialog.getSureView(dialog).setBackgroundResource(R.drawable.bg_dialog_sure);
            ChangeNameDialog.getDeleteButton(dialog).setVisibility(View.VISIBLE);
        }
        // For example, "new name" is non-empty, so the branch above enables the confirm view, but
        // the space then shows the error and disables it. "newname" keeps the view enabled with
        // the error hidden.
        if (s.toString().contains(" ")) {
            ChangeNameDialog.getErrorText(dialog).setVisibility(View.VISIBLE);
            ChangeNameDialog.getSureView(dialog).setBackgroundResource(R.drawable.bg_dialog_cancel_drawable);
            ChangeNameDialog.getSureView(dialog).setClickable(false);
        } else {
            ChangeNameDialog.getErrorText(dialog).setVisibility(View.GONE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
