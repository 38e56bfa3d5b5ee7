/*
 * Adapts AspectRatioListener to a UCropView. Every ratio it receives goes to the view's overlay,
 * held through one fixed reference.
 */
package app.crop.bridge;

import com.yalantis.ucrop.view.UCropView;

import app.crop.core.callback.AspectRatioListener;

/**
 * Passes the ratio to setTargetAspectRatio on this view's overlay.
 */
public class AspectRatioBridge implements AspectRatioListener {
    public final UCropView cropView;

    public AspectRatioBridge(UCropView view) {
        cropView = view;
    }

    @Override
    public void applyAspectRatio(float value) {
        cropView.getOverlayView().setTargetAspectRatio(value);
    }
}
