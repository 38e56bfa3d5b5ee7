// Stand-in for uCrop 2.2.x (com.yalantis.ucrop; not served by Maven Central): only the members
// this app calls.
package com.yalantis.ucrop.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Draws the crop frame (with a 3x3 grid) and dims everything outside it. The frame is the largest
 * rectangle of the target aspect ratio that fits inside the padding; in free-style mode its edges
 * and corners can be dragged.
 */
public class OverlayView extends View {
    public interface OverlayViewChangeListener {
        void onCropRectUpdated(RectF cropRect);
    }

    private final RectF cropViewRect = new RectF();
    private final Paint dimPaint = new Paint();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path dimPath = new Path();
    private float targetAspectRatio;
    private boolean freestyleCropEnabled;
    private OverlayViewChangeListener callback;
    private final float touchArea;
    private final float minSize;
    private int dragEdges;
    private float lastX;
    private float lastY;

    public OverlayView(Context context) {
        this(context, null);
    }

    public OverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        touchArea = 24 * density;
        minSize = 48 * density;
        int pad = (int) (16 * density);
        setPadding(pad, pad, pad, pad);
        dimPaint.setColor(0x8C000000);
        dimPaint.setStyle(Paint.Style.FILL);
        framePaint.setColor(0xFFFFFFFF);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * density);
        gridPaint.setColor(0x80FFFFFF);
        gridPaint.setStrokeWidth(density);
    }

    public void setOverlayViewChangeListener(OverlayViewChangeListener listener) {
        callback = listener;
    }

    public RectF getCropViewRect() {
        return cropViewRect;
    }

    public void setFreestyleCropEnabled(boolean enabled) {
        freestyleCropEnabled = enabled;
    }

    /** width / height; 0 or less means the whole padded area. */
    public void setTargetAspectRatio(float ratio) {
        targetAspectRatio = ratio;
        if (getWidth() > 0) setupCropBounds();
    }

    public void setCropRect(RectF rect) {
        cropViewRect.set(rect);
        invalidate();
        if (callback != null) callback.onCropRectUpdated(cropViewRect);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) setupCropBounds();
    }

    private void setupCropBounds() {
        float l = getPaddingLeft(), t = getPaddingTop();
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        if (w <= 0 || h <= 0) return;
        if (targetAspectRatio > 0) {
            if (w / h > targetAspectRatio) {
                float fw = h * targetAspectRatio;
                l += (w - fw) / 2f;
                w = fw;
            } else {
                float fh = w / targetAspectRatio;
                t += (h - fh) / 2f;
                h = fh;
            }
        }
        setCropRect(new RectF(l, t, l + w, t + h));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        dimPath.reset();
        dimPath.setFillType(Path.FillType.EVEN_ODD);
        dimPath.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        dimPath.addRect(cropViewRect, Path.Direction.CW);
        canvas.drawPath(dimPath, dimPaint);
        for (int i = 1; i < 3; i++) {
            float x = cropViewRect.left + cropViewRect.width() * i / 3f;
            float y = cropViewRect.top + cropViewRect.height() * i / 3f;
            canvas.drawLine(x, cropViewRect.top, x, cropViewRect.bottom, gridPaint);
            canvas.drawLine(cropViewRect.left, y, cropViewRect.right, y, gridPaint);
        }
        canvas.drawRect(cropViewRect, framePaint);
    }

    /** In free-style mode a touch near an edge drags it; other touches go to the image below. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!freestyleCropEnabled) return false;
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragEdges = 0;
                RectF r = cropViewRect;
                boolean inY = y > r.top - touchArea && y < r.bottom + touchArea;
                boolean inX = x > r.left - touchArea && x < r.right + touchArea;
                if (inY && Math.abs(x - r.left) < touchArea) dragEdges |= 1;
                if (inX && Math.abs(y - r.top) < touchArea) dragEdges |= 2;
                if (inY && Math.abs(x - r.right) < touchArea) dragEdges |= 4;
                if (inX && Math.abs(y - r.bottom) < touchArea) dragEdges |= 8;
                lastX = x;
                lastY = y;
                return dragEdges != 0;
            case MotionEvent.ACTION_MOVE:
                if (dragEdges == 0) return false;
                RectF n = new RectF(cropViewRect);
                float dx = x - lastX, dy = y - lastY;
                if ((dragEdges & 1) != 0) n.left = clamp(n.left + dx, getPaddingLeft(), n.right - minSize);
                if ((dragEdges & 2) != 0) n.top = clamp(n.top + dy, getPaddingTop(), n.bottom - minSize);
                if ((dragEdges & 4) != 0) n.right = clamp(n.right + dx, n.left + minSize, getWidth() - getPaddingRight());
                if ((dragEdges & 8) != 0) n.bottom = clamp(n.bottom + dy, n.top + minSize, getHeight() - getPaddingBottom());
                lastX = x;
                lastY = y;
                setCropRect(n);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean was = dragEdges != 0;
                dragEdges = 0;
                return was;
        }
        return false;
    }

    private static float clamp(float v, float min, float max) {
        return Math.max(min, Math.min(max, v));
    }
}
