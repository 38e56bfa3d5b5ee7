package app.crop.core.callback;

/** Told the crop frame's new aspect ratio (width / height). */
public interface AspectRatioListener {
    void applyAspectRatio(float value);
}
