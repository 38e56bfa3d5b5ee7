/*
 * Handles the book list reply for MyStudyBookPresenter. It shows the same my-book error for a
 * failed request, a nonzero ret or a failure while building the grid. No loading dialog is
 * dismissed here, and loadBooks opens none.
 */
package app.study.ble;

import com.welnonix.model_study.R;
import com.welnonix.model_study.activity.MyStudyBookAct;
import com.welnonix.model_study.bean.StudyBookListBean;

import app.callback2.ResultCallback;
import app.logging.Logger2;

public class StudyBookListCallback implements ResultCallback<StudyBookListBean> {
    public final MyStudyBookPresenter presenter;
    public final MyStudyBookAct act;

    public StudyBookListCallback(MyStudyBookPresenter presenter, MyStudyBookAct act) {
        this.presenter = presenter;
        this.act = act;
    }

    @Override
    public void onSuccess(StudyBookListBean response) {
        if (response.getRet() == 0) {
            // Any Throwable from building the list and the adapter is logged with its message and
            // reported, instead of escaping the callback.
            try {
                MyStudyBookPresenter.showBooks(presenter, response);
            } catch (Throwable e) {
                Logger2.logError("我的词书 adapter 显示失败 %s", e.getMessage());
                presenter.getView().showError(act.getStringById(R.string.study_my_book_error));
            }
        } else {
            presenter.getView().showError(act.getStringById(R.string.study_my_book_error));
        }
    }

    @Override
    public void onFailed(Throwable t) {
        presenter.getView().showError(act.getStringById(R.string.study_my_book_error));
    }
}
