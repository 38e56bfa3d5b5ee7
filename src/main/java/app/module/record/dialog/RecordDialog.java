/*
 * Confirmation dialog with settable title and content, width ratio 0.8, which back press and
 * outside taps do not cancel. setupView binds all four views, so hideRefuse, sure, setTitle and
 * setContent work only after it has run. sure hands the confirm action to the caller and makes the
 * refuse button dismiss.
 */
package app.module.record.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.dordeza.model_record.R;

import app.dialog.BaseDialog;

public class RecordDialog extends BaseDialog {

    public View agreeView;
    public View refuseView;
    public TextView contentText;
    public TextView titleText;

    public RecordDialog(Activity context) {
        super(context);
    }

    @Override
    public void setupView(View root) {
        agreeView = root.findViewById(R.id.dialog_privacy_agree);
        contentText = root.findViewById(R.id.info);
        titleText = root.findViewById(R.id.title);
        refuseView = root.findViewById(R.id.dialog_privacy_refused);
    }

    @Override
    public View findLayoutView(View root) {
        return root.findViewById(R.id.dialog_permission);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_record;
    }
    /**
     * GONE also frees the button's layout space; the caller's confirm listener is then the only
     * way to close.
     */
    public void hideRefuse() {
        refuseView.setVisibility(View.GONE);
    }

    /**
     * The refuse button gets its dismiss handler only here, so before this call it does nothing.
     */
    public void sure(View.OnClickListener onClickListener) {
        agreeView.setOnClickListener(onClickListener);
        refuseView.setOnClickListener(v -> {
            dismiss();
        });
    }
    public void setTitle(String title) {
        titleText.setText(title);
    }
    public void setContent(String content) {
        contentText.setText(content);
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
