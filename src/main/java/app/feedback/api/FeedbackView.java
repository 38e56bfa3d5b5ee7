/*
 * View operations the feedback screen exposes for errors, image previews, progress, loading and
 * toasts.
 */
package app.feedback.api;

import app.mvp.MvpView;

public interface FeedbackView extends MvpView {
    void showError();

    void showImage(String url);

    void showPath(String path);

    void showMaxSize(int progress);

    void dismissLoading();

    void showEmpty();

    void showToast2(String str);
}
