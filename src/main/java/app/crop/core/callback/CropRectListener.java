package app.crop.core.callback;

import android.graphics.RectF;

/** Told the crop frame's new rectangle, in view coordinates. */
public interface CropRectListener {
    void applyCropRect(RectF rect);
}
