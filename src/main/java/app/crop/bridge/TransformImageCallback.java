/*
 * Applies bitmap load results to a TransformImageView. On success it stores both URIs and the
 * image info through the view's static helpers, sets j, and then shows the bitmap. On failure it
 * logs the exception and forwards it to the view's listener g.
 */
package app.crop.bridge;

import android.graphics.Bitmap;
import android.util.Log;

import com.yalantis.ucrop.view.TransformImageView;

import app.crop.core.callback.TransformImageListener;
import app.crop.core.model.CropImageInfo;

public class TransformImageCallback implements TransformImageListener {
    public final TransformImageView imageView;

    public TransformImageCallback(TransformImageView view) {
        imageView = view;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, CropImageInfo imageInfo, String imageUri, String outputUri) {
        TransformImageView.a(imageView, imageUri);
        TransformImageView.b(imageView, outputUri);
        TransformImageView.a(imageView, imageInfo);
        imageView.j = true;
        imageView.setImageBitmap(bitmap);
    }

    @Override
    public void onLoadFailure(Exception e) {
        Log.e("TransformImageView", "onFailure: setImageUri", e);
        TransformImageView.a_2 listener = imageView.g;
        // g may be unset; in that case the failure is only logged.
        if (listener != null) {
            listener.a(e);
        }
    }
}
