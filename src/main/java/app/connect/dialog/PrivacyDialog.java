/*
 * Full-width-ratio modal dialog with two buttons, agree and refuse, whose click handlers the
 * caller supplies. BaseDialog drives the lifecycle: it takes the layout id, locates the content
 * view, and then calls setupView to bind the two button fields.
 */
package app.connect.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.dordeza.model_my_translator.R;

import app.dialog.BaseDialog;

public class PrivacyDialog extends BaseDialog {

    /**
     * Both buttons stay null until setupView runs, so setAgree and setCancel must only be called
     * after the dialog view is built.
     */
    public View refuseButton;
    public View agreeButton;

    public PrivacyDialog(Activity activity) {
        super(activity);
    }

    /**
     * Returns this so the caller can chain setCancel; setCancel itself returns nothing.
     */
    public PrivacyDialog setAgree(View.OnClickListener listener) {
        agreeButton.setOnClickListener(listener);
        return this;
    }

    public void setCancel(View.OnClickListener listener) {
        refuseButton.setOnClickListener(listener);
    }

    @Override
    public double getWidthRatio() {
        // 0.8 means the dialog takes eighty percent of whatever width BaseDialog measures against.
        return 0.8;
    }

    @Override
    public void setupView(View dialogView) {
        agreeButton = dialogView.findViewById(R.id.dialog_privacy_agree);
        refuseButton = dialogView.findViewById(R.id.dialog_privacy_refused);
    }

    @Override
    public View findLayoutView(View rootView) {
        return rootView.findViewById(R.id.dialog_privacy);
    }

    @Override
    public boolean isCancelable() {
        // Together with isCanceledOnTouchOutside, this forces the user to pick one of the two
        // buttons.
        return false;
    }

    @Override
    public boolean isCanceledOnTouchOutside() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_dissconnect_dev;
    }

    @Override
    public void setupDialog(Dialog dialog) {

    }

    @Override
    public boolean isFullHeight() {
        return false;
    }
}
