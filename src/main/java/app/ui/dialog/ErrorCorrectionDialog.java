/*
 * Non-cancelable 80%-wide dialog offering three correction categories as DialogItemView rows,
 * labelled with strings from the supplied TranslatorFragment. setupView shows the first row as
 * selected. setSelectListener then installs row handlers that move the selected icon and store the
 * tapped index in selectedType, and only the confirm button passes that index to the caller.
 * setCancel and setSelectListener return the dialog for chaining and need setupView to have run
 * first.
 */
package app.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.dordeza.model_main.R;
import com.dordeza.model_main.fragment.TranslatorFragment;
import com.dordeza.model_main.view.DialogItemView;

import app.dialog.BaseDialog;

/**
 * 纠错提交弹框（翻译问题时点击纠错 ），提供一些选项供选择
 */
public class ErrorCorrectionDialog extends BaseDialog {

    public DialogItemView asrErrorItem;
    public DialogItemView translatorErrorItem;
    public DialogItemView languageErrorItem;
    public View cancelButton;
    public View sureButton;
    /**
     * Used only to resolve the row label strings.
     */
    public TranslatorFragment translatorFragment;
    /**
     * Index of the chosen row: 0 for the first row, 1 for the second, 2 for the third. It defaults
     * to 0, matching the first row shown as selected in setupView, so confirming without tapping
     * reports 0.
     */
    public int selectedType;

    public ErrorCorrectionDialog(Activity activity, TranslatorFragment translatorFragment) {
        super(activity);
        this.translatorFragment = translatorFragment;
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
        return R.layout.dialog_error_correction;
    }

    // 设置窗口属性的方法
    @Override
    public void setupDialog(Dialog dialog) {

    }

    // 通过回调接口处理选项选择事件
    private void setOnSelectChangeListener(ErrorTypeListener listener) {
        // Each handler redraws all three rows, giving the tapped one the selected icon and the
        // other two the unselected one, so exactly one row appears selected. For example, tapping
        // the third row reports 2.
        asrErrorItem.setOnClickListener(v -> {
            asrErrorItem.setItem(translatorFragment.getStringById(R.string.dialog_error_asr), R.mipmap.dialog_select_true);
            translatorErrorItem.setItem(translatorFragment.getStringById(R.string.dialog_error_translator), R.mipmap.dialog_select_false);
            languageErrorItem.setItem(translatorFragment.getStringById(R.string.dialog_error_language), R.mipmap.dialog_select_false);
            // With a null listener the icons still update, but nothing is reported.
            if (listener != null) {
                listener.onSelected(0);
            }
        });
        translatorErrorItem.setOnClickListener(v -> {
            translatorErrorItem.setItem(translatorFragment.getStringById(R.string.dialog_error_translator), R.mipmap.dialog_select_true);
            asrErrorItem.setItem(translatorFragment.getStringById(R.string.dialog_error_asr), R.mipmap.dialog_select_false);
            languageErrorItem.setItem(translatorFragment.getStringById(R.string.dialog_error_language), R.mipmap.dialog_select_false);
            if (listener != null) {
                listener.onSelected(1);
            }
        });
        languageErrorItem.setOnClickListener(v -> {
            translatorErrorItem.setItem(translatorFragment.getStringById(R.string.dialog_error_translator), R.mipmap.dialog_select_false);
            asrErrorItem.setItem(translatorFragment.getStringById(R.string.dialog_error_asr), R.mipmap.dialog_select_false);
            languageErrorItem.setItem(translatorFragment.getStringById(R.string.dialog_error_language), R.mipmap.dialog_select_true);
            if (listener != null) {
                listener.onSelected(2);
            }
        });
    }

    // 获取对话框视图
    @Override
    public View findLayoutView(View view) {
        return view.findViewById(R.id.dialog_error);
    }

    // 初始化视图的方法
    @Override
    public void setupView(View view) {
        // The initial state mirrors selectedType's default of 0: first row selected, the other two
        // not.
        asrErrorItem = view.findViewById(R.id.item_dialog_asr_error);
        asrErrorItem.setItem(translatorFragment.getStringById(R.string.dialog_error_asr), R.mipmap.dialog_select_true);
        translatorErrorItem = view.findViewById(R.id.item_dialog_translator_error);
        translatorErrorItem.setItem(translatorFragment.getStringById(R.string.dialog_error_translator), R.mipmap.dialog_select_false);
        languageErrorItem = view.findViewById(R.id.item_dialog_language_error);
        cancelButton = view.findViewById(R.id.dialog_cancel);
        sureButton = view.findViewById(R.id.dialog_sure);
        languageErrorItem.setItem(translatorFragment.getStringById(R.string.dialog_error_language), R.mipmap.dialog_select_false);
    }

    // 设置取消按钮点击事件的方法
    public ErrorCorrectionDialog setCancel(View.OnClickListener listener) {
        // Returns this so calls can be chained, e.g. setCancel(...).setSelectListener(...).
        cancelButton.setOnClickListener(listener);
        return this;
    }

    // 设置确认按钮点击事件的方法
    public ErrorCorrectionDialog setSelectListener(ErrorTypeListener listener) {
        // Row taps only update selectedType. The caller's listener is called solely from the
        // confirm button, with whatever index was last stored.
        setOnSelectChangeListener(i -> selectedType = i);
        sureButton.setOnClickListener(v -> {
            listener.onSelected(selectedType);
        });
        return this;
    }

    // 定义选项选择接口
    public interface ErrorTypeListener {
        void onSelected(int type);
    }
}
