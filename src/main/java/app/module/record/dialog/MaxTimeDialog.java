/*
 * One-button notice dialog with width ratio 0.8 that back press and outside taps do not cancel.
 * Nothing here dismisses it, so the listener given to sure has to close it.
 */
package app.module.record.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.dordeza.model_record.R;

import app.dialog.BaseDialog;

public class MaxTimeDialog extends BaseDialog {

    public View agreeView;

    public MaxTimeDialog(Activity context) {
        super(context);
    }

    @Override
    public void setupView(View root) {
        agreeView = root.findViewById(R.id.dialog_privacy_agree);
    }

    @Override
    public View findLayoutView(View root) {
        return root.findViewById(R.id.dialog_permission);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_max_record_time;
    }

    /**
     * Needs setupView to have set agreeView; passing null clears the click handler.
     */
    public void sure(View.OnClickListener onClickListener) {
        agreeView.setOnClickListener(onClickListener);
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
    public double getWidthRatio() {
        return 0.8;
    }
}
