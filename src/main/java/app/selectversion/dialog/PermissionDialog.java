/*
 * Shows a permission notice at 0.8 width whose text is the permission string with the app name
 * from build info filled in. Back and outside taps cannot dismiss it, leaving the agree button
 * wired through setAgree as the way out.
 */
package app.selectversion.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.dordeza.model_connect_ble.R;

import app.config.store.AppConfig;
import app.dialog.BaseDialog;

/**
 * 权限弹窗
 */
public class PermissionDialog extends BaseDialog {
    /**
     * Kept so setupView can read string resources from the activity that created the dialog.
     */
    public Activity activity2;
    public View agreeButton;
    public PermissionDialog(Activity activity2) {
        super(activity2);
        this.activity2 = activity2;
    }

    @Override
    public void setupView(View view) {
        agreeButton = view.findViewById(R.id.dialog_privacy_agree);
        TextView tvPermission = view.findViewById(R.id.tv);
        String appName = AppConfig.getInstance().getBuildInfo().getAppName();
        String permission = activity2.getResources().getString(R.string.permission);
        // String.format inserts the app name into the permission string resource.
        String str = String.format(permission, appName);
        tvPermission.setText(str);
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
        return R.layout.dialog_permission;
    }

    @Override
    public double getWidthRatio() {
        return 0.8;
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
     * Relies on setupView having assigned agreeButton. Calling it earlier throws; it returns this
     * for chaining.
     */
    public PermissionDialog setAgree(View.OnClickListener listener) {
        agreeButton.setOnClickListener(listener);
        return this;
    }
}
