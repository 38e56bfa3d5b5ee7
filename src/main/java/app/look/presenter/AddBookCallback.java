/*
 * Handles the server reply to submitting a custom word-book name for a SelectBookPresenter. It
 * shows a success or error title through the presenter's view and, on success, reloads the book
 * list.
 */
package app.look.presenter;

import com.dordeza.model_main.R;
import com.dordeza.model_main.bean.study.StudyCommitBookNameBean;

import app.logging.Logger2;
import app.callback2.ResultCallback;

public class AddBookCallback implements ResultCallback<StudyCommitBookNameBean> {
    public final SelectBookPresenter presenter;

    public AddBookCallback(SelectBookPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(StudyCommitBookNameBean t) {
        // A ret of 0 marks success. Any other value shows the same error string as a failed
        // request in onFailed.
        if (t.getRet() == 0) {
            presenter.getView().showBookTitle(presenter.getFragment().getStringById(R.string.study_add_book_success));
            Logger2.logError("学习 添加成功 刷新列表");
            // The reload goes through SelectBookListCallback, which rebuilds the adapter so the
            // new book can appear in the grid.
            presenter.requestBookList(presenter.getFragment());
        } else {
            presenter.getView().showBookTitle(presenter.getFragment().getStringById(R.string.study_add_book_error));
        }
    }

    @Override
    public void onFailed(Throwable e) {
        Logger2.logError("学习 提交添加的自定义词书 失败 %s", e.getMessage());
        presenter.getView().showBookTitle(presenter.getFragment().getStringById(R.string.study_add_book_error));
    }
}
