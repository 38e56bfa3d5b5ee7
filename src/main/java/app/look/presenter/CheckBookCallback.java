/*
 * Handles the server's answer about the user's default textbook. It uses a StudyFragment as a
 * key-value store and tells the CheckBookPresenter's view whether to show the tutorial, hide it or
 * show the guide.
 */
package app.look.presenter;

import com.dordeza.model_main.bean.study.StudyCheckHasBookBean;

import app.callback2.ResultCallback;
import app.ui.listener.StudyFragment;
import app.ble.log.SparkLog;

public class CheckBookCallback implements ResultCallback<StudyCheckHasBookBean> {
    public final StudyFragment prefs;
    public final CheckBookPresenter presenter;

    public CheckBookCallback(CheckBookPresenter presenter, StudyFragment prefs) {
        this.presenter = presenter;
        this.prefs = prefs;
    }

    @Override
    public void onSuccess(StudyCheckHasBookBean t) {
        if (t.getRet() == 0) {
            SparkLog.warn("学习 step2 将用户选择的词书保存下来 Study_book_id %s ; Study_book_type %s", t.getResult().getTextbook_id(), t.getResult().getTextbook_type());
            // -1 is the default when no Study_book_id is stored locally. In that case nothing is
            // saved and the tutorial is hidden.
            int value = prefs.getValueOrDefault("Study_book_id", -1);
            if (value == -1) {
                presenter.getView().hideTutorial();
            } else {
                // When an id is already stored, the server's id and type overwrite both keys
                // before the tutorial is shown.
                prefs.putValue("Study_book_id", t.getResult().getTextbook_id());
                prefs.putValue("Study_book_type", t.getResult().getTextbook_type());
                presenter.getView().showTutorial();
            }
        } else {
            presenter.getView().hideTutorial();
        }
    }

    @Override
    public void onFailed(Throwable e) {
        SparkLog.info("学习  检查用户是否之前是否选择过书本 失败 %s", e.getMessage());
        // A failed request shows the guide rather than hiding the tutorial as a non-zero ret does.
        presenter.getView().showGuide();
    }
}
