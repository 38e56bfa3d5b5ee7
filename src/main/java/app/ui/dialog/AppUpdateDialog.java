/*
 * Non-cancelable update prompt at 80% width built from dialog_app_update. setupView binds the
 * agree button, refuse button and info text, and the public setters then attach caller listeners,
 * fill the message and show or hide the refuse button.
 */
package app.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.dordeza.model_main.R;

import app.dialog.BaseDialog;

public class AppUpdateDialog extends BaseDialog {

    public TextView refuseButton;
    public TextView infoText;
    public TextView agreeButton;

    public AppUpdateDialog(Activity activity) {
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
        return R.layout.dialog_app_update;
    }

    @Override
    public void setupDialog(Dialog dialog) {

    }

    /**
     * Fills the three view fields. Until it has run they are null, so every setter below must be
     * called after it.
     */
    @Override
    public void setupView(View view) {
        agreeButton = view.findViewById(R.id.dialog_privacy_agree);
        refuseButton = view.findViewById(R.id.dialog_privacy_refused);
        infoText = view.findViewById(R.id.dialog_privacy_info_1);
    }

    @Override
    public View findLayoutView(View rootView) {
        return rootView.findViewById(R.id.dialog_clear_cache);
    }

    public void cancel(View.OnClickListener onClickListener) {
        refuseButton.setOnClickListener(onClickListener);
    }

    public void sure(View.OnClickListener clickListener) {
        agreeButton.setOnClickListener(clickListener);
    }

    /**
     * Long-press handler on the same agree button that sure() uses for taps; the two can be set
     * independently.
     */
    public void test(View.OnLongClickListener longClickListener) {
        agreeButton.setOnLongClickListener(longClickListener);
    }

    public void setInfoText(String infoText) {
        this.infoText.setText(infoText);
    }

    /**
     * Uses GONE rather than INVISIBLE, so the hidden button takes no space in the layout.
     */
    public void setRefuseButtonVisible(boolean isShow) {
        refuseButton.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }
}
