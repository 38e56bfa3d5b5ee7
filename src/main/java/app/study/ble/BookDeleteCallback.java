/*
 * Handles the reply to deleting the selected words from a book. On success it removes those items
 * from the presenter's word list, refreshes the adapter and progress, leaves edit mode and posts a
 * book list event. On failure it shows an error and calls handleBack.
 */
package app.study.ble;

import com.welnonix.model_study.R;
import com.welnonix.model_study.bean.StudyDeleteBean;

import app.callback2.ResultCallback;
import app.event.model.StudyBookListEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

public class BookDeleteCallback implements ResultCallback<StudyDeleteBean> {

    public final BookWordsPresenter presenter;
    /**
     * The items chosen for deletion, kept so they can be removed from the local list once the
     * server confirms.
     */
    public final ArrayList selectedItems;

    public BookDeleteCallback(BookWordsPresenter bookWordsPresenter, ArrayList selectedItems) {

        this.presenter = bookWordsPresenter;
        this.selectedItems = selectedItems;
    }

    @Override
    public void onSuccess(StudyDeleteBean studyDeleteBean) {
        BookWordsPresenter.getActivity(presenter).dismissLoadingDialog();
        if (studyDeleteBean.getRet() != 0) {
            // With a non-zero ret, the server's own toast text is shown and the local list is left
            // unchanged.
            presenter.getView().showMessage(studyDeleteBean.getToast());
            return;
        }

        presenter.getView().showMessage(BookWordsPresenter.getActivity(presenter).getStringById(R.string.study_add_book_delete_success));
        for (int i = 0; i < selectedItems.size(); i++) {
            BookWordsPresenter.getWordList(presenter).remove(selectedItems.get(i));
        }

        // Without an adapter, the list has already been trimmed, but there is no refresh, no
        // progress update, no edit-mode change and no event.
        if (BookWordsPresenter.getAdapter(presenter) == null) {
            return;
        }

        BookWordsPresenter.getAdapter(presenter).notifyDataSetChanged();
        presenter.getView().showProgress(BookWordsPresenter.getWordList(presenter).size(), 0);
        presenter.getView().setEditable(false);
        EventBus.getDefault().post(StudyBookListEvent.newBuilder().build());
    }

    @Override
    public void onFailed(Throwable throwable) {
        BookWordsPresenter.getActivity(presenter).dismissLoadingDialog();
        presenter.getView().showMessage(BookWordsPresenter.getActivity(presenter).getStringById(R.string.study_add_book_delete_error));
        presenter.handleBack();
    }
}
