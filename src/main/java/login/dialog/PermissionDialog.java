/*
 * Shows a dialog that cannot be cancelled, with a width ratio of 0.8, and reports consent through
 * a caller-supplied agree handler. setupView looks up the agree button and fills the notice text.
 * The notice text is the permission string resource used as a format pattern, with the build
 * channel from AppConfig substituted into it. setAgree only works after setupView has stored
 * agreeButton; before that the field is null.
 */
package login.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import app.config.store.AppConfig;
import app.dialog.BaseDialog;

import com.dordeza.model_login.R;

public class PermissionDialog extends BaseDialog {

    /**
     * Kept so setupView can read string resources from the activity that opened the dialog.
     */
    public Activity activity3;
    public View agreeButton;

    public PermissionDialog(Activity activity) {
        super(activity);
        activity3 = activity;
    }

    @Override
    public void setupView(View root) {
        agreeButton = root.findViewById(R.id.dialog_privacy_agree);

        TextView permission = root.findViewById(R.id.tv);
        String channel = AppConfig.getInstance().getBuildInfo().getChannel();
        // If the resource holds a %s placeholder, the channel name replaces it; a resource without
        // one is shown unchanged.
        permission.setText(String.format(activity3.getResources().getString(R.string.permission), channel));
    }

    @Override
    public void setupDialog(Dialog dialog) {

    }

    @Override
    public View findLayoutView(View dialogRoot) {
        return dialogRoot.findViewById(R.id.dialog_permission);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_permission;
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

    /**
     * Returns this so a caller can chain it straight after construction.
     */
    public PermissionDialog setAgree(View.OnClickListener listener) {
        agreeButton.setOnClickListener(listener);
        return this;
    }

}
