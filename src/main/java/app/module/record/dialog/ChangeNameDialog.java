/*
 * Dialog that reads a new name from a text field, with width ratio 0.8, and which back press and
 * outside taps do not cancel. setupView looks up the confirm, refuse and input views in the
 * inflated layout, so the fields stay null until it runs, and bindRefuseClick and sure must be
 * called after that. The refuse view dismisses the dialog, while the confirm view only hands the
 * name to the caller.
 */
package app.module.record.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.dordeza.model_record.R;

import app.dialog.BaseDialog;

public class ChangeNameDialog extends BaseDialog {

    public View agreeView;
    public View refuseView;
    public EditText nameInput;

    public ChangeNameDialog(Activity context) {
        super(context);
    }

    @Override
    public void setupView(View root) {
        agreeView = root.findViewById(R.id.dialog_privacy_agree);
        refuseView = root.findViewById(R.id.dialog_privacy_refused);
        nameInput = root.findViewById(R.id.info);
    }

    @Override
    public View findLayoutView(View root) {
        return root.findViewById(R.id.dialog_permission);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_record_change_name;
    }

    /**
     * Until this is called the refuse view has no handler, and the dialog offers no other built-in
     * way to close.
     */
    public void bindRefuseClick() {
        refuseView.setOnClickListener(v -> {
            dismiss();
        });
    }
    /**
     * The text is passed as typed, untrimmed and possibly empty; the dialog stays open, and a null
     * listener makes the click do nothing.
     */
    public void sure(ChangeNameListener changeNameListener) {
        agreeView.setOnClickListener(v -> {
            if (changeNameListener != null) {
                changeNameListener.onNameConfirmed(nameInput.getText().toString());
            }
        });
    }
    public interface ChangeNameListener {
        void onNameConfirmed(String name);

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
    public double getWidthRatio() {
        return 0.8;
    }
}
