// Stand-in for uCrop 2.2.x (com.yalantis.ucrop; not served by Maven Central): only the members
// this app calls.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yalantis.ucrop.callback.BitmapCropCallback;
import com.yalantis.ucrop.view.GestureCropImageView;
import com.yalantis.ucrop.view.UCropView;

/**
 * Crop screen: a title bar (cancel, title, done), the image under a frame of the requested aspect
 * ratio, and a bottom bar (rotate, reset). Done crops, writes the destination Uri and answers
 * RESULT_OK; cancel answers RESULT_CANCELED; a load or save failure answers UCrop.RESULT_ERROR.
 */
public class UCropActivity extends Activity {
    public static final int NONE = 0;
    public static final int SCALE = 1;
    public static final int ROTATE = 2;
    public static final int ALL = 3;

    private GestureCropImageView cropImageView;
    private Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
    private int compressQuality = 90;
    private boolean saving;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Intent intent = getIntent();
        Uri input = intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI);
        Uri output = intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        int toolbarColor = intent.getIntExtra(UCrop.Options.EXTRA_TOOL_BAR_COLOR, 0xFF333333);
        int statusBarColor = intent.getIntExtra(UCrop.Options.EXTRA_STATUS_BAR_COLOR, toolbarColor);
        String title = intent.getStringExtra(UCrop.Options.EXTRA_UCROP_TITLE_TEXT_TOOLBAR);
        boolean hideBottom = intent.getBooleanExtra(UCrop.Options.EXTRA_HIDE_BOTTOM_CONTROLS, false);
        String formatName = intent.getStringExtra(UCrop.Options.EXTRA_COMPRESSION_FORMAT_NAME);
        if (formatName != null) {
            try {
                compressFormat = Bitmap.CompressFormat.valueOf(formatName);
            } catch (IllegalArgumentException ignored) {
                // keep JPEG
            }
        }
        compressQuality = intent.getIntExtra(UCrop.Options.EXTRA_COMPRESSION_QUALITY, compressQuality);

        getWindow().setStatusBarColor(statusBarColor);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFF000000);

        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(toolbarColor);
        TextView cancel = button("\u2715");
        TextView titleView = new TextView(this);
        titleView.setText(title);
        titleView.setTextColor(0xFFFFFFFF);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setGravity(Gravity.CENTER);
        TextView done = button("\u2713");
        bar.addView(cancel);
        bar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        bar.addView(done);
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        UCropView cropView = new UCropView(this);
        root.addView(cropView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        cropImageView = cropView.getCropImageView();

        LinearLayout bottom = new LinearLayout(this);
        bottom.setGravity(Gravity.CENTER);
        bottom.setBackgroundColor(toolbarColor);
        TextView rotate = button("\u27F3 90\u00B0");
        TextView reset = button("\u21BA");
        bottom.addView(rotate);
        bottom.addView(reset);
        if (!hideBottom) {
            root.addView(bottom, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        setContentView(root);

        int[] gestures = intent.getIntArrayExtra(UCrop.Options.EXTRA_ALLOWED_GESTURES);
        int allowed = ALL;
        if (gestures != null) {
            allowed = NONE;
            for (int g : gestures) allowed |= g;
        }
        cropImageView.setScaleEnabled((allowed & SCALE) != 0);
        rotate.setEnabled((allowed & ROTATE) != 0);
        cropImageView.setMaxScaleMultiplier(intent.getFloatExtra(UCrop.Options.EXTRA_MAX_SCALE_MULTIPLIER, 10f));
        cropView.getOverlayView().setFreestyleCropEnabled(intent.getBooleanExtra(UCrop.Options.EXTRA_FREE_STYLE_CROP, false));
        float ratioX = intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 0f);
        float ratioY = intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, 0f);
        cropImageView.setMaxResultImageSizeX(intent.getIntExtra(UCrop.EXTRA_MAX_SIZE_X, 0));
        cropImageView.setMaxResultImageSizeY(intent.getIntExtra(UCrop.EXTRA_MAX_SIZE_Y, 0));

        cancel.setOnClickListener(v -> {
            setResult(RESULT_CANCELED);
            finish();
        });
        rotate.setOnClickListener(v -> cropImageView.rotateQuarter(true));
        reset.setOnClickListener(v -> cropImageView.resetImage());
        done.setOnClickListener(v -> cropAndSave());

        if (input == null || output == null) {
            setResultError(new NullPointerException("both input and output Uri must be given"));
            finish();
            return;
        }
        cropImageView.setTransformImageListener(new com.yalantis.ucrop.view.TransformImageView.TransformImageListener() {
            @Override
            public void onLoadComplete() {
                if (!(ratioX > 0 && ratioY > 0)) cropImageView.setTargetAspectRatio(0f);
                cropImageView.resetImage();
            }

            @Override
            public void onLoadFailure(Exception e) {
                setResultError(e);
                finish();
            }
        });
        if (ratioX > 0 && ratioY > 0) cropImageView.setTargetAspectRatio(ratioX / ratioY);
        cropImageView.setImageUri(input, output);
    }

    private TextView button(String text) {
        TextView view = new TextView(this);
        view.setText(text);
        view.setTextColor(0xFFFFFFFF);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        int pad = (int) (14 * getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    private void cropAndSave() {
        if (saving || cropImageView.getViewBitmap() == null) return;
        saving = true;
        cropImageView.cropAndSaveImage(compressFormat, compressQuality, new BitmapCropCallback() {
            @Override
            public void onBitmapCropped(Uri resultUri, int offsetX, int offsetY, int imageWidth, int imageHeight) {
                setResult(RESULT_OK, new Intent()
                        .putExtra(UCrop.EXTRA_OUTPUT_URI, resultUri)
                        .putExtra("com.yalantis.ucrop.ImageWidth", imageWidth)
                        .putExtra("com.yalantis.ucrop.ImageHeight", imageHeight)
                        .putExtra("com.yalantis.ucrop.OffsetX", offsetX)
                        .putExtra("com.yalantis.ucrop.OffsetY", offsetY));
                finish();
            }

            @Override
            public void onCropFailure(Throwable t) {
                saving = false;
                setResultError(t);
                finish();
            }
        });
    }

    private void setResultError(Throwable t) {
        setResult(UCrop.RESULT_ERROR, new Intent().putExtra(UCrop.EXTRA_ERROR, t));
    }
}
