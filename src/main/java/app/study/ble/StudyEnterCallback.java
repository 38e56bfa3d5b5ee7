/*
 * Runs after the device answers the request to enter study mode. On success it stops
 * text-to-speech playback and opens the in-study screen. That screen gets the selected words, the
 * textbook and lesson values, and the version from the commit reply. On failure it only shows an
 * error, since the loading dialog was already closed.
 */
package app.study.ble;

import android.os.Bundle;

import com.welnonix.model_study.R;
import com.welnonix.model_study.activity.StudyIngAct;
import com.welnonix.model_study.bean.StudyWordListCommitBean;
import com.dordeza.lib_spark_sdk.SparkSDK;
import com.dordeza.lib_spark_sdk.model_ble.cmd.helper.OnCmdListener;

import app.ble.log.SparkLog;

public class StudyEnterCallback implements OnCmdListener<Boolean> {

    /**
     * Source of the selected words, the activity and the request values gathered before the
     * commit.
     */
    public final StudyCommitCallback commitCallback;
    public final StudyWordListCommitBean commitBean;

    public StudyEnterCallback(StudyCommitCallback studyCommitCallback, StudyWordListCommitBean studyWordListCommitBean) {
        this.commitCallback = studyCommitCallback;
        this.commitBean = studyWordListCommitBean;
    }

    @Override
    public void onSuccess(Boolean aBoolean) {
        SparkLog.warn("学习 进入录音模式成功");
        SparkSDK.playTTSStop();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", commitCallback.selectedWords);
        bundle.putString("textbook_name", commitCallback.activity.getTextbookName());
        bundle.putInt("textbook_id", commitCallback.textbookId);
        bundle.putInt("textbook_type", commitCallback.textbookType);
        bundle.putInt("lesson_type", commitCallback.lessonType);
        // The whole commit bean is added only for lesson types other than 0 and 1. For example,
        // lesson type 2 carries it, while lesson type 0 or 1 sends only the version set below.
        if (commitCallback.lessonType != 1 && commitCallback.lessonType != 0) {
            bundle.putSerializable("studyWordListCommitBean", commitBean);
        }
        bundle.putString("title_name", commitCallback.activity.getTitleName());
        // Reads the version from the commit result, the same value StudyCommitCallback logged.
        bundle.putInt("version", commitBean.getResult().getVersion());
        SparkLog.warn("学习 准备跳转到学习中界面 textbook_name %s;textbook_id %s; textbook_type %s ;  lesson_type %s ; version %s ; item size %s ； title_name %s",
                StudyWordsListPresenter.getActivity(commitCallback.presenter).getTextbookName(),
                commitCallback.textbookId,
                commitCallback.textbookType,
                commitCallback.lessonType,
                commitBean.getResult().getVersion(),
                commitCallback.selectedWords.size(),
                commitCallback.activity.getTitleName());
        commitCallback.activity.navigateTo(StudyIngAct.class, bundle);
    }

    @Override
    public void onFailed(Throwable throwable) {
        commitCallback.presenter.getView().showCheckMessage(StudyWordsListPresenter.getActivity(commitCallback.presenter).getStringById(R.string.study_record_in_error));
    }
}
