/*
 * Fixed success dialog from dialog_save_success with no bound views or buttons, so setupView and
 * setupDialog are empty. Back press and outside taps do not cancel it, so the code that shows it
 * must also dismiss it.
 */
package app.module.record.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.dordeza.model_record.R;

import app.dialog.BaseDialog;

public class SaveSuccessDialog extends BaseDialog {

    public SaveSuccessDialog(Activity context) {
        super(context);
    }

    @Override
    public View findLayoutView(View root) {
        // Returns the dialog_loading_view element as the layout view.
        return root.findViewById(R.id.dialog_loading_view);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_save_success;
    }

    @Override
    public void setupDialog(Dialog dialog) {

    }

    @Override
    public void setupView(View root) {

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
