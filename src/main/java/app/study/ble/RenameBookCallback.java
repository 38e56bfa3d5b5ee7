/*
 * Handles the server reply to renaming the selected book. Both outcomes dismiss the loading dialog
 * and call handleBack first. On ret 0 the book at selectedIndex takes the name captured at
 * construction and its row is redrawn; otherwise the network error is shown.
 */
package app.study.ble;

import com.welnonix.model_study.R;
import com.welnonix.model_study.bean.StudyReNameBookBean;

import app.callback2.ResultCallback;
import study.entity.BookListDto;

public class RenameBookCallback implements ResultCallback<StudyReNameBookBean> {
    public final MyStudyBookPresenter presenter;
    public final String newName; // 保存要重命名的新名称

    public RenameBookCallback(MyStudyBookPresenter presenter, String newName) {
        this.presenter = presenter;
        this.newName = newName; // 接收新名称
    }

    @Override
    public void onSuccess(StudyReNameBookBean response) {
        MyStudyBookPresenter.getActivity(presenter).dismissLoadingDialog();
        presenter.handleBack();
        if (response.getRet() != 0) {
            presenter.getView().showError(MyStudyBookPresenter.getActivity(presenter).getStringById(R.string.study_net_work_error));
        } else {
            presenter.getView().showError(MyStudyBookPresenter.getActivity(presenter).getStringById(R.string.study_commit_success));
            // The row is looked up through the adapter at selectedIndex rather than through
            // selectedBook. A null item skips the update, though the success text has already been
            // shown.
            BookListDto book = presenter.getAdapter(presenter).getItem(presenter.getSelectedIndex(presenter));
            if (book != null) {
                book.setTextbookName(newName);
                presenter.getAdapter(presenter).notifyItemChanged(presenter.getSelectedIndex(presenter));
            }
        }
    }

    @Override
    public void onFailed(Throwable t) {
        MyStudyBookPresenter.getActivity(presenter).dismissLoadingDialog();
        presenter.handleBack();
        presenter.getView().showError(MyStudyBookPresenter.getActivity(presenter).getStringById(R.string.study_net_work_error));
    }
}
