/*
 * Routes the book-index response for the select-book screen. A ret of 0 makes the presenter build
 * the grid from the response, while a non-zero ret or a failed request asks the view to refresh
 * instead.
 */
package app.look.presenter;

import com.dordeza.model_main.bean.study.StudySelectBookBean;
import com.dordeza.model_main.fragment.study.StudySelectBookFragment;

import app.logging.Logger2;
import app.callback2.ResultCallback;

public class SelectBookListCallback implements ResultCallback<StudySelectBookBean> {
    public final SelectBookPresenter presenter;
    public final StudySelectBookFragment fragment;

    public SelectBookListCallback(SelectBookPresenter presenter, StudySelectBookFragment fragment) {
        this.presenter = presenter;
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(StudySelectBookBean t) {
        if (t.getRet() == 0) {
            // The fragment captured at construction is the one whose RecyclerView receives the new
            // adapter.
            presenter.setupBookList( t,fragment);
        } else {
            presenter.getView().refreshBooks();
        }
    }

    @Override
    public void onFailed(Throwable e) {
        Logger2.logError("学习 获取词书列表 error %s", e.getMessage());
        presenter.getView().refreshBooks();
    }
}
