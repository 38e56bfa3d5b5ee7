package com.welnonix.lib_ios_dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import app.dialog2.DismissClickListener;
import app.dialog2.SheetItemClickListener;

/**
 * iOS-style action sheet at the bottom of the screen: an optional title, the items added with
 * addSheetItem (index 0 first) and a cancel button. Call builder() first, then the setters, then
 * show(). An item click reports its index and closes the sheet; cancel only closes it.
 */
public class IosSheetDialog {

    public interface OnSheetItemClickListener {
        void onItemClick(int which);
    }

    static class SheetItem {
        final String text;
        final int color;
        final int size;
        final OnSheetItemClickListener listener;

        SheetItem(String text, int color, int size, OnSheetItemClickListener listener) {
            this.text = text;
            this.color = color;
            this.size = size;
            this.listener = listener;
        }
    }

    private final Context context;
    private Dialog dialog;
    private LinearLayout content;
    private TextView titleView;
    private LinearLayout itemsView;
    private TextView cancelView;
    private final List<SheetItem> items = new ArrayList<>();
    private int sheetTextSize = 17;

    public IosSheetDialog(Context context) {
        this.context = context;
    }

    /** The dialog behind the sheet (null before builder()). */
    public static Dialog getDialog(IosSheetDialog sheet) {
        return sheet.dialog;
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }

    private GradientDrawable rounded() {
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(dp(12));
        return background;
    }

    public IosSheetDialog builder() {
        int pad = dp(8);
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(pad, pad, pad, pad);

        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackground(rounded());
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setPadding(pad * 2, pad * 2, pad * 2, pad * 2);
        titleView.setVisibility(View.GONE);
        panel.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        ScrollView scroll = new ScrollView(context);
        itemsView = new LinearLayout(context);
        itemsView.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(itemsView);
        panel.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        content.addView(panel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        cancelView = new TextView(context);
        cancelView.setText(android.R.string.cancel);
        cancelView.setGravity(Gravity.CENTER);
        cancelView.setTextColor(Color.parseColor("#0088FF"));
        cancelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        cancelView.setBackground(rounded());
        cancelView.setMinHeight(dp(50));
        LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        cancelParams.topMargin = pad;
        content.addView(cancelView, cancelParams);

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(content);
        cancelView.setOnClickListener(new DismissClickListener(this));
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM | Gravity.START);
            WindowManager.LayoutParams params = window.getAttributes();
            params.x = 0;
            params.y = 0;
            params.width = context.getResources().getDisplayMetrics().widthPixels;
            window.setAttributes(params);
        }
        return this;
    }

    public IosSheetDialog setTitle(String title) {
        titleView.setText(title);
        titleView.setVisibility(View.VISIBLE);
        return this;
    }

    public IosSheetDialog setTitleColor(int color) {
        titleView.setTextColor(color);
        return this;
    }

    public IosSheetDialog setTitleSize(int sp) {
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        return this;
    }

    public IosSheetDialog setTitleGravity(int gravity) {
        titleView.setGravity(gravity);
        return this;
    }

    public IosSheetDialog setCancelText(String text) {
        cancelView.setText(text);
        return this;
    }

    public IosSheetDialog setCancelColor(int color) {
        cancelView.setTextColor(color);
        return this;
    }

    public IosSheetDialog setCancelTextColor(int color) {
        return setCancelColor(color);
    }

    public IosSheetDialog setCancelSize(int sp) {
        cancelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        return this;
    }

    public IosSheetDialog setCancelTextSize(int sp) {
        return setCancelSize(sp);
    }

    public IosSheetDialog setCancelGravity(int gravity) {
        cancelView.setGravity(gravity);
        return this;
    }

    /** Text size of items added without their own size (a size of 0 or less). */
    public IosSheetDialog setSheetTextSize(int sp) {
        sheetTextSize = sp;
        return this;
    }

    /** Same as setSheetTextSize: the items are the sheet's confirm choices. */
    public IosSheetDialog setConfirmSize(int sp) {
        return setSheetTextSize(sp);
    }

    public IosSheetDialog setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public IosSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public IosSheetDialog addSheetItem(String text, int color, int size, OnSheetItemClickListener listener) {
        items.add(new SheetItem(text, color, size, listener));
        return this;
    }

    private void fillItems() {
        itemsView.removeAllViews();
        boolean hasTitle = titleView.getVisibility() == View.VISIBLE;
        for (int i = 0; i < items.size(); i++) {
            SheetItem item = items.get(i);
            if (i > 0 || hasTitle) {
                View line = new View(context);
                line.setBackgroundColor(Color.parseColor("#DDDDDD"));
                itemsView.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
            }
            TextView view = new TextView(context);
            view.setText(item.text);
            view.setTextColor(item.color);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.size > 0 ? item.size : sheetTextSize);
            view.setGravity(Gravity.CENTER);
            view.setMinHeight(dp(50));
            if (item.listener != null) {
                view.setOnClickListener(new SheetItemClickListener(this, item.listener, i));
            } else {
                view.setOnClickListener(new DismissClickListener(this));
            }
            itemsView.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    public void show() {
        fillItems();
        dialog.show();
    }
}
