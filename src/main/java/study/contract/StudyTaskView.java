/*
 * View callbacks for one study task: loading, empty, retry and network-error states, a recording
 * flag with start and stop, a word, hint and score, completion, reset and dialog dismissal.
 */
package study.contract;

import app.mvp.MvpView;

public interface StudyTaskView extends MvpView {
    void showEmptyState();

    void hideLoading();

    void showRetry();

    void showPlayButton();

    void hideProgress();

    void setRecording(boolean recording);

    void startRecording();

    void stopRecording();

    void showCompleted();

    void hideCompleted();

    void showScore(int score);

    void showWord(String selectedWord);

    void resetState();

    void showHint();

    void showNetworkError();

    void showErrorMessage(String error);

    void dismissDialog();
}
