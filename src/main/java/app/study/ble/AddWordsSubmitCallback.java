/*
 * Handles the reply to submitting the selected words. It closes the loading dialog and reports
 * success or failure through the view. On success it posts refresh events and then closes the
 * activity.
 */
package app.study.ble;

import com.welnonix.model_study.R;
import com.welnonix.model_study.bean.SubmitWordsBean;

import app.callback2.ResultCallback;
import app.event.model.StudyBookListEvent;
import app.event.model.StudyBookEditFinishEvent;
import app.event.model.StudyWordsListEvent;

import org.greenrobot.eventbus.EventBus;

public class AddWordsSubmitCallback implements ResultCallback<SubmitWordsBean> {

    public final AddWordsPresenter presenter;

    public AddWordsSubmitCallback(AddWordsPresenter addWordsPresenter) {
        this.presenter = addWordsPresenter;
    }

    @Override
    public void onSuccess(SubmitWordsBean submitWordsBean) {
        AddWordsPresenter.getActivity(presenter).dismissLoadingDialog();
        // A reply with non-zero ret is reported with the same error text as a failed request, and
        // the activity stays open.
        if (submitWordsBean.getRet() != 0) {
            presenter.getView().showBookName(AddWordsPresenter.getActivity(presenter).getStringById(R.string.study_add_words_error));
            return;
        }
        presenter.getView().showBookName(AddWordsPresenter.getActivity(presenter).getStringById(R.string.study_add_words_success));
        // The book list, word list and edit-finished events are all posted before the activity
        // finishes.
        EventBus.getDefault().post(StudyBookListEvent.newBuilder().build());
        EventBus.getDefault().post(StudyWordsListEvent.newBuilder().build());
        EventBus.getDefault().post(StudyBookEditFinishEvent.newBuilder().build());
        AddWordsPresenter.getActivity(presenter).finish();
    }

    @Override
    public void onFailed(Throwable throwable) {
        AddWordsPresenter.getActivity(presenter).dismissLoadingDialog();
        presenter.getView().showBookName(AddWordsPresenter.getActivity(presenter).getStringById(R.string.study_add_words_error));
    }
}
