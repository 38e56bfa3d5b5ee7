/*
 * Non-cancelable two-button dialog whose confirm and cancel views are found in setupView and get
 * behavior only from the caller, through sure and cancel. Neither button dismisses the dialog
 * here, so each listener must do that itself if needed. Both setters need setupView to have run
 * first.
 */
package app.study.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.welnonix.model_study.R;

import app.dialog.BaseDialog;

public class StopDialog extends BaseDialog {

    public TextView sureView;

    public TextView cancelView;

    public StopDialog(Activity activity) {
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
        return R.layout.dialog_study_stop;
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
        return root.findViewById(R.id.dialog_clear_cache);
    }

    @Override
    public void setupView(View root) {
        sureView = root.findViewById(R.id.dialog_privacy_agree);
        cancelView = root.findViewById(R.id.dialog_privacy_refused);
    }

    public void sure(View.OnClickListener listener) {
        sureView.setOnClickListener(listener);
    }

    /**
     * Unlike the dialogs above, no dismiss is bound by default, so the cancel view does nothing
     * until this is called.
     */
    public void cancel(View.OnClickListener listener) {
        cancelView.setOnClickListener(listener);
    }
}
