/*
 * Builds a non-cancelable dialog with an info line and confirm and cancel views, all found in
 * setupView. Callers supply the confirm action through sure, the message through setInfo, and
 * dismissal through bindCancelClick. Each of these uses a field set by setupView, so they must run
 * after it.
 */
package app.study.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.welnonix.model_study.R;

import app.dialog.BaseDialog;

public class DeleteBookDialog extends BaseDialog {

    public TextView infoText;

    public View sureView;

    public View cancelView;


    public DeleteBookDialog(Activity activity) {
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
        return R.layout.dialog_study_delete_book;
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
        return root.findViewById(R.id.dialog_permission);
    }

    @Override
    public void setupView(View root) {
        sureView = root.findViewById(R.id.dialog_privacy_agree);
        infoText = root.findViewById(R.id.info);
        cancelView = root.findViewById(R.id.dialog_privacy_refused);
    }

    /**
     * The listener is attached as given, so any dismissal after confirming is up to the caller.
     */
    public void sure(View.OnClickListener listener) {
        sureView.setOnClickListener(listener);
    }

    public void setInfo(String str){
        infoText.setText(str);
    }


    /**
     * Without this call, this class sets no click listener on the cancel view.
     */
    public void bindCancelClick(){
        cancelView.setOnClickListener(v -> dismiss());
    }
}
