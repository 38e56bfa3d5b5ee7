/*
 * Keeps the book-name dialog's controls in step with its input on every text change. Empty text
 * greys and disables confirm, sets the add-book view to the lighter colour and hides the delete
 * icon, while non-empty text reverses all three. A space anywhere then shows the error text and
 * disables confirm again. It reaches the widgets through EditBookDialog's static getters.
 */
package app.ui.dialog;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.dordeza.model_main.R;

public class InputTextWatcher implements TextWatcher {
    public final EditBookDialog editDialog;

    public InputTextWatcher(EditBookDialog editBookDialog) {
        editDialog = editBookDialog;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // 发生变化之前 s开始位置 s长度  变化后的长度
    }

    /**
     * 文字发生变化时回调的方法
     *
     * @param s      变化后的文字
     * @param start  开始变化的下标
     * @param before 被替换的旧文字长度
     * @param count  新文字的长度
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // 根据EditText内容处理按钮状态
        if (TextUtils.isEmpty(s)) {
            //按钮置灰
            EditBookDialog.getConfirmButton(editDialog).setBackgroundResource(R.drawable.bg_dialog_cancel_drawable);
            EditBookDialog.getConfirmButton(editDialog).setClickable(false);
            EditBookDialog.getAddBookView(editDialog).setBackgroundColor(Color.parseColor("#DDDDDD"));
            EditBookDialog.getDeleteButton(editDialog).setVisibility(View.GONE);
        } else {
            //按钮可点击
            EditBookDialog.getConfirmButton(editDialog).setBackgroundResource(R.drawable.bg_dialog_sure);
            EditBookDialog.getConfirmButton(editDialog).setClickable(true);
            EditBookDialog.getAddBookView(editDialog).setBackgroundColor(Color.parseColor("#333333"));
            EditBookDialog.getDeleteButton(editDialog).setVisibility(View.VISIBLE);
        }
        // 检查名称是否包含空格，显示错误信息和控制按钮状态
        if (s.toString().contains(" ")) {
            //按钮置灰
            EditBookDialog.getNameErrorText(editDialog).setVisibility(View.VISIBLE);
            // This check runs after the emptiness check and overrides it. For "a b" the first
            // branch enables confirm and this one disables it again, while the delete icon stays
            // visible.
            EditBookDialog.getConfirmButton(editDialog).setBackgroundResource(R.drawable.bg_dialog_cancel_drawable);
            EditBookDialog.getConfirmButton(editDialog).setClickable(false);
        } else {
            // Hides only the error; confirm keeps whatever state the emptiness check set.
            EditBookDialog.getNameErrorText(editDialog).setVisibility(View.GONE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
