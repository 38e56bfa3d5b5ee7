/*
 * Modal upgrade prompt with an info line, an optional red warning line and two text buttons.
 * BaseDialog inflates the layout and calls setupView to bind the four TextView fields. Only after
 * that can the setters change texts, listeners and visibility. The caller drives every visual
 * state: it can hide the refuse button, show or hide the warning, and disable agree.
 */
package app.connect.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.dordeza.model_my_translator.R;

import app.dialog.BaseDialog;

public class UpdateDialog extends BaseDialog {

    /**
     * All four fields are null until setupView runs; every setter below dereferences them.
     */
    public TextView refuseText;
    public TextView agreeText;
    public TextView redInfo;
    public TextView infoText;

    public UpdateDialog(Activity activity) {
        super(activity);
    }

    public void setAgree(View.OnClickListener listener) {
        agreeText.setOnClickListener(listener);
    }

    public void setCancel(View.OnClickListener listener) {
        refuseText.setOnClickListener(listener);
    }

    public void setCancelText(String text, View.OnClickListener listener) {
        refuseText.setText(text);
        refuseText.setOnClickListener(listener);
    }

    /**
     * Setting the text also makes the line visible, so a single call is enough to show a warning.
     */
    public void setRedInfo(String infoText) {
        redInfo.setText(infoText);
        redInfo.setVisibility(View.VISIBLE);
    }

    public void setAgreeText(String text, View.OnClickListener listener) {
        agreeText.setText(text);
        agreeText.setOnClickListener(listener);
    }

    public void setInfo(String infoText) {
        // The parameter shadows the field, so this. is needed to reach the TextView.
        this.infoText.setText(infoText);
    }

    /**
     * GONE collapses the refuse button's space, unlike hideRedInfo.
     */
    public void hideRefuse() {
        refuseText.setVisibility(View.GONE);
    }

    /**
     * INVISIBLE keeps the warning line's space, so the layout does not shift when it is hidden.
     */
    public void hideRedInfo() {
        redInfo.setVisibility(View.INVISIBLE);
    }

    /**
     * Only the look and clickability change. Android's setOnClickListener sets clickable back to
     * true, so calling setAgree or setAgreeText afterwards re-enables the button.
     */
    public void disableAgree() {
        agreeText.setBackgroundResource(R.drawable.bg_dialog_cancel);
        agreeText.setClickable(false);
    }

    @Override
    public double getWidthRatio() {
        return 0.8;
    }

    @Override
    public void setupView(View dialogView) {
        agreeText = dialogView.findViewById(R.id.dialog_privacy_agree);
        refuseText = dialogView.findViewById(R.id.dialog_privacy_refused);
        redInfo = dialogView.findViewById(R.id.info_red);
        infoText = dialogView.findViewById(R.id.info);
    }

    @Override
    public View findLayoutView(View rootView) {
        return rootView.findViewById(R.id.dialog_privacy);
    }

    @Override
    public boolean isCancelable() {
        // With touch-outside also off, the dialog closes only through a button handler.
        return false;
    }

    @Override
    public boolean isCanceledOnTouchOutside() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_update_dev;
    }

    @Override
    public void setupDialog(Dialog dialog) {

    }

    @Override
    public boolean isFullHeight() {
        return false;
    }
}
