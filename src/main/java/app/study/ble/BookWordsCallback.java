/*
 * Receives a book's word list and closes the loading dialog in every case. Only replies with ret 0
 * are passed to the presenter's showWords.
 */
package app.study.ble;

import com.welnonix.model_study.activity.BookWordsAct;
import com.welnonix.model_study.bean.StudyBookWordBean;

import app.callback2.ResultCallback;

public class BookWordsCallback implements ResultCallback<StudyBookWordBean> {

    public final BookWordsPresenter presenter;
    public final BookWordsAct activity;

    public BookWordsCallback(BookWordsPresenter bookWordsPresenter, BookWordsAct bookWordsAct) {
        presenter = bookWordsPresenter;
        activity = bookWordsAct;
    }

    @Override
    public void onSuccess(StudyBookWordBean studyBookWordBean) {
        activity.dismissLoadingDialog();
        // A non-zero ret and a network failure both end silently, apart from closing the dialog.
        if (studyBookWordBean.getRet() != 0) {
            return;
        }

        BookWordsPresenter.showWords(presenter, studyBookWordBean);
    }

    @Override
    public void onFailed(Throwable throwable) {
        activity.dismissLoadingDialog();
    }
}
