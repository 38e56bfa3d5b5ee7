/*
 * View contract for a word list: editability, progress of total, enabling the confirm control, a
 * loading toggle and messages.
 */
package app.study.api;

import app.mvp.MvpView;

public interface WordListView extends MvpView {

    void setEditable(boolean editable);

    void showProgress(int progress, int total);

    void setSureEnabled(boolean enableFlag);

    void showLoading();

    void hideLoading();

    void showMessage(String message);
}
