/*
 * Full-width, full-height, cancelable language picker anchored to the top of the screen with no
 * background dimming. setupView fills a RecyclerView with the two entries from buildLanguageList
 * and marks the one whose type equals currentLanguage. A row tap is forwarded to the
 * LanguageListener without closing. A tap on the surrounding area counts as cancel: it dismisses
 * the dialog and then notifies the listener.
 */
package app.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.RecyclerView;

import com.dordeza.model_base.adapter.BaseAdapter;
import com.dordeza.model_main.R;
import com.dordeza.model_main.bean.LanguageSelectBean;

import app.base.fragment.BaseFragment;
import app.dialog.BaseDialog;

import java.util.ArrayList;
import java.util.List;

public class LanguageSelectDialog extends BaseDialog {

    public BaseFragment resourceProvider;
    public LanguageListener languageListener;
    public Activity activity;
    /**
     * Compared with each entry's type ("en" or "cn") using equals, so it must not be null when
     * rows are bound.
     */
    public String currentLanguage;

    // 构造函数，初始化传入的参数
    public LanguageSelectDialog(String currentLanguage, BaseFragment fragment, Activity activity) {
        super(activity);
        this.resourceProvider = fragment;
        this.activity = activity;
        this.currentLanguage = currentLanguage;
    }

    @Override
    public double getWidthRatio() {
        return 1;
    }

    @Override
    public boolean isCanceledOnTouchOutside() {
        return true;
    }

    @Override
    public boolean isCancelable() {
        return true;
    }

    @Override
    public boolean isFullHeight() {
        return true;
    }

    // 设置窗口属性的方法
    @Override
    public void setupDialog(Dialog dialog) {
        Window window = dialog.getWindow();
        // Top-centred with zero offsets, so the window sits flush against the top edge.
        window.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        WindowManager.LayoutParams params = window.getAttributes();
        params.x = 0;
        params.y = 0;
        // A zero dim amount leaves the content behind the dialog undimmed.
        params.dimAmount = 0f;
        window.setAttributes(params);
    }

    @Override
    public View findLayoutView(View rootView) {
        return rootView.findViewById(R.id.dialog_language_bg);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_select_dialog;
    }

    // 构建语言列表
    public final List<LanguageSelectBean> buildLanguageList() {
        List<LanguageSelectBean> result = new ArrayList<>();
        result.add(LanguageSelectBean.builder().name(resourceProvider.getStringById(R.string.look_by_en)).type("en").build());
        result.add(LanguageSelectBean.builder().name(resourceProvider.getStringById(R.string.look_by_cn)).type("cn").build());
        return result;
    }

    /**
     * The listener is read when a tap happens, so it may be set after setupView; until then taps
     * are ignored.
     */
    public void setLanguageListener(LanguageListener languageListener) {
        this.languageListener = languageListener;
    }

    // 设置视图的方法
    @Override
    public void setupView(View parentView) {
        RecyclerView recyclerView = parentView.findViewById(R.id.dialog_ry);
        View otherView = parentView.findViewById(R.id.dialog_language_other);
        BaseAdapter.createLinearAdapter(activity, recyclerView, R.layout.item_language_select, buildLanguageList(), (holder, item, i) -> {
            holder.setText(R.id.item_language_tv, item.getName());
            // setGone gets true for the current language's row and false for the other.
            if (currentLanguage.equals(item.getType())) {
                holder.setGone(R.id.item_language_img, true);
            } else {
                holder.setGone(R.id.item_language_img, false);
            }
            // Selecting a language does not dismiss the dialog here.
            holder.getView(R.id.item_select_language).setOnClickListener(v -> {
                if (languageListener != null) {
                    languageListener.onLanguageSelected(item.getType(), item.getName());
                }
            });
        });
        otherView.setOnClickListener(v -> {
            // Dismiss runs before onCancel, so the listener sees the dialog already closed.
            dismiss();
            if (languageListener != null) {
                languageListener.onCancel();
            }
        });
    }

    // 定义语言选择接口
    public interface LanguageListener {
        // 语言被选中的回调
        void onLanguageSelected(String type, String name);

        // 取消操作的回调
        void onCancel();
    }
}
