package app.editor.model.geometry;

import android.graphics.PointF;

/** Point math for the editor's touch handling. */
public class GeometryHelper {
    public float distance(PointF a, PointF b) {
        return (float) Math.hypot(a.x - b.x, a.y - b.y);
    }

    /** Sets out to the point halfway between a and b and returns it. */
    public PointF midPoint(PointF out, PointF a, PointF b) {
        out.set((a.x + b.x) / 2f, (a.y + b.y) / 2f);
        return out;
    }
}
