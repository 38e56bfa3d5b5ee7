/*
 * Non-cancelable 80%-wide update prompt from dialog_update_dev with an agree button, a refuse
 * button, a normal message and a separate red message. Callers fill the texts, attach tap
 * handlers, and can hide the refuse button or the red text or grey out the agree button. In debug
 * or test builds a long press on agree dismisses the dialog without running the tap handler.
 */
package app.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.dordeza.model_main.R;

import app.config.store.AppConfig;
import app.dialog.BaseDialog;

public class DevUpdateDialog extends BaseDialog {

    public TextView redInfoText;
    public TextView refuseButton;
    public TextView infoText;
    public TextView agreeButton;

    public DevUpdateDialog(Activity activity) {
        super(activity);
    }

    @Override
    public double getWidthRatio() {
        return 0.8;
    }

    @Override
    public boolean isCanceledOnTouchOutside() {
        return false;
    }

    @Override
    public boolean isCancelable() {
        return false;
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
    public void setupDialog(Dialog dialog) {

    }

    @Override
    public void setupView(View mDialogView) {
        agreeButton = mDialogView.findViewById(R.id.dialog_privacy_agree);
        refuseButton = mDialogView.findViewById(R.id.dialog_privacy_refused);
        redInfoText = mDialogView.findViewById(R.id.info_red);
        infoText = mDialogView.findViewById(R.id.info);
    }

    @Override
    public View findLayoutView(View rootView) {
        return rootView.findViewById(R.id.dialog_privacy);
    }

    public void hideRefuseButton() {
        refuseButton.setVisibility(View.GONE);
    }

    public void hideRedInfoText() {
        // INVISIBLE keeps the red text's space in the layout, unlike the GONE used for the refuse
        // button, so the surrounding views do not shift.
        redInfoText.setVisibility(View.INVISIBLE);
    }

    /**
     * Setting a click listener on an Android view makes it clickable again, so calling setAgree
     * after this undoes the disable; call this after setAgree.
     */
    public void disableAgreeButton() {
        agreeButton.setBackgroundResource(R.drawable.bg_dialog_cancel_drawable);
        agreeButton.setClickable(false);
    }

    public void setAgree(View.OnClickListener clickListener) {
        agreeButton.setOnClickListener(clickListener);
        // 满足构建条件时长按可直接关闭弹框
        if (AppConfig.getInstance().getBuildInfo().isDebug() || AppConfig.getInstance().getBuildInfo().isTest()) {
            // Returning true consumes the long press, so it is not also delivered as a tap.
            agreeButton.setOnLongClickListener(v -> {
                dismiss();
                return true;
            });
        }
    }

    public void setCancel(View.OnClickListener onClickListener) {
        refuseButton.setOnClickListener(onClickListener);
    }

    public void setRedInfoText(String infoText) {
        this.redInfoText.setText(infoText);
    }

    public void setInfoText(String infoText) {
        this.infoText.setText(infoText);
    }
}
