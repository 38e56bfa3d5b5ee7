/*
 * Loading dialog with an optional tip line, shown at a 0.6 width ratio without full height, that
 * cannot be dismissed by back press or an outside tap.
 */
package app.feedback.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import app.dialog.BaseDialog;

import com.dordeza.model_feedback.R;

public class LoadingDialog extends BaseDialog {

    public TextView tipView;

    public LoadingDialog(Activity act) {
        super(act);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_loading;
    }

    @Override
    public void setupView(View root) {
        // The tip view is bound here and is null before setup.
        this.tipView = (TextView) root.findViewById(R.id.tipTextView);
    }

    @Override
    public View findLayoutView(View root) {
        return root.findViewById(R.id.dialog_loading_view);
    }

    @Override
    public double getWidthRatio() {
        return 0.6;
    }

    @Override
    public boolean isFullHeight() {
        return false;
    }

    /**
     * Does nothing if called before setupView has bound the tip view, so tip text set that early
     * is lost rather than kept.
     */
    public void setTipText(String str) {
        if (tipView != null)
            tipView.setText(str);
    }

    /**
     * Back press and outside taps do not dismiss it, so the caller has to dismiss it when the work
     * ends.
     */
    @Override
    public boolean isCancelable() {
        return false;
    }

    @Override
    public boolean isCanceledOnTouchOutside() {
        return false;
    }

    @Override
    public void setupDialog(Dialog dialog) {

    }
}
