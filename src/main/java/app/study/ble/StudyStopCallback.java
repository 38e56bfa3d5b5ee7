/*
 * Moves the view on by the presenter's lesson type after the device confirms that recording has
 * stopped: the start view for most types, the count view for the rest. Failures are ignored, so
 * the view stays where it was.
 */
package app.study.ble;

import com.dordeza.lib_spark_sdk.model_ble.cmd.helper.OnCmdListener;

public class StudyStopCallback implements OnCmdListener<Boolean> {

    public final WordStudyCallback owner;
    public final int wordIndex;
    public final int questionIndex;

    public StudyStopCallback(WordStudyCallback owner, int wordIndex, int questionIndex) {
        this.owner = owner;
        this.wordIndex = wordIndex;
        this.questionIndex = questionIndex;
    }

    @Override
    public void onSuccess(Boolean d) {
        // lesson types other than 0 and 1 go back to the start view
        if (StudyIngPresenter.getLessonType(owner.controller) != 0 && StudyIngPresenter.getLessonType(owner.controller) != 1) {
            owner.controller.getView().showStart();
        } else {
            // For lesson types 0 and 1, the count view gets the same word and question indexes the
            // recording started with.
            owner.controller.getView().showCount(wordIndex, questionIndex);
        }
    }

    @Override
    public void onFailed(Throwable e) {

    }
}
