package app.util;

import android.view.MotionEvent;

/**
 * Tells a two-finger pinch apart: fingers moving apart is zoom in, together is zoom out. One
 * shared instance; the screen in front sets itself as the listener.
 */
public class PinchDetector {

    public interface ZoomListener {
        void onZoomIn();

        void onZoomOut();
    }

    private static final float MIN_CHANGE = 40f;
    private static PinchDetector instance;
    private ZoomListener listener;
    private float startDistance = -1;

    public static synchronized PinchDetector getInstance() {
        if (instance == null) {
            instance = new PinchDetector();
        }
        return instance;
    }

    public void setListener(ZoomListener listener) {
        this.listener = listener;
    }

    public boolean handleTouchEvent(MotionEvent event) {
        if (event.getPointerCount() < 2) {
            startDistance = -1;
            return false;
        }
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        float distance = (float) Math.sqrt(dx * dx + dy * dy);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
                startDistance = distance;
                break;
            case MotionEvent.ACTION_MOVE:
                if (startDistance > 0 && listener != null && Math.abs(distance - startDistance) > MIN_CHANGE) {
                    if (distance > startDistance) {
                        listener.onZoomIn();
                    } else {
                        listener.onZoomOut();
                    }
                    startDistance = distance;
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                startDistance = -1;
                break;
            default:
                break;
        }
        return true;
    }
}
