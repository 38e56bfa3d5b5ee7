/*
 * Confirmation dialog for clearing cache, at 0.8 width ratio, whose cancel and confirm buttons get
 * their behaviour only from listeners the caller supplies. It declines back press and outside
 * touches, so those listeners must close it. Both buttons are null until setupView runs.
 */
package app.setting.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.dordeza.model_setting.R;

import app.dialog.BaseDialog;

public class ClearCacheDialog extends BaseDialog {
    public View cancelButton;

    public View confirmButton;

    public ClearCacheDialog(Activity activity) {
        super(activity);
    }

    @Override
    public void setupView(View layout) {
        cancelButton = layout.findViewById(R.id.dialog_privacy_refused);
        confirmButton = layout.findViewById(R.id.dialog_privacy_agree);
    }

    @Override
    public View findLayoutView(View parentView) {
        // Returns null if the inflated layout has no view with this id.
        return parentView.findViewById(R.id.dialog_clear_cache);
    }

    /**
     * Returns this so the call can be chained into clearCache, which returns void and so has to
     * come last.
     */
    public ClearCacheDialog cancel(View.OnClickListener onClickListener) {
        cancelButton.setOnClickListener(onClickListener);
        return this;
    }

    /**
     * Binds the caller's action to the confirm button.
     */
    public void clearCache(View.OnClickListener onClickListener) {
        confirmButton.setOnClickListener(onClickListener);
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
    public int getLayoutId() {
        return R.layout.dialog_clear_cache;
    }

    @Override
    public double getWidthRatio() {
        return 0.8;
    }
}
