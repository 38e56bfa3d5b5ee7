/*
 * Feedback model contract; UploadListener receives compressImage's output file or error.
 */
package app.feedback.api;

import java.io.File;

import app.mvp.MvpModel;

public interface FeedbackContract extends MvpModel {
    interface UploadListener {
        void onSuccess(File file);

        void onFailed(Throwable e);
    }
}
