/*
 * Shows the GPS layout as a dialog at 0.9 width and wrapped height. Back and outside taps cannot
 * dismiss it, so the agree button wired through setAgree is the only exit this class provides.
 */
package app.selectversion.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.dordeza.model_connect_ble.R;

import app.dialog.BaseDialog;

public class GpsPermissionDialog extends BaseDialog {


    public View agreeButton;

    public GpsPermissionDialog(Activity activity) {
        super(activity);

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
        return R.layout.dialog_gps;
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
     * agreeButton is assigned only in setupView, so this must be called after the view is set up
     * or it throws. It returns this so calls can be chained.
     */
    public GpsPermissionDialog setAgree(View.OnClickListener listener) {
        agreeButton.setOnClickListener(listener);
        return this;
    }

}
