/*
 * Builds an exit-confirmation dialog on top of BaseDialog from the dialog_exit_app layout, and
 * lets the caller attach a click handler to its agree button.
 */
package app.exit.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import app.dialog.BaseDialog;

import com.dordeza.model_exit_app.R;

/**
 * 确认退出app
 */
public class ExitAppDialog extends BaseDialog {

    public View agreeView;

    public ExitAppDialog(Activity act) {
        super(act);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_exit_app;
    }

    @Override
    public View findLayoutView(View root) {
        return root.findViewById(R.id.dialog_permission);
    }

    @Override
    public void setupView(View root) {
        // Binds agreeView here, so it stays null until BaseDialog has run setupView.
        agreeView = root.findViewById(R.id.dialog_privacy_agree);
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
     * Neither back press nor a tap outside dismisses this dialog.
     */
    @Override
    public boolean isCanceledOnTouchOutside() {
        return false;
    }

    @Override
    public double getWidthRatio() {
        return 0.8;
    }

    /**
     * Call this only after setupView has run. Before then agreeView is null, and this line would
     * throw a NullPointerException.
     */
    public void setAgree(View.OnClickListener l){
        agreeView.setOnClickListener(l);
    }
}
