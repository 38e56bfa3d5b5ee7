// Stand-in for MultiImageSelector 1.2 (me.nereo.multi_image_selector; not served by Maven
// Central): only the members this app calls.
package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens MultiImageSelectorActivity; the result intent holds the chosen file paths as a string
 * array list under EXTRA_RESULT ("select_result").
 */
public class MultiImageSelector {
    public static final String EXTRA_RESULT = MultiImageSelectorActivity.EXTRA_RESULT;

    private boolean showCamera = true;
    private int maxCount = 9;

    private MultiImageSelector() {
    }

    public static MultiImageSelector create() {
        return new MultiImageSelector();
    }

    /** Whether the first grid cell opens the camera. */
    public MultiImageSelector showCamera(boolean show) {
        showCamera = show;
        return this;
    }

    /** Most images the user may pick; 1 returns at the first tap. */
    public MultiImageSelector count(int count) {
        maxCount = count;
        return this;
    }

    public void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, MultiImageSelectorActivity.class);
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, showCamera);
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, maxCount);
        activity.startActivityForResult(intent, requestCode);
    }
}
