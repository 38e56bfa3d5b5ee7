/*
 * Non-cancelable 80%-wide dialog for entering a book name. setupView binds the input, buttons,
 * delete icon and error text, wires cancel to dismiss and the delete icon to clearing the input,
 * and attaches an InputTextWatcher. The watcher reads the widgets through the static getters to
 * toggle the confirm button, delete icon and error text as the user types. sure() hands the typed
 * text to the caller's listener on confirm.
 */
package app.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dordeza.model_main.R;

import app.dialog.BaseDialog;

public class EditBookDialog extends BaseDialog {

    public EditText inputEdit;
    public TextView confirmButton;
    public TextView cancelButton;
    public View addBookView;
    public View deleteButton;
    public TextView nameErrorText;

    public EditBookDialog(Activity activity) {
        super(activity);
    }

    // 供输入监听访问的控件
    public static TextView getConfirmButton(EditBookDialog dialog) {
        return dialog.confirmButton;
    }

    public static View getAddBookView(EditBookDialog dialog) {
        return dialog.addBookView;
    }

    public static View getDeleteButton(EditBookDialog dialog) {
        return dialog.deleteButton;
    }

    public static TextView getNameErrorText(EditBookDialog dialog) {
        return dialog.nameErrorText;
    }

    @Override
    public double getWidthRatio() {
        return 0.8;
    }

    @Override
    public boolean isCanceledOnTouchOutside() {
        return false;
    }

    @Override
    public boolean isCancelable() {
        return false;
    }

    @Override
    public boolean isFullHeight() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_study_add_edit_book;
    }

    @Override
    public void setupDialog(Dialog dialog) {

    }

    /**
     * setOnClickListener makes the view clickable, so the setClickable(false) after it is what
     * keeps confirm disabled until the watcher sees valid text. The lambda reads the input at tap
     * time, not when sure() is called.
     */
    public void sure(OnConfirmListener listener) {
        //获取编辑文字的内容进行返回
        confirmButton.setOnClickListener(v -> listener.onConfirm(inputEdit.getText().toString()));
        //初始按钮不可点击
        confirmButton.setClickable(false);
    }

    @Override
    public void setupView(View mDialogView) {
        confirmButton = mDialogView.findViewById(R.id.dialog_sure);
        nameErrorText = mDialogView.findViewById(R.id.name_is_error);
        cancelButton = mDialogView.findViewById(R.id.dialog_cancel);
        addBookView = mDialogView.findViewById(R.id.dialog_add_book_view);
        // Every widget the watcher touches through the static getters, including the delete button
        // below, is bound before the watcher is added, so its first callback finds no null field.
        inputEdit = mDialogView.findViewById(R.id.dialog_privacy_info_1);
        //取消直接关闭
        cancelButton.setOnClickListener(v -> dismiss());
        //初始化删除图标隐藏
        deleteButton = mDialogView.findViewById(R.id.delete);
        deleteButton.setVisibility(View.GONE);
        //初始化隐藏错误提示文本
        nameErrorText.setVisibility(View.GONE);
        //添加文字监听
        inputEdit.addTextChangedListener(new InputTextWatcher(this));
        //点击清空输入框
        deleteButton.setOnClickListener(v -> inputEdit.setText(""));
    }

    @Override
    public View findLayoutView(View rootView) {
        return rootView.findViewById(R.id.dialog_clear_cache);
    }

    public interface OnConfirmListener {
        void onConfirm(String input);
    }
}
