/*
 * Receives the word query result for the add-words screen and closes the loading dialog that
 * loadWords opened. Only results with ret 0 are passed to the presenter for binding.
 */
package app.study.ble;

import com.welnonix.model_study.activity.AddWordsCommitAct;
import com.welnonix.model_study.bean.WordsQueryBean;

import app.callback2.ResultCallback;

public class AddWordsQueryCallback implements ResultCallback<WordsQueryBean> {

    public final AddWordsPresenter presenter;
    public final AddWordsCommitAct activity;

    public AddWordsQueryCallback(AddWordsPresenter addWordsPresenter, AddWordsCommitAct addWordsCommitAct) {
        presenter = addWordsPresenter;
        activity = addWordsCommitAct;
    }

    @Override
    public void onSuccess(WordsQueryBean wordsQueryBean) {
        activity.dismissLoadingDialog();
        // A non-zero ret stops here without any message, and the list stays unbound.
        if (wordsQueryBean.getRet() != 0) {
            return;
        }

        AddWordsPresenter.handleQueryResult(presenter, wordsQueryBean);
    }

    @Override
    public void onFailed(Throwable throwable) {
        activity.dismissLoadingDialog();
    }
}
