/*
 * A search bar that inflates an input field, a clear icon and a cancel label, and wires their
 * behavior in setup, which must run after construction. setup reports the typed text to the
 * listener when the keyboard's search action fires. It also shows the cancel label only while the
 * soft keyboard is open and attaches a text watcher that is given this view. Both the search
 * action and a cancel tap hide the keyboard through the fragment's host activity.
 */
package com.dordeza.model_main.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dordeza.model_main.R;

import app.base.fragment.BaseFragment;
import app.search.text.SearchTextWatcher;

import java.util.Objects;

public class SearchView extends ConstraintLayout {

    /**
     * Uses findViewById, so a missing id leaves the field null instead of failing during
     * construction.
     */
    public static class SearchViewHolder {
        public ImageView deleteIcon;
        public EditText edit;
        public TextView cancel;

        public SearchViewHolder(View searchView) {
            edit = searchView.findViewById(R.id.edit);
            cancel = searchView.findViewById(R.id.cancel);
            deleteIcon = searchView.findViewById(R.id.view_search_delete);
        }


    }

    public SearchViewHolder holder;


    public SearchView(Context context) {
        super(context);
        initView(context);
    }

    public final void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_fragment_search, this, true);
        holder = new SearchViewHolder(view);
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void setup(BaseFragment fragment, CompleteListener listener) {
        holder.deleteIcon.setVisibility(GONE);
        holder.edit.setOnEditorActionListener((v, actionId, event) -> {
            // Other editor actions skip this branch, but the return below still reports them as
            // handled.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                String trim = holder.edit.getText().toString();
                // The keyboard is hidden only when a listener is given; with a null listener the
                // search action has no visible effect.
                if (listener != null) {
                    listener.onComplete(trim);
                    // 隐藏键盘
                    Activity activity = fragment.getHostActivity();
                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    // The decor view's token hides the keyboard for the whole window, whichever
                    // view has focus.
                    imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
                }
            }
            return true;
        });


        // 注册软键盘的展开和关闭的监听
        holder.edit.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            // 判断窗口可见区域大小
            Rect r = new Rect();
            holder.edit.getWindowVisibleDisplayFrame(r);
            // 如果屏幕高度和Window可见区域底部差值大于200像素，则表示软键盘显示中，否则软键盘未显示
            int height = holder.edit.getRootView().getHeight();
            // Example: a root height of 2000 px and a visible bottom of 1200 px give 800 > 200, so
            // the keyboard counts as open; a bottom of 1950 gives 50 and counts as closed.
            boolean visible = height - r.bottom > 200;

            // 软键盘弹出时显示取消按钮
            if (visible) {
                holder.cancel.setVisibility(VISIBLE);

            } else {
                holder.cancel.setVisibility(GONE);

            }
        });


        holder.edit.addTextChangedListener(new SearchTextWatcher(this));
        // Only installs the clear icon's click handler; the text is emptied later, when the icon
        // is tapped.
        clearInput();

        setupCancel(fragment);
    }

    public final void setupCancel(BaseFragment fragment) {
        holder.cancel.setOnClickListener(v -> {
            // 隐藏键盘
            Activity activity = Objects.requireNonNull(fragment.getHostActivity());
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
        });
    }


    public final void clearInput() {
        holder.deleteIcon.setOnClickListener(v -> holder.edit.setText(""));
    }

    public interface CompleteListener {
        void onComplete(String key);
    }


    public static SearchViewHolder getHolder(SearchView view) {
        return view.holder;
    }


}
