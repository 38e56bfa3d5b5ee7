// Stand-in for uCrop 2.2.x (com.yalantis.ucrop; not served by Maven Central): only the members
// this app calls.
package com.yalantis.ucrop.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.exifinterface.media.ExifInterface;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * ImageView that shows a bitmap through its own Matrix (scale, move, rotate). setImageUri loads
 * the image off the main thread, downsampled and turned upright from its EXIF orientation.
 */
public class TransformImageView extends ImageView {
    private static final int MAX_BITMAP_SIZE = 2048;

    public interface TransformImageListener {
        void onLoadComplete();

        void onLoadFailure(Exception e);
    }

    protected final Matrix currentMatrix = new Matrix();
    protected TransformImageListener transformImageListener;
    protected boolean bitmapDecoded;
    private Uri imageInputUri;
    private Uri imageOutputUri;
    private final float[] values = new float[9];

    public TransformImageView(Context context) {
        this(context, null);
    }

    public TransformImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    public void setTransformImageListener(TransformImageListener listener) {
        transformImageListener = listener;
    }

    public Uri getImageInputUri() {
        return imageInputUri;
    }

    public Uri getImageOutputUri() {
        return imageOutputUri;
    }

    public void setImageUri(Uri imageUri, Uri outputUri) {
        imageInputUri = imageUri;
        imageOutputUri = outputUri;
        Context context = getContext().getApplicationContext();
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                Bitmap bitmap = decodeUpright(context, imageUri, MAX_BITMAP_SIZE);
                main.post(() -> {
                    bitmapDecoded = true;
                    setImageBitmap(bitmap);
                    onImageLoaded();
                    if (transformImageListener != null) transformImageListener.onLoadComplete();
                });
            } catch (Exception e) {
                main.post(() -> {
                    if (transformImageListener != null) transformImageListener.onLoadFailure(e);
                });
            }
        }, "ucrop-decode").start();
    }

    /** Hook for subclasses, called on the main thread once the bitmap is shown. */
    protected void onImageLoaded() {
    }

    static InputStream open(Context context, Uri uri) throws IOException {
        if ("file".equals(uri.getScheme()) || uri.getScheme() == null) {
            return new FileInputStream(new File(uri.getPath()));
        }
        InputStream in = context.getContentResolver().openInputStream(uri);
        if (in == null) throw new IOException("cannot open " + uri);
        return in;
    }

    /** Decodes uri with the largest power-of-two sample that keeps both sides under maxSize. */
    static Bitmap decodeUpright(Context context, Uri uri, int maxSize) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        try (InputStream in = open(context, uri)) {
            BitmapFactory.decodeStream(in, null, bounds);
        }
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            throw new IOException("not an image: " + uri);
        }
        int sample = 1;
        while (bounds.outWidth / sample > maxSize || bounds.outHeight / sample > maxSize) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap;
        try (InputStream in = open(context, uri)) {
            bitmap = BitmapFactory.decodeStream(in, null, options);
        }
        if (bitmap == null) throw new IOException("cannot decode " + uri);
        int degrees = 0;
        try (InputStream in = open(context, uri)) {
            degrees = new ExifInterface(in).getRotationDegrees();
        } catch (Exception ignored) {
            // no EXIF: keep as decoded
        }
        if (degrees != 0) {
            Matrix rotate = new Matrix();
            rotate.postRotate(degrees);
            Bitmap turned = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), rotate, true);
            if (turned != bitmap) bitmap.recycle();
            bitmap = turned;
        }
        return bitmap;
    }

    public Bitmap getViewBitmap() {
        Drawable d = getDrawable();
        return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap() : null;
    }

    @Override
    public void setImageMatrix(Matrix matrix) {
        super.setImageMatrix(matrix);
        if (matrix != currentMatrix) currentMatrix.set(matrix);
    }

    public float getCurrentScale() {
        currentMatrix.getValues(values);
        return (float) Math.hypot(values[Matrix.MSCALE_X], values[Matrix.MSKEW_Y]);
    }

    public float getCurrentAngle() {
        currentMatrix.getValues(values);
        return (float) -Math.toDegrees(Math.atan2(values[Matrix.MSKEW_X], values[Matrix.MSCALE_X]));
    }

    public void postScale(float deltaScale, float px, float py) {
        if (deltaScale != 0) {
            currentMatrix.postScale(deltaScale, deltaScale, px, py);
            setImageMatrix(currentMatrix);
        }
    }

    public void postTranslate(float deltaX, float deltaY) {
        if (deltaX != 0 || deltaY != 0) {
            currentMatrix.postTranslate(deltaX, deltaY);
            setImageMatrix(currentMatrix);
        }
    }

    public void postRotate(float deltaAngle, float px, float py) {
        if (deltaAngle != 0) {
            currentMatrix.postRotate(deltaAngle, px, py);
            setImageMatrix(currentMatrix);
        }
    }
}
