/*
 * Starts camera capture or multi-image picking from a host activity and, when asked, sends the
 * chosen image through a square UCrop crop before reporting a path. Each start method stores the
 * crop flag and the target folder and name in fields. The host must forward its onActivityResult
 * to this same instance so those fields are still set. Results are told apart by request code: 5
 * for the camera, 7 for the picker and 69 for the crop.
 */
package app.camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.util.List;

public class CameraHelper {

    /**
     * Set by each start method and read in onActivityResult to decide whether a camera or picker
     * result goes to startCrop or straight to the listener.
     */
    public boolean crop;
    public Activity activity;
    public OnCameraListener listener;
    public String imageFilePath;
    public String imageDir;
    public UCrop.Options cropOptions;
    public UCrop cropper;
    public String imageName;

    public interface OnCameraListener {
        void onImageCaptured(String path);
        void onCancel();
        void onImagesSelected(List<String> images);
    }

    public CameraHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * The picker hides its own camera button and returns at most count paths under request code 7;
     * path and name only matter when crop is true, as the crop output folder and file name.
     */
    public void pickImages(int count, String path, String name, boolean crop) {
        this.crop = crop;
        imageDir = path;
        imageName = name;
        me.nereo.multi_image_selector.MultiImageSelector.create()
                .showCamera(false)
                .count(count)
                .start(activity, 7);
    }

    public void setOnCameraListener(OnCameraListener listener) {
        this.listener = listener;
    }

    public void pickImagesWithoutCrop(int count) {
        this.crop = false;
        me.nereo.multi_image_selector.MultiImageSelector.create()
                .showCamera(false)
                .count(count)
                .start(activity, 7);
    }

    public void takePhoto(String folderPath, String name, String authority, boolean crop) {
        this.crop = crop;
        File file = new File(folderPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        imageDir = folderPath;
        imageName = name;
        // For example, folder /sdcard/app and name avatar give /sdcard/app/avatar.png; startCrop
        // writes to the same folder and name, so a cropped photo replaces this file.
        imageFilePath = folderPath + "/" + name + ".png";
        File imageFile = new File(file, name + ".png");

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri uri;
        // From API 24 the camera app needs a content Uri from the FileProvider registered as
        // authority plus .provider (app.demo gives app.demo.provider); older versions take a plain
        // file Uri.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            /*安卓7.0（API 24）及以上通过 FileProvider 生成 Uri*/
            uri = FileProvider.getUriForFile(activity, authority + ".provider", imageFile);
            // 授予临时权限
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(imageFile);
        }
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        activity.startActivityForResult(intent, 5);
    }

    public final void startCrop(Uri source, String title, String folderPath, String name) {
        cropOptions = new UCrop.Options();
        cropOptions.setToolbarColor(Color.BLACK);
        cropOptions.setStatusBarColor(Color.BLACK);
        cropOptions.setAllowedGestures(3, 3, 3);
        cropOptions.setMaxScaleMultiplier(5.0F);
        cropOptions.setToolbarTitle(title);
        cropOptions.setHideBottomControls(true);
        cropOptions.setCompressionFormat(Bitmap.CompressFormat.PNG);
        cropOptions.setCompressionQuality(80);
        cropOptions.setFreeStyleCropEnabled(true);

        //创建文件夹
        File file = new File(folderPath);
        if (!file.exists()) {
            file.mkdirs();
        }

        // Output is name.png in folderPath, capped at 300 by 300 pixels with a 1:1 aspect;
        // start(activity) comes back to onActivityResult with UCrop's request code 69.
        cropper = UCrop.of(source, Uri.fromFile(new File(folderPath, name + ".png")));
        cropper.withAspectRatio(1.0F, 1.0F);
        cropper.withMaxResultSize(300, 300);
        cropper.withOptions(cropOptions);
        cropper.start(activity);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 5 && resultCode == Activity.RESULT_OK) {
            if (crop) {
                System.out.println("start 裁剪 imgCdPath " + imageFilePath + "/" + imageName + "_crop" + ".png");
                startCrop(Uri.fromFile(new File(imageFilePath)), "裁剪", imageDir, imageName);
            } else {
                if (listener != null) {
                    listener.onImageCaptured(imageDir + "/" + imageName + ".png");
                }
            }
        } else if (requestCode == 69 && resultCode == Activity.RESULT_OK) {
            System.out.println("裁剪完成 " + imageDir + "/" + imageName);
            if (listener != null) {
                listener.onImageCaptured(imageDir + "/" + imageName + ".png");
            }
        } else if (resultCode == 96) {
            if (listener != null) {
                listener.onCancel();
            }
        }else if (requestCode == 7 && resultCode == Activity.RESULT_OK) {
            // The picker returns its paths under the select_result extra; with crop on, only the
            // first path is cropped and the rest are dropped.
            List<String> resultImages = data.getStringArrayListExtra("select_result");
            String imgPath = resultImages.get(0);
            if (crop) {
                startCrop(Uri.fromFile(new File(imgPath)), "裁剪", imageDir, imageName);
            } else {
                if (listener != null) {
                    listener.onImagesSelected(resultImages);
                }
            }
        }

    }
}
