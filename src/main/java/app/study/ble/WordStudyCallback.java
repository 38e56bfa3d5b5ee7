/*
 * Runs once the device accepts the start of a word-study step. It marks recording as started and
 * device data as incomplete, then shows the question or rate screen by lesson type. It then starts
 * a fresh countdown whose expiry sends the stop command, and StudyStopCallback advances the view
 * from there. A refused start goes to the presenter's submit-error handler.
 */
package app.study.ble;

import com.welnonix.model_study.bean.StudyWordListCommitBean;
import com.welnonix.model_study.dto.WordsListDto;
import com.dordeza.lib_spark_sdk.SparkSDK;
import com.dordeza.lib_spark_sdk.model_ble.cmd.helper.OnCmdListener;

import app.logging.Logger2;
import app.startup.CountdownTimer;

public class WordStudyCallback implements OnCmdListener<Boolean> {

    public final StudyIngPresenter controller;
    public final int wordIndex;
    public final int questionIndex;
    /**
     * Entry for the current word; its basic meaning is shown on the question screen.
     */
    public final WordsListDto wordList;

    public WordStudyCallback(StudyIngPresenter controller, int wordIndex, int questionIndex, WordsListDto wordsListDto) {
        this.controller = controller;
        this.wordIndex = wordIndex;
        this.questionIndex = questionIndex;
        this.wordList = wordsListDto;
    }

    @Override
    public void onSuccess(Boolean d) {
        StudyIngPresenter.setBleDataOver(controller, false);
        StudyIngPresenter.setRecording(controller, true);
        // lesson types other than 0 and 1 show the question screen
        if (StudyIngPresenter.getLessonType(controller) != 0 && StudyIngPresenter.getLessonType(controller) != 1) {
            // Takes the StudyWordListCommitBean passed in the activity's intent under
            // "studyWordListCommitBean" and picks its question at questionIndex. The extra must be
            // present and the index must lie within the question list.
            StudyWordListCommitBean.ResultBean.QuestionListBean questionListBean = ((StudyWordListCommitBean) StudyIngPresenter.getActivity(controller).getIntent().getSerializableExtra("studyWordListCommitBean")).getResult().getQuestion_list().get(questionIndex);
            controller.getView().showQuestion(questionIndex, StudyIngPresenter.getWordList(controller).size(), StudyIngPresenter.getLessonType(controller), wordList.getBasic_mean(), questionListBean, wordIndex);
        } else {
            controller.getView().showRate(wordIndex, questionIndex);
        }
        // A new timer replaces the presenter's stored one. The delay is wordIndex * 1000, so
        // wordIndex 3 gives 3000 and wordIndex 0 gives 0.
        StudyIngPresenter.setTimer(controller, new CountdownTimer());
        StudyIngPresenter.getTimer(controller).startDelay(wordIndex * 1000, (value) -> {
            Logger2.logError("🐷 停止录音");
            SparkSDK.studyStop(new StudyStopCallback(this, wordIndex, questionIndex));
        });

    }

    @Override
    public void onFailed(Throwable e) {
        // A refused start goes on as a failed step, as a failed score submission does.
        StudyIngPresenter.handleSubmitError(controller, e);
    }

}
