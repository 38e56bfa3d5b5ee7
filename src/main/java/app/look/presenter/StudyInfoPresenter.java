/*
 * Holds the chosen textbook's id, type, version and name for the study-info screen. It loads the
 * study score through StudyInfoCallback and opens the word-list screen with those values through
 * ARouter. The static setters let the callbacks fill the fields, and each one returns the value it
 * stored. openWordList reads the fields as they stand at call time, so before any callback sets
 * them the ints are 0 and bookName is null.
 */
package app.look.presenter;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dordeza.model_main.fragment.study.StudyInfoFragment;

import app.logging.Logger2;
import app.mvp.BasePresenter;
import app.mvp.MvpModel;
import study.contract.HistoryContract;
import study.contract.TranslateProgressView;
import app.main.model.StudyInfoModel;

public class StudyInfoPresenter extends BasePresenter<StudyInfoModel, TranslateProgressView> implements HistoryContract {
    public int textbookId;
    public int textbookType;
    public int version;
    public String bookName;

    // Static accessors used by the callbacks of this presenter
    public static String getBookName(StudyInfoPresenter presenter) {
        return presenter.bookName;
    }

    public static int setTextbookId(StudyInfoPresenter presenter, int textbookId) {
        presenter.textbookId = textbookId;
        return textbookId;
    }

    public static int setTextbookType(StudyInfoPresenter presenter, int textbookType) {
        presenter.textbookType = textbookType;
        return textbookType;
    }

    public static String setBookName(StudyInfoPresenter presenter, String bookName) {
        presenter.bookName = bookName;
        return bookName;
    }

    /**
     * Returns the model typed only as MvpModel; StudyInfoCallback casts it back to StudyInfoModel.
     */
    public static MvpModel getInfoModel(StudyInfoPresenter presenter) {
        return presenter.model;
    }

    public static int setVersion(StudyInfoPresenter presenter, int version) {
        presenter.version = version;
        return version;
    }

    public void loadStudyInfo(StudyInfoFragment fragment) {
        model.fetchStudyScore(fragment, new StudyInfoCallback(this,fragment));
    }

    public void openWordList(int type,String name) {
        Logger2.logError("学习 准备开始学习 textBookId %s ; textBookType %s; version %s ; bookName %s lesson_type %s",textbookId,textbookType,version,bookName,type);
        // The title and lesson type come from the caller, while the id, type, version and book
        // name come from the stored fields.
        ARouter.getInstance().build("/study_words_list/act")
                .withInt("textbook_id", textbookId)
                .withInt("textbook_type", textbookType)
                .withInt("version", version)
                .withString("title_name", name)
                .withString("textbook_name", bookName)
                .withInt("lesson_type", type)
                .navigation();
    }
    @Override
    public void release() {

    }
}
