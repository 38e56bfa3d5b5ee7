/*
 * Builds a non-cancelable dialog for entering a book name. setupView wires the views and hands
 * validation to an AddBookNameWatcher, which toggles the confirm button, the delete icon, the
 * background and the error text as the name changes. The static getters give that watcher access
 * to the views. Callers register the confirm action through sure, which must run after setupView
 * has filled sureButton and nameInput.
 */
package app.study.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.welnonix.model_study.R;

import app.dialog.BaseDialog;

public class AddBookDialog extends BaseDialog {

    public TextView sureButton;

    public TextView cancelButton;

    public EditText nameInput;

    public TextView errorText;

    public View addBookView;

    public View deleteButton;


    public AddBookDialog(Activity activity) {
        super(activity);
    }

    public static TextView getSureButton(AddBookDialog dialog) {
        return dialog.sureButton;
    }

    public static View getAddBookView(AddBookDialog dialog) {
        return dialog.addBookView;
    }

    public static View getDeleteButton(AddBookDialog dialog) {
        return dialog.deleteButton;
    }

    public static TextView getErrorText(AddBookDialog dialog) {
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
        return R.layout.dialog_study_add_edit_book_study;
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
        addBookView=root.findViewById(R.id.dialog_add_book_view);
        sureButton = root.findViewById(R.id.dialog_sure);
        cancelButton = root.findViewById(R.id.dialog_cancel);
        nameInput = root.findViewById(R.id.dialog_privacy_info_1);
        errorText = root.findViewById(R.id.name_is_error);
        deleteButton=root.findViewById(R.id.delete);
        // The watcher only updates these views on a text change, so these lines set their state
        // before any typing.
        deleteButton.setVisibility(View.GONE);
        cancelButton.setOnClickListener(v -> dismiss());
        errorText.setVisibility(View.GONE);
        nameInput.addTextChangedListener(new AddBookNameWatcher(this));
        // Clearing the field fires the watcher with empty text, which hides this button again and
        // disables the confirm button.
        deleteButton.setOnClickListener(v -> {
            nameInput.setText("");
        });
    }

    /**
     * Each click passes the field's current text to the listener; a null listener throws when the
     * button is pressed.
     */
    public void sure(NameSureListener listener) {
        sureButton.setOnClickListener(v -> listener.onSure(nameInput.getText().toString()));
        // This must follow setOnClickListener, which makes a view clickable again. The watcher
        // re-enables the button once a name without spaces is typed.
        sureButton.setClickable(false);
    }

    public interface NameSureListener {
        void onSure(String name);
    }
}
