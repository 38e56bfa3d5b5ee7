/*
 * Handles the server reply to committing the words chosen for study. It keeps the request's words,
 * activity, textbook values and lesson values. After a successful commit, StudyEnterCallback
 * builds the study screen's arguments from them once the device has entered study mode.
 */
package app.study.ble;

import com.welnonix.model_study.R;
import com.welnonix.model_study.activity.StudyWordsListAct;
import com.welnonix.model_study.bean.StudyWordListCommitBean;
import com.dordeza.lib_spark_sdk.SparkSDK;

import app.callback2.ResultCallback;
import app.ble.log.SparkLog;

import java.util.ArrayList;

public class StudyCommitCallback implements ResultCallback<StudyWordListCommitBean> {

    public final StudyWordsListPresenter presenter;
    public final ArrayList selectedWords;
    public final StudyWordsListAct activity;
    public final int textbookId;
    public final int textbookType;
    public final int lessonType;

    public StudyCommitCallback(StudyWordsListPresenter studyWordsListPresenter, ArrayList arrayList, StudyWordsListAct studyWordsListAct, int textbook_id, int textbook_type, int lesson_type) {

        this.presenter = studyWordsListPresenter;
        this.selectedWords = arrayList;
        this.activity = studyWordsListAct;
        this.textbookId = textbook_id;
        this.textbookType = textbook_type;
        this.lessonType = lesson_type;
    }

    @Override
    public void onSuccess(StudyWordListCommitBean wordListCommitBean) {
        // The loading dialog closes here, before the device command is sent, so that step runs
        // without a dialog.
        StudyWordsListPresenter.getActivity(presenter).dismissLoadingDialog();
        if (wordListCommitBean.getRet() != 0) {
            presenter.getView().showCheckMessage(StudyWordsListPresenter.getActivity(presenter).getStringById(R.string.study_commit_error));
            return;
        }
        SparkLog.warn("学习 提交成功  version %s", wordListCommitBean.getResult().getVersion());
        // Only a ret of 0 gets this far. The commit bean is passed along because its result
        // version goes to the next screen.
        SparkSDK.studyIn(new StudyEnterCallback(this, wordListCommitBean));
    }

    @Override
    public void onFailed(Throwable throwable) {
        // The failure is logged, then reported with the same text as a non-zero ret.
        SparkLog.warn("学习 将需要学习的单词提交到服务器 失败 %s", throwable.getMessage());
        StudyWordsListPresenter.getActivity(presenter).dismissLoadingDialog();
        presenter.getView().showCheckMessage(StudyWordsListPresenter.getActivity(presenter).getStringById(R.string.study_commit_error));

    }
}
