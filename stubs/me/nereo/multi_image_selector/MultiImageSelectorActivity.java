// Stand-in for MultiImageSelector 1.2 (me.nereo.multi_image_selector; not served by Maven
// Central): only the members this app calls.
package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.LruCache;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Grid of the device's images (MediaStore, newest first). Tapping marks or unmarks an image, up
 * to the max count; done returns RESULT_OK with the paths under EXTRA_RESULT. With a max count
 * of 1 the first tap returns. With the camera cell shown, a new photo is returned at once.
 */
public class MultiImageSelectorActivity extends Activity {
    public static final String EXTRA_SELECT_COUNT = "max_select_count";
    public static final String EXTRA_SHOW_CAMERA = "show_camera";
    public static final String EXTRA_RESULT = "select_result";

    private static final int REQUEST_CAMERA = 100;

    private static final class Image {
        final long id;
        final String path;

        Image(long id, String path) {
            this.id = id;
            this.path = path;
        }
    }

    private final List<Image> images = new ArrayList<>();
    private final ArrayList<String> selected = new ArrayList<>();
    private final LruCache<Long, Bitmap> thumbs = new LruCache<>(8 * 1024 * 1024) {
        @Override
        protected int sizeOf(Long key, Bitmap value) {
            return value.getByteCount();
        }
    };
    private final ExecutorService loader = Executors.newFixedThreadPool(2);
    private final Handler main = new Handler(Looper.getMainLooper());
    private int maxCount;
    private boolean showCamera;
    private TextView doneView;
    private GridAdapter adapter;
    private Uri cameraUri;
    private int cellSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        maxCount = Math.max(1, getIntent().getIntExtra(EXTRA_SELECT_COUNT, 9));
        showCamera = getIntent().getBooleanExtra(EXTRA_SHOW_CAMERA, true);
        cellSize = getResources().getDisplayMetrics().widthPixels / 3;

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.BLACK);
        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(0xFF21282C);
        TextView back = barButton("\u2715");
        back.setOnClickListener(v -> {
            setResult(RESULT_CANCELED);
            finish();
        });
        View gap = new View(this);
        doneView = barButton("");
        doneView.setOnClickListener(v -> {
            if (!selected.isEmpty()) finishWith(selected);
        });
        bar.addView(back);
        bar.addView(gap, new LinearLayout.LayoutParams(0, 1, 1f));
        bar.addView(doneView);
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        grid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        adapter = new GridAdapter();
        grid.setAdapter(adapter);
        grid.setOnItemClickListener((parent, view, position, id) -> onCellClick(position));
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
        updateDone();
        loadImages();
    }

    private TextView barButton(String text) {
        TextView view = new TextView(this);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        int pad = (int) (14 * getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        return view;
    }

    private void updateDone() {
        doneView.setText("\u2713 " + selected.size() + "/" + maxCount);
        doneView.setEnabled(!selected.isEmpty());
        doneView.setAlpha(selected.isEmpty() ? 0.5f : 1f);
    }

    private void loadImages() {
        loader.execute(() -> {
            List<Image> found = new ArrayList<>();
            String[] columns = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA};
            try (Cursor c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns,
                    MediaStore.Images.Media.SIZE + ">?", new String[]{"0"},
                    MediaStore.Images.Media.DATE_ADDED + " DESC")) {
                while (c != null && c.moveToNext()) {
                    String path = c.getString(1);
                    if (path != null) found.add(new Image(c.getLong(0), path));
                }
            } catch (RuntimeException e) {
                // no permission or no media store: show an empty grid
            }
            main.post(() -> {
                images.clear();
                images.addAll(found);
                adapter.notifyDataSetChanged();
            });
        });
    }

    private void onCellClick(int position) {
        if (showCamera && position == 0) {
            openCamera();
            return;
        }
        Image image = images.get(position - (showCamera ? 1 : 0));
        if (maxCount == 1) {
            ArrayList<String> one = new ArrayList<>();
            one.add(image.path);
            finishWith(one);
            return;
        }
        if (selected.contains(image.path)) {
            selected.remove(image.path);
        } else if (selected.size() < maxCount) {
            selected.add(image.path);
        }
        updateDone();
        adapter.notifyDataSetChanged();
    }

    private void openCamera() {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_" + System.currentTimeMillis() + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        try {
            cameraUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (RuntimeException e) {
            cameraUri = null;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (cameraUri == null || intent.resolveActivity(getPackageManager()) == null) {
            return;
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAMERA || cameraUri == null) return;
        Uri taken = cameraUri;
        cameraUri = null;
        if (resultCode != RESULT_OK) {
            getContentResolver().delete(taken, null, null);
            return;
        }
        try (Cursor c = getContentResolver().query(taken, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            if (c != null && c.moveToFirst() && c.getString(0) != null) {
                ArrayList<String> one = new ArrayList<>();
                one.add(c.getString(0));
                finishWith(one);
            }
        }
    }

    private void finishWith(ArrayList<String> paths) {
        setResult(RESULT_OK, new Intent().putStringArrayListExtra(EXTRA_RESULT, new ArrayList<>(paths)));
        finish();
    }

    @Override
    protected void onDestroy() {
        loader.shutdownNow();
        super.onDestroy();
    }

    private Bitmap decodeThumb(long id) {
        Uri uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, bounds);
            }
            int sample = 1;
            while (bounds.outWidth / (sample * 2) >= cellSize && bounds.outHeight / (sample * 2) >= cellSize) {
                sample *= 2;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                return BitmapFactory.decodeStream(in, null, options);
            }
        } catch (Exception e) {
            return null;
        }
    }

    private class GridAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return images.size() + (showCamera ? 1 : 0);
        }

        @Override
        public Object getItem(int position) {
            return showCamera && position == 0 ? null : images.get(position - (showCamera ? 1 : 0));
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FrameLayout cell = (FrameLayout) convertView;
            if (cell == null) {
                cell = new FrameLayout(MultiImageSelectorActivity.this);
                cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, cellSize));
                ImageView image = new ImageView(MultiImageSelectorActivity.this);
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                cell.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                TextView mark = new TextView(MultiImageSelectorActivity.this);
                mark.setTextColor(Color.WHITE);
                mark.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                mark.setGravity(Gravity.CENTER);
                cell.addView(mark, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            ImageView image = (ImageView) cell.getChildAt(0);
            TextView mark = (TextView) cell.getChildAt(1);
            Image item = (Image) getItem(position);
            if (item == null) {
                image.setTag(null);
                image.setImageDrawable(null);
                image.setBackgroundColor(0xFF3A3A3A);
                mark.setText("\uD83D\uDCF7");
                mark.setGravity(Gravity.CENTER);
                mark.setBackgroundColor(Color.TRANSPARENT);
                return cell;
            }
            boolean isSelected = selected.contains(item.path);
            mark.setText(isSelected ? "\u2713" : "");
            mark.setGravity(Gravity.TOP | Gravity.END);
            mark.setBackgroundColor(isSelected ? 0x88000000 : Color.TRANSPARENT);
            image.setTag(item.id);
            Bitmap cached = thumbs.get(item.id);
            if (cached != null) {
                image.setImageBitmap(cached);
            } else {
                image.setImageDrawable(null);
                image.setBackgroundColor(0xFF2A2A2A);
                loader.execute(() -> {
                    Bitmap bitmap = decodeThumb(item.id);
                    if (bitmap == null) return;
                    main.post(() -> {
                        thumbs.put(item.id, bitmap);
                        if (Long.valueOf(item.id).equals(image.getTag())) image.setImageBitmap(bitmap);
                    });
                });
            }
            return cell;
        }
    }
}
