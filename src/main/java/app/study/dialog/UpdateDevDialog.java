/*
 * Non-cancelable dialog with an agree view, a refuse view and two text lines, all found in
 * setupView. Callers fill the texts with setInfo and setRedInfo and attach actions with setAgree
 * and setCancel. They can reduce it to a one-button notice by hiding the refuse view or disabling
 * the agree view with disableAgree. Every method here uses fields set in setupView.
 */
package app.study.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.welnonix.model_study.R;

import app.dialog.BaseDialog;

public class UpdateDevDialog extends BaseDialog {

    public TextView agreeView;

    public TextView redInfoText;

    public TextView infoText;

    public TextView refusedView;

    public UpdateDevDialog(Activity activity) {
        super(activity);
    }

    @Override
    public void setupDialog(Dialog dialog) {

    }

    @Override
    public boolean isFullHeight() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_update_dev;
    }

    @Override
    public boolean isCancelable() {
        return false;
    }

    @Override
    public boolean isCanceledOnTouchOutside() {
        return false;
    }

    @Override
    public double getWidthRatio() {
        return 0.8;
    }

    @Override
    public View findLayoutView(View root) {
        return root.findViewById(R.id.dialog_privacy);
    }

    @Override
    public void setupView(View root) {
        agreeView = root.findViewById(R.id.dialog_privacy_agree);
        refusedView = root.findViewById(R.id.dialog_privacy_refused);
        redInfoText = root.findViewById(R.id.info_red);
        infoText = root.findViewById(R.id.info);
    }

    public void hideRefused() {
        refusedView.setVisibility(View.GONE);
    }

    public void hideRedInfo() {
        // INVISIBLE rather than GONE keeps the red line's space in the layout, so the surrounding
        // views do not shift.
        redInfoText.setVisibility(View.INVISIBLE);
    }

    /**
     * If setAgree runs after this, setOnClickListener makes the view clickable again, so call
     * disableAgree last to keep it disabled.
     */
    public void disableAgree() {
        agreeView.setBackgroundResource(R.drawable.bg_dialog_cancel_drawable);
        agreeView.setClickable(false);
    }

    public void setAgree(View.OnClickListener listener) {
        agreeView.setOnClickListener(listener);
    }

    public void setCancel(View.OnClickListener listener) {
        refusedView.setOnClickListener(listener);
    }

    public void setRedInfo(String info) {
        redInfoText.setText(info);
    }

    public void setInfo(String info) {
        infoText.setText(info);
    }
}
