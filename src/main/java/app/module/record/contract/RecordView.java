/*
 * Callbacks a presenter uses to drive a recording screen: start and stop of recording, playback
 * and saving, loading, empty and list states, file count, flags, dialogs, errors and closing the
 * page.
 */
package app.module.record.contract;

import app.mvp.MvpView;

public interface RecordView extends MvpView {
    void showTitle(String title);
    void onRecordStart();
    void onRecordStop2();

    void onPlayStart();
    void onPlayStop();

    void onRecordStop();

    void onSaveStart();

    void onSaveEnd();

    void showLoading();

    void hideLoading();

    void showContent(String msg);

    void showEmpty();

    void showList();

    void setFileCount(int count);

    void setRecording(boolean recording);

    void setPlaying(boolean playing);

    void showDialog();

    void refreshView();

    void closePage();

    void showFileSize();

    void showError(String message);
}
