/*
 * Handles the server reply to deleting the selected book. Both outcomes first dismiss the loading
 * dialog and call handleBack to leave edit mode. Only ret 0 removes the book at selectedIndex from
 * the list and the adapter, clears the selection and the input, and shows the success text through
 * showError.
 */
package app.study.ble;

import com.welnonix.model_study.R;
import com.welnonix.model_study.bean.StudyDeleteBean;

import app.callback2.ResultCallback;

public class DeleteBookCallback implements ResultCallback<StudyDeleteBean> {
    public final MyStudyBookPresenter presenter;

    public DeleteBookCallback(MyStudyBookPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(StudyDeleteBean response) {
        MyStudyBookPresenter.getActivity(presenter).dismissLoadingDialog();
        presenter.handleBack();
        if (response.getRet() != 0) {
            presenter.getView().showError(MyStudyBookPresenter.getActivity(presenter).getStringById(R.string.study_add_book_delete_error));
        } else {
            presenter.getView().showError(MyStudyBookPresenter.getActivity(presenter).getStringById(R.string.study_delete_success));
            // selectedIndex is an int, so the index overload of remove drops that position. The
            // removal happens before the same position is reported to the adapter.
            presenter.getBookList(presenter).remove(presenter.getSelectedIndex(presenter));
            presenter.getAdapter(presenter).notifyItemRemoved(presenter.getSelectedIndex(presenter));
            presenter.setSelectedBook(presenter, null);
            presenter.getView().clearInput();
        }
    }

    @Override
    public void onFailed(Throwable t) {
        MyStudyBookPresenter.getActivity(presenter).dismissLoadingDialog();
        presenter.handleBack();
        presenter.getView().showError(MyStudyBookPresenter.getActivity(presenter).getStringById(R.string.study_add_book_delete_error));
    }
}
