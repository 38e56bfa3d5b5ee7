package app.main.model;

import com.dordeza.model_main.bean.study.StudyBookInfoByIdBean;
import com.dordeza.model_main.bean.study.StudyCommitBookNameBean;
import com.dordeza.model_main.bean.study.StudySelectBookBean;

import app.base.fragment.BaseFragment;
import app.callback2.ResultCallback;
import app.mvp.MvpModel;

/**
 * Requests of the textbook picker: the index of groups ("textbook_index"), the books of one press
 * ("textbook_list") and a new custom book ("mybook_add").
 */
public class StudySelectBookModel implements MvpModel {

    public void fetchBookIndex(BaseFragment fragment, ResultCallback<StudySelectBookBean> callback) {
        StudyRequest.post(fragment, StudySelectBookBean.class, "textbook_index", callback);
    }

    public void fetchBookList(BaseFragment fragment, int classifyId, int pressId, String pressName, ResultCallback<StudyBookInfoByIdBean> callback) {
        StudyRequest.post(fragment, StudyBookInfoByIdBean.class, "textbook_list", callback,
                "classify_id", classifyId, "press_id", pressId, "press_name", pressName);
    }

    public void commitBookName(BaseFragment fragment, String name, ResultCallback<StudyCommitBookNameBean> callback) {
        StudyRequest.post(fragment, StudyCommitBookNameBean.class, "mybook_add", callback, "textbook_name", name);
    }
}
