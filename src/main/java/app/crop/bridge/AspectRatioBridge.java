package app.crop.bridge;

import com.yalantis.ucrop.view.UCropView;

import app.crop.core.callback.AspectRatioListener;

/**
 * Passes the ratio to setTargetAspectRatio on whatever UCropView.a returns for this view.
 */
public class AspectRatioBridge implements AspectRatioListener {
    public final UCropView cropView;

    public AspectRatioBridge(UCropView view) {
        cropView = view;
    }

    @Override
    public void applyAspectRatio(float value) {
        UCropView.a(cropView).setTargetAspectRatio(value);
    }
}
