package app.main.model;

import com.dordeza.model_main.bean.study.StudyCheckHasBookBean;

import app.base.fragment.BaseFragment;
import app.callback2.ResultCallback;
import app.mvp.MvpModel;

/**
 * Asks the server for the user's default textbook ("textbook_default").
 */
public class StudyCheckModel implements MvpModel {

    public void fetchDefaultTextbook(BaseFragment fragment, ResultCallback<StudyCheckHasBookBean> callback) {
        StudyRequest.post(fragment, StudyCheckHasBookBean.class, "textbook_default", callback);
    }
}
