/*
 * View contract covering errors, hints, next, refresh, finish, reset, retry, input clearing and
 * empty-state toggling.
 */
package app.study.api;

import app.mvp.MvpView;

public interface StudyView extends MvpView {

    void showError(String info);

    void showHint(String content);

    void showNext();

    void refresh();

    void finishStudy();

    void resetState();

    void showRetry();

    void clearInput();

    void showEmpty();

    void hideEmpty();

}
