/*
 * Shows a non-cancelable rename dialog whose text field is checked by a ChangeNameWatcher, which
 * switches the confirm view, the delete icon, the item background and the error text. Callers wire
 * the confirm action with sure and the cancel action with bindCancelClick. Until bindCancelClick
 * runs, this class sets no listener on the cancel view. Both calls must come after setupView has
 * found the views.
 */
package app.study.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.welnonix.model_study.R;

import app.dialog.BaseDialog;

public class ChangeNameDialog extends BaseDialog {

    public View itemView;

    public View sureView;

    public View cancelView;

    public EditText nameInput;

    public TextView errorText;

    public View deleteButton;

    public ChangeNameDialog(Activity activity) {
        super(activity);
    }

    public static View getItemView(ChangeNameDialog dialog) {
        return dialog.itemView;
    }

    public static View getSureView(ChangeNameDialog dialog) {
        return dialog.sureView;
    }

    public static View getDeleteButton(ChangeNameDialog dialog) {
        return dialog.deleteButton;
    }

    public static TextView getErrorText(ChangeNameDialog dialog) {
        return dialog.errorText;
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
        return R.layout.dialog_study_change_name;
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
        itemView=root.findViewById(R.id.dialog_item_view);
        sureView = root.findViewById(R.id.dialog_privacy_agree);
        cancelView = root.findViewById(R.id.dialog_privacy_refused);
        nameInput = root.findViewById(R.id.info);
        deleteButton=root.findViewById(R.id.delete);
        // These start hidden because the watcher only reacts to later text changes.
        deleteButton.setVisibility(View.GONE);
        errorText = root.findViewById(R.id.name_is_error);
        errorText.setVisibility(View.GONE);
        nameInput.addTextChangedListener(new ChangeNameWatcher(this));
        // Emptying the field fires the watcher, which hides this button and disables the confirm
        // view.
        deleteButton.setOnClickListener(v -> {
            nameInput.setText("");
        });
    }

    public void sure(NameSureListener listener) {
        // A null listener is tolerated, and the click then does nothing.
        sureView.setOnClickListener(v -> {if(listener!=null){
            listener.onSure(nameInput.getText().toString());
        }
        });
        // This is placed after setOnClickListener, which makes the view clickable. The watcher
        // enables the view once a name without spaces is entered.
        sureView.setClickable(false);
    }

    public void bindCancelClick(){
        cancelView.setOnClickListener(v -> dismiss());
    }

    public interface NameSureListener {
        void onSure(String name);
    }
}
