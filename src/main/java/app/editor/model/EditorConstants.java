/*
 * Shared editor constants; as interface fields they are all public static final. Only the
 * references are final. The PointF, GeometryHelper and ColorFilter objects are single shared
 * instances, so a change made through one user is seen by every other.
 */
package app.editor.model;

import android.graphics.ColorFilter;
import android.graphics.PointF;

import app.editor.model.geometry.GeometryHelper;

public interface EditorConstants {
    Integer ACTION_ONE = Integer.valueOf(1);
    Integer ACTION_TWO = Integer.valueOf(2);
    Integer ACTION_THREE = Integer.valueOf(3);
    Integer ACTION_FOUR = Integer.valueOf(4);
    /**
     * PointF is mutable; writing to these points alters them for every class that reads them.
     */
    PointF startPoint = new PointF();
    PointF endPoint = new PointF();
    PointF midPoint = new PointF();
    PointF touchPoint = new PointF();
    Float zeroValue = Float.valueOf(0.0F);
    PointF focusPoint = new PointF();
    GeometryHelper defaultGeometry = new GeometryHelper();
    Float unitScale = Float.valueOf(1.0F);
    /**
     * defaultScale and minScale are the same 0.0 instance as zeroValue.
     */
    Float defaultScale = zeroValue;
    Float minScale = defaultScale;
    Float scaleStep2 = Float.valueOf(2.0F);
    Float scaleStep3 = Float.valueOf(3.0F);
    Float scaleStep4 = Float.valueOf(4.0F);
    Float scaleStep5 = Float.valueOf(5.0F);
    Float scaleStep6 = Float.valueOf(6.0F);
    Float scaleStep7 = Float.valueOf(7.0F);
    Float scaleStep8 = Float.valueOf(8.0F);
    Float scaleStep9 = Float.valueOf(9.0F);
    Float scaleStep10 = Float.valueOf(10.0F);
    Float scaleStep11 = Float.valueOf(11.0F);
    Float scaleStep12 = Float.valueOf(12.0F);
    /**
     * maxScale is the scaleStep12 instance, 12.0.
     */
    Float maxScale = scaleStep12;
    Float scaleStep13 = Float.valueOf(13.0F);
    ColorFilter defaultFilter = new ColorFilter();
    Integer[] emptyIntegers = new Integer[0];
}
