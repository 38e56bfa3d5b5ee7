/*
 * View callbacks to show or hide a tutorial and to show a guide.
 */
package study.contract;

import app.mvp.MvpView;

public interface PracticeView extends MvpView {
    void showTutorial();

    void hideTutorial();

    void showGuide();
}
