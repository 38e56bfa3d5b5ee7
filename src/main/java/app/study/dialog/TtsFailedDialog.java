/*
 * Non-cancelable single-button dialog using the dialog_study_tts_failed layout. setupView finds
 * the confirm view, and sure attaches the caller's listener to it. No dismiss is bound here, so
 * the dialog stays open after a tap unless that listener closes it.
 */
package app.study.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.welnonix.model_study.R;

import app.dialog.BaseDialog;

public class TtsFailedDialog extends BaseDialog {

    public TextView sureView;

    public TtsFailedDialog(Activity activity) {
        super(activity);
    }

    @Override
    public void setupDialog(Dialog dialog) {

    }

    @Override
    public boolean isFullHeight() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_study_tts_failed;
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

    @Override
    public View findLayoutView(View root) {
        return root.findViewById(R.id.dialog_clear_cache);
    }

    @Override
    public void setupView(View root) {
        sureView = root.findViewById(R.id.dialog_privacy_agree);
    }

    /**
     * Calling this before setupView has run throws, since sureView is still null.
     */
    public void sure(View.OnClickListener listener) {
        sureView.setOnClickListener(listener);
    }
}
