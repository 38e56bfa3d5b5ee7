/*
 * Handles the study-score reply for a StudyInfoFragment. On a ret of 0 it shows the days as the
 * level and the words as the index, then chains a textbook-info request. Otherwise it clears the
 * view state.
 */
package app.look.presenter;

import com.dordeza.model_main.bean.study.StudyInfoBean;
import com.dordeza.model_main.fragment.study.StudyInfoFragment;

import app.logging.Logger2;
import app.callback2.ResultCallback;
import app.main.model.StudyInfoModel;

public class StudyInfoCallback implements ResultCallback<StudyInfoBean> {
    public final StudyInfoPresenter presenter;
    public final StudyInfoFragment fragment;

    public StudyInfoCallback(StudyInfoPresenter presenter, StudyInfoFragment fragment) {
        this.presenter = presenter;
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(StudyInfoBean t) {
        if (t.getRet() == 0) {
            // The second request goes through the presenter's model, cast back to StudyInfoModel,
            // and its reply goes to a StudyBookCallback created with this callback.
            presenter.getView().setLevel(t.getResult().getDays());
            presenter.getView().setIndex(t.getResult().getWords());
            ((StudyInfoModel) StudyInfoPresenter.getInfoModel(presenter)).fetchStudyBookInfo(fragment,new StudyBookCallback(this));
        }else{
            presenter.getView().clearState();
        }
    }
    @Override
    public void onFailed(Throwable e) {
        Logger2.logError("学习 获取用户学习多少天失败 %s", e.getMessage());
        presenter.getView().clearState();
    }

}
