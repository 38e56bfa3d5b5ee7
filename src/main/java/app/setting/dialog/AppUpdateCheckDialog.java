/*
 * Update prompt at 0.8 width ratio that declines back press and outside touches. Its text views
 * are null until setupView binds them, so setInfoText, setAgreeText, hideRefuseButton,
 * setupListeners and clearCache must come after setupView has run. The caller fills in the texts,
 * attaches the agree action, and either wires the refuse button to dismiss or hides it.
 */
package app.setting.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.dordeza.model_setting.R;

import app.dialog.BaseDialog;

public class AppUpdateCheckDialog extends BaseDialog {
    public TextView infoText;
    public TextView refuseUpdateButton;
    public TextView agreeButton;

    public AppUpdateCheckDialog(Activity activity) {
        super(activity);
    }

    @Override
    public void setupView(View layout) {
        refuseUpdateButton = (TextView) layout.findViewById(R.id.dialog_privacy_refused_update);
        agreeButton = (TextView) layout.findViewById(R.id.dialog_privacy_agree);
        infoText = (TextView) layout.findViewById(R.id.dialog_privacy_info_1);
    }

    @Override
    public View findLayoutView(View parentView) {
        return parentView.findViewById(R.id.dialog_app_update);
    }

    /**
     * Attaches the listener to the agree button, the prompt's confirm action.
     */
    public void clearCache(View.OnClickListener onClickListener) {
        agreeButton.setOnClickListener(onClickListener);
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

    /**
     * Together with isCancelable returning false, closing relies on the refuse button once
     * setupListeners runs, or on the caller's agree listener.
     */
    @Override
    public boolean isCanceledOnTouchOutside() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_app_update_check;
    }

    @Override
    public double getWidthRatio() {
        return 0.8;
    }

    /**
     * Without this call the refuse button stays visible but does nothing.
     */
    public void setupListeners() {
        this.refuseUpdateButton.setOnClickListener(view -> dismiss());
    }

    /**
     * GONE rather than INVISIBLE, so the hidden button takes no space in the layout.
     */
    public void hideRefuseButton() {
        this.refuseUpdateButton.setVisibility(View.GONE);
    }

    public void setAgreeText(String downloadString) {
        this.agreeButton.setText(downloadString);
    }

    public void setInfoText(String log) {
        this.infoText.setText(log);
    }
}
