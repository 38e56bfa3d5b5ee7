// Stand-in for Android-PickerView 4.1.x (com.bigkoo.pickerview; not served by Maven Central):
// only the members this app calls.
package com.bigkoo.pickerview.view;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A bottom dialog with a title bar (cancel, title, confirm) and one wheel per option level. The
 * second wheel shows the sub-list of the item selected in the first. Confirm reports the indexes
 * to the builder's OnOptionsSelectListener.
 */
public class OptionsPickerView<T> {
    private final OptionsPickerBuilder config;
    private final Dialog dialog;
    private final Wheel wheel1;
    private final Wheel wheel2;
    private List<T> options1Items = Collections.emptyList();
    private List<List<T>> options2Items;

    public OptionsPickerView(OptionsPickerBuilder builder) {
        config = builder;
        Context context = builder.context;
        boolean zh = context.getResources().getConfiguration().locale.getLanguage().equals("zh");

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);

        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(builder.titleBgColor);
        int pad = dp(context, 15);
        TextView cancel = new TextView(context);
        cancel.setText(zh ? "取消" : "Cancel");
        cancel.setTextColor(0xFF057DFF);
        cancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        cancel.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(context);
        title.setText(builder.titleText);
        title.setTextColor(0xFF000000);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        title.setGravity(Gravity.CENTER);
        TextView submit = new TextView(context);
        submit.setText(zh ? "确定" : "Confirm");
        submit.setTextColor(0xFF057DFF);
        submit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        submit.setPadding(pad, pad, pad, pad);
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        bar.addView(submit);
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        wheels.setBackgroundColor(builder.bgColor);
        wheel1 = new Wheel(context);
        wheel2 = new Wheel(context);
        wheels.addView(wheel1, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        wheels.addView(wheel2, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        root.addView(wheels, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        wheel1.onSelected = index -> {
            fillWheel2(wheel2.selected);
            notifyChanged();
        };
        wheel2.onSelected = index -> notifyChanged();

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        cancel.setOnClickListener(v -> dialog.dismiss());
        submit.setOnClickListener(v -> {
            if (config.selectListener != null) {
                config.selectListener.onOptionsSelect(wheel1.selected, wheel2.getVisibility() == View.VISIBLE ? wheel2.selected : 0, 0, v);
            }
            dialog.dismiss();
        });
    }

    private static int dp(Context context, float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    private void notifyChanged() {
        if (config.changeListener != null) {
            config.changeListener.onOptionsSelectChanged(wheel1.selected, wheel2.selected, 0);
        }
    }

    private static List<String> texts(List<?> items) {
        List<String> out = new ArrayList<>();
        if (items != null) {
            for (Object o : items) {
                out.add(o instanceof IPickerViewData ? ((IPickerViewData) o).getPickerViewText() : String.valueOf(o));
            }
        }
        return out;
    }

    private void fillWheel2(int keep) {
        if (options2Items == null) {
            wheel2.setVisibility(View.GONE);
            return;
        }
        int i = wheel1.selected;
        List<T> sub = i >= 0 && i < options2Items.size() ? options2Items.get(i) : null;
        wheel2.setItems(texts(sub), keep);
        wheel2.setVisibility(View.VISIBLE);
    }

    public void setPicker(List<T> options1Items) {
        setPicker(options1Items, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items) {
        this.options1Items = options1Items == null ? Collections.emptyList() : options1Items;
        this.options2Items = options2Items;
        wheel1.setItems(texts(this.options1Items), config.option1);
        fillWheel2(config.option2);
    }

    public void show() {
        dialog.show();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /** One column: rows scroll under a fixed centre band; letting go snaps to the nearest row. */
    private class Wheel extends View {
        static final int VISIBLE_ROWS = 5;
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        List<String> items = Collections.emptyList();
        int selected;
        float offset;
        float lastY;
        ValueAnimator snap;
        java.util.function.IntConsumer onSelected;

        Wheel(Context context) {
            super(context);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, config.contentTextSize,
                    context.getResources().getDisplayMetrics()));
        }

        float rowHeight() {
            Paint.FontMetrics fm = paint.getFontMetrics();
            return (fm.descent - fm.ascent) * Math.max(1f, config.lineSpacingMultiplier);
        }

        void setItems(List<String> newItems, int index) {
            items = newItems;
            selected = items.isEmpty() ? 0 : Math.max(0, Math.min(index, items.size() - 1));
            offset = selected * rowHeight();
            invalidate();
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int h = (int) (rowHeight() * VISIBLE_ROWS);
            setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(h, heightMeasureSpec));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float row = rowHeight();
            float centerY = getHeight() / 2f;
            Paint.FontMetrics fm = paint.getFontMetrics();
            float baseline = -(fm.ascent + fm.descent) / 2f;
            for (int i = 0; i < items.size(); i++) {
                float y = centerY + i * row - offset;
                if (y < -row || y > getHeight() + row) continue;
                paint.setColor(Math.abs(y - centerY) < row / 2 ? config.textColorCenter : config.textColorOut);
                canvas.drawText(items.get(i), getWidth() / 2f, y + baseline, paint);
            }
            paint.setColor(config.dividerColor);
            paint.setStrokeWidth(Math.max(1f, getResources().getDisplayMetrics().density));
            canvas.drawLine(0, centerY - row / 2, getWidth(), centerY - row / 2, paint);
            canvas.drawLine(0, centerY + row / 2, getWidth(), centerY + row / 2, paint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            if (items.isEmpty()) return false;
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    if (snap != null) snap.cancel();
                    lastY = ev.getY();
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                case MotionEvent.ACTION_MOVE:
                    float max = (items.size() - 1) * rowHeight();
                    offset = Math.max(0, Math.min(max, offset + lastY - ev.getY()));
                    lastY = ev.getY();
                    invalidate();
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    float row = rowHeight();
                    int index = Math.round(offset / row);
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(offset - selected * row) < 1f) {
                        // a tap above or below the centre moves one row that way per row tapped
                        index = selected + (int) Math.floor((ev.getY() - getHeight() / 2f + row / 2) / row);
                    }
                    snapTo(Math.max(0, Math.min(items.size() - 1, index)));
                    return true;
            }
            return super.onTouchEvent(ev);
        }

        void snapTo(int index) {
            float target = index * rowHeight();
            snap = ValueAnimator.ofFloat(offset, target);
            snap.setDuration(150);
            snap.addUpdateListener(a -> {
                offset = (Float) a.getAnimatedValue();
                invalidate();
            });
            snap.start();
            offset = target;
            if (index != selected) {
                selected = index;
                if (onSelected != null) onSelected.accept(index);
            }
        }
    }
}
