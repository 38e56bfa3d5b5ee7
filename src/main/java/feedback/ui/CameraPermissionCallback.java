/*
 * Receives the outcome of the camera permission request made by
 * FeedbackPresenter.requestCameraPermission and, only when it is granted, starts a photo capture
 * through the presenter's CameraHelper.
 */
package feedback.ui;

import com.dordeza.model_feedback.activity.FeedAct;

import app.callback.ResultCallback;
import app.config.store.AppConfig;

import java.io.File;

public class CameraPermissionCallback extends ResultCallback {

    public final FeedbackPresenter presenter;
    public final FeedAct act;

    public CameraPermissionCallback(FeedbackPresenter presenter, FeedAct act) {
        this.presenter = presenter;
        this.act = act;
    }

    @Override
    public void onResult(Boolean result) {
        if (result) {
            // Skipped when initImageList has not yet created the helper.
            if (FeedbackPresenter.getCameraHelper(presenter) != null) {
                // The photo is saved under the account's img/feed folder and named by the current
                // time in milliseconds.
                FeedbackPresenter.getCameraHelper(presenter).takePhoto(AppConfig.getInstance().getAccount() + File.separator + "img/feed", String.valueOf(System.currentTimeMillis()), act.getPackageName(), false);
            }
        }
    }
}
