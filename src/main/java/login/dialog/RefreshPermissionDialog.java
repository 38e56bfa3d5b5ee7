/*
 * Shows a dialog that cannot be cancelled, with a width ratio of 0.9 and the
 * dialog_permission_refresh layout. It has no text to fill in. The agree button is found in
 * setupView, and its click handler is supplied through setAgree.
 */
package login.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import app.dialog.BaseDialog;

import com.dordeza.model_login.R;

public class RefreshPermissionDialog extends BaseDialog {
    public View agreeButton;

    public RefreshPermissionDialog(Activity activity) {
        super(activity);
    }

    @Override
    public void setupView(View root) {
        agreeButton = root.findViewById(R.id.dialog_privacy_agree);
    }

    @Override
    public void setupDialog(Dialog dialog) {

    }

    @Override
    public View findLayoutView(View dialogRoot) {
        // Looks up the same dialog_permission id that PermissionDialog uses, here inside the
        // dialog_permission_refresh layout.
        return dialogRoot.findViewById(R.id.dialog_permission);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_permission_refresh;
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
        return 0.9;
    }

    /**
     * Throws NullPointerException if called before setupView has assigned agreeButton.
     */
    public RefreshPermissionDialog setAgree(View.OnClickListener listener) {
        agreeButton.setOnClickListener(listener);
        return this;
    }


}
