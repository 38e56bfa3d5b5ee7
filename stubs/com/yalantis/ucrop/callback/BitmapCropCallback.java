// Stand-in for uCrop 2.2.x (com.yalantis.ucrop; not served by Maven Central): only the members
// this app calls.
package com.yalantis.ucrop.callback;

import android.net.Uri;

/** Result of GestureCropImageView.cropAndSaveImage. */
public interface BitmapCropCallback {
    void onBitmapCropped(Uri resultUri, int offsetX, int offsetY, int imageWidth, int imageHeight);

    void onCropFailure(Throwable t);
}
