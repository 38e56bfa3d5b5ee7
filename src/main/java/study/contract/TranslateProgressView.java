/*
 * View callbacks for translation progress: color-based progress and level, an index, the book name
 * and cover, a state reset, and a toast.
 */
package study.contract;

import app.mvp.MvpView;

public interface TranslateProgressView extends MvpView {

    void showToast3(String s);

    void updateProgress(int activeColor, int normalColor);

    void setLevel(int activeColor);

    void setIndex(int i);

    void clearState();

    void showBookName(String title);

    void showBookCover(String ms);
}
