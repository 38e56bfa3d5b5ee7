// Stand-in for SmartRefreshLayout 1.1.x (not served by Maven Central): only the members this
// app calls.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Header with an arrow (a spinner while refreshing), a state title and the last refresh time.
 * The state texts are static, so setting them applies to every ClassicsHeader.
 */
public class ClassicsHeader extends LinearLayout implements RefreshHeader {
    public static String REFRESH_HEADER_PULLING = "Pull down to refresh";
    public static String REFRESH_HEADER_REFRESHING = "Refreshing...";
    public static String REFRESH_HEADER_LOADING = "Loading...";
    public static String REFRESH_HEADER_RELEASE = "Release to refresh";
    public static String REFRESH_HEADER_FINISH = "Refresh finished";

    private final ImageView arrowView;
    private final ProgressBar progressView;
    private final TextView titleText;
    private final TextView timeText;
    private int finishDuration = 500;

    public ClassicsHeader(Context context) {
        this(context, null);
    }

    public ClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int pad = dp(12);
        setPadding(0, pad, 0, pad);

        arrowView = new ImageView(context);
        arrowView.setImageDrawable(new android.graphics.drawable.ShapeDrawable(new ArrowShape()));
        progressView = new ProgressBar(context);
        progressView.setVisibility(GONE);
        LayoutParams iconParams = new LayoutParams(dp(20), dp(20));
        iconParams.rightMargin = dp(20);
        addView(arrowView, iconParams);
        addView(progressView, new LayoutParams(iconParams));

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        texts.setGravity(Gravity.CENTER_HORIZONTAL);
        titleText = new TextView(context);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleText.setText(REFRESH_HEADER_PULLING);
        timeText = new TextView(context);
        timeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        timeText.setVisibility(GONE);
        texts.addView(titleText);
        texts.addView(timeText);
        addView(texts, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public ClassicsHeader setTextSizeTitle(float sp) {
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        return this;
    }

    public ClassicsHeader setTextSizeTime(float sp) {
        timeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        return this;
    }

    /** Gap between the arrow/spinner and the texts, in dp. */
    public ClassicsHeader setDrawableMarginRight(float dp) {
        for (View v : new View[]{arrowView, progressView}) {
            LayoutParams lp = (LayoutParams) v.getLayoutParams();
            lp.rightMargin = dp(dp);
            v.setLayoutParams(lp);
        }
        return this;
    }

    /** Size of the arrow and spinner, in dp. */
    public ClassicsHeader setDrawableSize(float dp) {
        for (View v : new View[]{arrowView, progressView}) {
            LayoutParams lp = (LayoutParams) v.getLayoutParams();
            lp.width = dp(dp);
            lp.height = dp(dp);
            v.setLayoutParams(lp);
        }
        return this;
    }

    public ClassicsHeader setArrowResource(int resId) {
        arrowView.setImageResource(resId);
        return this;
    }

    /** How long (ms) the "finished" text stays before the header closes. */
    public ClassicsHeader setFinishDuration(int delay) {
        finishDuration = delay;
        return this;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        switch (newState) {
            case None:
            case PullDownToRefresh:
                titleText.setText(REFRESH_HEADER_PULLING);
                showArrow(0f);
                break;
            case ReleaseToRefresh:
                titleText.setText(REFRESH_HEADER_RELEASE);
                showArrow(180f);
                break;
            case Refreshing:
                titleText.setText(REFRESH_HEADER_REFRESHING);
                arrowView.setVisibility(GONE);
                progressView.setVisibility(VISIBLE);
                break;
            case Loading:
                titleText.setText(REFRESH_HEADER_LOADING);
                break;
            default:
                break;
        }
    }

    private void showArrow(float rotation) {
        progressView.setVisibility(GONE);
        arrowView.setVisibility(VISIBLE);
        arrowView.animate().rotation(rotation).setDuration(150).start();
    }

    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        progressView.setVisibility(GONE);
        if (success) {
            titleText.setText(REFRESH_HEADER_FINISH);
            timeText.setText(new SimpleDateFormat("M-d HH:mm", Locale.getDefault()).format(new Date()));
            timeText.setVisibility(VISIBLE);
        }
        return finishDuration;
    }

    /** A downward arrow drawn in grey. */
    private static class ArrowShape extends android.graphics.drawable.shapes.Shape {
        @Override
        public void draw(android.graphics.Canvas canvas, android.graphics.Paint paint) {
            float w = getWidth(), h = getHeight();
            paint.setColor(0xFF999999);
            paint.setStyle(android.graphics.Paint.Style.STROKE);
            paint.setStrokeWidth(Math.max(2f, w / 10f));
            paint.setStrokeCap(android.graphics.Paint.Cap.ROUND);
            canvas.drawLine(w / 2, h * 0.1f, w / 2, h * 0.9f, paint);
            canvas.drawLine(w * 0.2f, h * 0.6f, w / 2, h * 0.9f, paint);
            canvas.drawLine(w * 0.8f, h * 0.6f, w / 2, h * 0.9f, paint);
        }
    }
}
