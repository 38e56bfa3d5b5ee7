package app.editor.model;

/**
 * Holds the editor's current scale, kept between EditorConstants.minScale and maxScale. A pending
 * EditorState is applied by ScaleRunnable.
 */
public class ScaleController {
    private EditorState state;
    private float scale = EditorConstants.unitScale;

    public void setState(EditorState state) {
        this.state = state;
    }

    public float getScale() {
        return scale;
    }

    public static EditorState getState(ScaleController owner) {
        return owner.state;
    }

    public static void applyValue(ScaleController owner, Float value) {
        owner.scale = Math.max(EditorConstants.minScale, Math.min(EditorConstants.maxScale, value));
    }

    public static void applyFallback(ScaleController owner, Float value) {
        applyValue(owner, value == null ? EditorConstants.unitScale : value);
    }
}
