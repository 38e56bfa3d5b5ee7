/*
 * Builds a Dialog from a layout that a subclass supplies and sizes it against the screen, with
 * subclasses also supplying the cancel flags and setup hooks. Callers run initDisplay, then show,
 * then showSafely, because show reads the display and showSafely uses the dialog that show
 * creates. show only builds and sizes the dialog; showSafely applies the window style and displays
 * it.
 */
package app.dialog;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.LayoutRes;

import com.welnonix.lib_base.R;

import java.util.Objects;

public abstract class BaseDialog {

    public Activity activity;

    public Dialog dialog;

    public ViewHolder holder;

    /**
     * Null until initDisplay runs; show dereferences it to compute width and height.
     */
    public Display display;

    public BaseDialog(Activity activity) {
        this.activity = activity;
    }

    /**
     * 设置布局文件
     *
     * @return 返回 xml 布局文件 id
     */
    @LayoutRes
    public abstract int getLayoutId();

    /**
     * 设置 Dialog 布局的宽度占屏幕宽度的多少（0-1）
     *
     * @return 返回占比，如 0.7
     */
    public abstract double getWidthRatio();

    /**
     * 设置 Dialog 是否全屏显示
     *
     * @return true 为全屏显示，false 为设置高度为 wrap_content
     */
    public abstract boolean isFullHeight();

    /**
     * 返回 View 或者 ViewGroup 作为基准，设置宽度
     *
     * @param view 返回 View 或者 ViewGroup 实例
     * @return View
     */
    public abstract View findLayoutView(View view);

    /**
     * 设置 Dialog 外部区域是否可点击关闭 dialog
     *
     * @return true 可点击，false 不可点击
     */
    public abstract boolean isCanceledOnTouchOutside();

    /**
     * 设置 Dialog 是否可点击 back 键关闭
     *
     * @return true 可点击，false 不可点击
     */
    public abstract boolean isCancelable();

    /**
     * 设置 Dialog
     *
     * @param dialog 返回实例
     */
    public abstract void setupDialog(Dialog dialog);

    /**
     * 设置显示的内容
     *
     * @param view 根布局
     */
    public abstract void setupView(View view);

    public BaseDialog initDisplay() {
        display = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        return this;
    }

    public BaseDialog show() {
        // Each call builds a new Dialog and ViewHolder, replacing the fields from any earlier
        // call.
        View view = View.inflate(activity, getLayoutId(), null);
        dialog = new Dialog(activity, R.style.AlertDialogStyle);
        dialog.setContentView(view);
        holder = new ViewHolder(view);
        setupDialog(dialog);

        // Full height uses the whole display height in pixels; otherwise WRAP_CONTENT lets the
        // content decide.
        int height = isFullHeight() ? display.getHeight() : ViewGroup.LayoutParams.WRAP_CONTENT;
        // Width is display width times the ratio, truncated: a 1080-pixel display with ratio 0.7
        // gives 756.
        FrameLayout.LayoutParams frameLayoutParams = new FrameLayout
                .LayoutParams((int) (display.getWidth() * getWidthRatio()),
                height);
        View layoutView = findLayoutView(holder.view);
        // These params replace whatever the returned view had, overriding its width and height
        // from the XML.
        layoutView.setLayoutParams(frameLayoutParams);
        setupView(holder.view);
        return this;
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public boolean isDialogShowing() {
        return dialog != null && dialog.isShowing();
    }

    static class ViewHolder {
        public View view;

        public ViewHolder(View view) {
            this.view = view;
        }
    }

    public final void applyWindowStyle() {
        // Throws if the dialog has no window; ColorDrawable(0) makes the window background fully
        // transparent.
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(0));
        dialog.setCanceledOnTouchOutside(isCanceledOnTouchOutside());
        dialog.setCancelable(isCancelable());
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void showSafely() {
        applyWindowStyle();
        // The dialog is shown only while the activity is non-null, not destroyed and not
        // finishing; otherwise nothing appears, though the window style is still applied.
        if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
            dialog.show();
        }
    }
}
