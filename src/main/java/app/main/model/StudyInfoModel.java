package app.main.model;

import com.dordeza.model_main.bean.study.StudyBookInfoBean;
import com.dordeza.model_main.bean.study.StudyInfoBean;

import app.base.fragment.BaseFragment;
import app.callback2.ResultCallback;
import app.mvp.MvpModel;

/**
 * Requests of the study info panel: the totals ("study_info") and the book in use
 * ("study_book_info", the book stored under Study_book_id / Study_book_type).
 */
public class StudyInfoModel implements MvpModel {

    public void fetchStudyScore(BaseFragment fragment, ResultCallback<StudyInfoBean> callback) {
        StudyRequest.post(fragment, StudyInfoBean.class, "study_info", callback);
    }

    public void fetchStudyBookInfo(BaseFragment fragment, ResultCallback<StudyBookInfoBean> callback) {
        StudyRequest.post(fragment, StudyBookInfoBean.class, "study_book_info", callback,
                "textbook_id", fragment.getValueOrDefault("Study_book_id", -1),
                "textbook_type", fragment.getValueOrDefault("Study_book_type", 0));
    }
}
