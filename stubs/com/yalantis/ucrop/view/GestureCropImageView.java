// Stand-in for uCrop 2.2.x (com.yalantis.ucrop; not served by Maven Central): only the members
// this app calls.
package com.yalantis.ucrop.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.yalantis.ucrop.callback.BitmapCropCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * The image under the crop frame. It always covers the frame: drag moves it, pinch zooms it
 * (between the smallest scale that fills the frame and that times the max scale multiplier), and
 * rotation goes in quarter turns. cropAndSaveImage cuts the part under the frame out of the
 * bitmap, shrinks it to the max result size and writes it to the output Uri.
 */
public class GestureCropImageView extends TransformImageView {
    private final RectF cropRect = new RectF();
    private float targetAspectRatio;
    private float maxScaleMultiplier = 10f;
    private int maxResultImageSizeX;
    private int maxResultImageSizeY;
    private boolean scaleEnabled = true;
    private boolean dragEnabled = true;
    private final ScaleGestureDetector scaleDetector;
    private float lastX;
    private float lastY;
    private int activePointers;
    private boolean fitted;

    public GestureCropImageView(Context context) {
        this(context, null);
    }

    public GestureCropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                float max = minScale() * maxScaleMultiplier;
                float target = Math.min(max, getCurrentScale() * factor);
                postScale(target / getCurrentScale(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
    }

    /** Width / height of the crop frame; 0 means the image's own ratio. */
    public void setTargetAspectRatio(float ratio) {
        targetAspectRatio = ratio;
        if (aspectRatioListener != null) aspectRatioListener.accept(getTargetAspectRatio());
    }

    /** Told of each new aspect ratio (UCropView passes it on to the frame). */
    java.util.function.Consumer<Float> aspectRatioListener;

    public float getTargetAspectRatio() {
        if (targetAspectRatio == 0 && getViewBitmap() != null) {
            return getViewBitmap().getWidth() / (float) getViewBitmap().getHeight();
        }
        return targetAspectRatio;
    }

    public void setMaxScaleMultiplier(float multiplier) {
        maxScaleMultiplier = Math.max(1f, multiplier);
    }

    public void setMaxResultImageSizeX(int size) {
        maxResultImageSizeX = size;
    }

    public void setMaxResultImageSizeY(int size) {
        maxResultImageSizeY = size;
    }

    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    /** The frame, in this view's coordinates (set by UCropView from the OverlayView). */
    public void setCropRect(RectF rect) {
        cropRect.set(rect);
        if (!bitmapDecoded) return;
        if (fitted) setImageToWrapCropBounds(); else resetImage();
    }

    @Override
    protected void onImageLoaded() {
        resetImage();
    }

    private RectF imageBounds() {
        Bitmap b = getViewBitmap();
        RectF r = new RectF(0, 0, b.getWidth(), b.getHeight());
        currentMatrix.mapRect(r);
        return r;
    }

    /** Smallest scale at which the (rotated) image still covers the frame. */
    private float minScale() {
        Bitmap b = getViewBitmap();
        if (b == null || cropRect.isEmpty()) return getCurrentScale();
        boolean sideways = Math.round(getCurrentAngle() / 90f) % 2 != 0;
        float w = sideways ? b.getHeight() : b.getWidth();
        float h = sideways ? b.getWidth() : b.getHeight();
        return Math.max(cropRect.width() / w, cropRect.height() / h);
    }

    /** Centres the image on the frame at the smallest covering scale, upright. */
    public void resetImage() {
        Bitmap b = getViewBitmap();
        if (b == null || cropRect.isEmpty()) return;
        currentMatrix.reset();
        float scale = Math.max(cropRect.width() / b.getWidth(), cropRect.height() / b.getHeight());
        currentMatrix.postScale(scale, scale);
        currentMatrix.postTranslate(cropRect.centerX() - b.getWidth() * scale / 2f, cropRect.centerY() - b.getHeight() * scale / 2f);
        setImageMatrix(currentMatrix);
        fitted = true;
    }

    /** Quarter turn about the frame's centre, then refit. */
    public void rotateQuarter(boolean clockwise) {
        if (getViewBitmap() == null) return;
        postRotate(clockwise ? 90f : -90f, cropRect.centerX(), cropRect.centerY());
        setImageToWrapCropBounds();
    }

    /** Scales up and moves the image as needed so it covers the whole frame. */
    public void setImageToWrapCropBounds() {
        if (getViewBitmap() == null || cropRect.isEmpty()) return;
        float min = minScale();
        if (getCurrentScale() < min) {
            postScale(min / getCurrentScale(), cropRect.centerX(), cropRect.centerY());
        }
        RectF bounds = imageBounds();
        float dx = 0, dy = 0;
        if (bounds.left > cropRect.left) dx = cropRect.left - bounds.left;
        else if (bounds.right < cropRect.right) dx = cropRect.right - bounds.right;
        if (bounds.top > cropRect.top) dy = cropRect.top - bounds.top;
        else if (bounds.bottom < cropRect.bottom) dy = cropRect.bottom - bounds.bottom;
        postTranslate(dx, dy);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getViewBitmap() == null) return false;
        if (scaleEnabled) scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                lastX = focusX(event);
                lastY = focusY(event);
                activePointers = event.getPointerCount();
                break;
            case MotionEvent.ACTION_MOVE:
                float x = focusX(event), y = focusY(event);
                if (dragEnabled && event.getPointerCount() == activePointers) {
                    postTranslate(x - lastX, y - lastY);
                }
                lastX = x;
                lastY = y;
                activePointers = event.getPointerCount();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setImageToWrapCropBounds();
                break;
        }
        return true;
    }

    private static float focusX(MotionEvent e) {
        boolean up = e.getActionMasked() == MotionEvent.ACTION_POINTER_UP;
        float sum = 0;
        int n = 0;
        for (int i = 0; i < e.getPointerCount(); i++) {
            if (up && i == e.getActionIndex()) continue;
            sum += e.getX(i);
            n++;
        }
        return n == 0 ? e.getX() : sum / n;
    }

    private static float focusY(MotionEvent e) {
        boolean up = e.getActionMasked() == MotionEvent.ACTION_POINTER_UP;
        float sum = 0;
        int n = 0;
        for (int i = 0; i < e.getPointerCount(); i++) {
            if (up && i == e.getActionIndex()) continue;
            sum += e.getY(i);
            n++;
        }
        return n == 0 ? e.getY() : sum / n;
    }

    /** Crops the part of the bitmap under the frame and writes it to the output Uri (off the main thread). */
    public void cropAndSaveImage(Bitmap.CompressFormat format, int quality, BitmapCropCallback callback) {
        Bitmap source = getViewBitmap();
        Uri output = getImageOutputUri();
        Handler main = new Handler(Looper.getMainLooper());
        if (source == null || output == null || cropRect.isEmpty()) {
            callback.onCropFailure(new IllegalStateException("no image or no output to crop"));
            return;
        }
        setImageToWrapCropBounds();
        Matrix inverse = new Matrix();
        currentMatrix.invert(inverse);
        RectF inBitmap = new RectF(cropRect);
        inverse.mapRect(inBitmap);
        float angle = Math.round(getCurrentAngle() / 90f) * 90f;
        Context context = getContext().getApplicationContext();
        new Thread(() -> {
            try {
                int left = Math.max(0, Math.round(inBitmap.left));
                int top = Math.max(0, Math.round(inBitmap.top));
                int width = Math.min(source.getWidth() - left, Math.round(inBitmap.width()));
                int height = Math.min(source.getHeight() - top, Math.round(inBitmap.height()));
                if (width <= 0 || height <= 0) throw new IllegalStateException("empty crop area");
                Matrix turn = new Matrix();
                turn.postRotate(angle);
                Bitmap cropped = Bitmap.createBitmap(source, left, top, width, height, turn, true);
                float shrink = 1f;
                if (maxResultImageSizeX > 0 && cropped.getWidth() > maxResultImageSizeX) {
                    shrink = maxResultImageSizeX / (float) cropped.getWidth();
                }
                if (maxResultImageSizeY > 0 && cropped.getHeight() * shrink > maxResultImageSizeY) {
                    shrink = maxResultImageSizeY / (float) cropped.getHeight();
                }
                if (shrink < 1f) {
                    cropped = Bitmap.createScaledBitmap(cropped, Math.max(1, Math.round(cropped.getWidth() * shrink)),
                            Math.max(1, Math.round(cropped.getHeight() * shrink)), true);
                }
                try (OutputStream out = openOutput(context, output)) {
                    if (!cropped.compress(format, quality, out)) throw new IOException("cannot encode the crop");
                }
                int w = cropped.getWidth(), h = cropped.getHeight();
                main.post(() -> callback.onBitmapCropped(output, left, top, w, h));
            } catch (Throwable t) {
                main.post(() -> callback.onCropFailure(t));
            }
        }, "ucrop-save").start();
    }

    private static OutputStream openOutput(Context context, Uri uri) throws IOException {
        if ("file".equals(uri.getScheme()) || uri.getScheme() == null) {
            File file = new File(uri.getPath());
            File dir = file.getParentFile();
            if (dir != null && !dir.exists()) dir.mkdirs();
            return new FileOutputStream(file);
        }
        OutputStream out = context.getContentResolver().openOutputStream(uri);
        if (out == null) throw new IOException("cannot write " + uri);
        return out;
    }
}
