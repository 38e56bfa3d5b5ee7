/*
 * Starts the check for a previously chosen textbook. checkSelectedBook asks the model for the
 * default textbook and hands the reply to CheckBookCallback, with the same fragment serving as the
 * preference store.
 */
package app.look.presenter;

import app.mvp.BasePresenter;
import study.contract.PracticeView;
import study.contract.ProgressContract;
import app.main.model.StudyCheckModel;
import app.ui.listener.StudyFragment;
import app.ble.log.SparkLog;

public class CheckBookPresenter extends BasePresenter<StudyCheckModel, PracticeView> implements ProgressContract {

    public void checkSelectedBook(StudyFragment fragment) {
        SparkLog.info("学习 step1 检查用户是否之前是否选择过书本");
        model.fetchDefaultTextbook(fragment, new CheckBookCallback(this,fragment));
    }

    @Override
    public void release() {

    }
}
