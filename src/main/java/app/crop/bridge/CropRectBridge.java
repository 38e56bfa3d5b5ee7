package app.crop.bridge;

import android.graphics.RectF;

import com.yalantis.ucrop.view.UCropView;

import app.crop.core.callback.CropRectListener;

/**
 * Passes the rect to setCropRect on this view's crop image view.
 */
public class CropRectBridge implements CropRectListener {
    public final UCropView cropView;

    public CropRectBridge(UCropView view) {
        cropView = view;
    }

    @Override
    public void applyCropRect(RectF rect) {
        cropView.getCropImageView().setCropRect(rect);
    }
}
