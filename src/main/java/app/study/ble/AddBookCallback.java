/*
 * Handles the server reply to adding a book on the book list screen. Both outcomes dismiss the
 * loading dialog first. A nonzero ret shows the network error. ret 0 appends a new entry built
 * from the reply's result and reports that one inserted row to the adapter.
 */
package app.study.ble;

import com.welnonix.model_study.R;
import com.welnonix.model_study.bean.StudyCommitBookNameBean;

import app.callback2.ResultCallback;
import study.entity.BookListDto;

public class AddBookCallback implements ResultCallback<StudyCommitBookNameBean> {
    public final MyStudyBookPresenter presenter;

    public AddBookCallback(MyStudyBookPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(StudyCommitBookNameBean response) {
        MyStudyBookPresenter.getActivity(presenter).dismissLoadingDialog();
        if (response.getRet() != 0) {
            presenter.getView().showError(MyStudyBookPresenter.getActivity(presenter).getStringById(R.string.study_net_work_error));
        } else {
            BookListDto newBook = new BookListDto();
            // Type 1 is the same value the presenter's REGULAR_BOOK gives to books from the list
            // load.
            newBook.setType(1);
            newBook.setTextbookId(response.getResult().getTextbook_id());
            newBook.setImage("");
            newBook.setTextbookName(response.getResult().getTextbook_name());
            newBook.setTextbookType(response.getResult().getTextbook_type());
            // The new book goes after the add entry and any loaded books: with four entries it
            // lands at index 4, which is the size minus one passed next.
            presenter.getBookList(presenter).add(newBook);
            presenter.getAdapter(presenter).notifyItemInserted(presenter.getBookList(presenter).size() - 1);
        }
    }

    @Override
    public void onFailed(Throwable t) {
        MyStudyBookPresenter.getActivity(presenter).dismissLoadingDialog();
        presenter.getView().showError(MyStudyBookPresenter.getActivity(presenter).getStringById(R.string.study_net_work_error));
    }
}
