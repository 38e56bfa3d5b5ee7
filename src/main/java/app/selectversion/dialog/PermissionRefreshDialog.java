/*
 * Shows the permission refresh layout as a dialog at 0.9 width and wrapped height. It cannot be
 * cancelled by back or an outside tap; the agree button wired through setAgree is the only action
 * this class sets up.
 */
package app.selectversion.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.dordeza.model_connect_ble.R;

import app.dialog.BaseDialog;

public class PermissionRefreshDialog extends BaseDialog {


    public View agreeButton;
    public PermissionRefreshDialog(Activity activity2) {
        super(activity2);
    }

    @Override
    public void setupView(View view) {
        agreeButton = view.findViewById(R.id.dialog_privacy_agree);

    }

    @Override
    public View findLayoutView(View view) {
        return view.findViewById(R.id.dialog_permission);
    }

    @Override
    public void setupDialog(Dialog dialog) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_permission_refresh;
    }

    @Override
    public double getWidthRatio() {
        return 0.9;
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

    /**
     * agreeButton exists only after setupView runs, so call this afterwards. The returned dialog
     * allows chaining.
     */
    public PermissionRefreshDialog setAgree(View.OnClickListener listener) {
        agreeButton.setOnClickListener(listener);
        return this;
    }
}
