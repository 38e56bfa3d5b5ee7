/*
 * Log-upload dialog that reuses ClearCacheDialog's button ids and root id but adds an info text
 * and its own layout. The caller wires cancel and confirm, reports status through setInfoText, and
 * can call hideButtons to leave only the message. It declines back press and outside touches. Its
 * views are null until setupView runs.
 */
package app.setting.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.dordeza.model_setting.R;

import app.dialog.BaseDialog;

public class LogUploadDialog extends BaseDialog {
    public View cancelButton;

    public View confirmButton;
    public TextView infoText;

    public LogUploadDialog(Activity activity) {
        super(activity);
    }

    @Override
    public void setupView(View layout) {
        cancelButton = layout.findViewById(R.id.dialog_privacy_refused);
        confirmButton = layout.findViewById(R.id.dialog_privacy_agree);
        infoText = (TextView) layout.findViewById(R.id.dialog_privacy_info_1);
    }

    @Override
    public View findLayoutView(View parentView) {
        // The root id is shared with ClearCacheDialog, so dialog_log_upload must contain a view
        // with id dialog_clear_cache for this lookup to return it.
        return parentView.findViewById(R.id.dialog_clear_cache);
    }

    /**
     * Unlike ClearCacheDialog.cancel this returns nothing, so it cannot start a chain.
     */
    public void cancel(View.OnClickListener onClickListener) {
        cancelButton.setOnClickListener(onClickListener);
    }

    public void clearCache(View.OnClickListener onClickListener) {
        confirmButton.setOnClickListener(onClickListener);
    }

    @Override
    public void setupDialog(Dialog dialog) {

    }

    @Override
    public boolean isFullHeight() {
        return false;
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
    public int getLayoutId() {
        return R.layout.dialog_log_upload;
    }

    @Override
    public double getWidthRatio() {
        return 0.8;
    }

    /**
     * With back and outside touches already declined, hiding both buttons leaves closing entirely
     * to code, such as a later dismiss() call.
     */
    public void hideButtons() {
        cancelButton.setVisibility(View.GONE);
        confirmButton.setVisibility(View.GONE);
    }

    public void setInfoText(String log) {
        infoText.setText(log);
    }
}
