/*
 * Fills the study view with the user's current textbook: its name, a progress text and bar built
 * from mywords and textbook_num, and the cover. The version, textbook id and type are kept on
 * StudyInfoPresenter through its static setters. A non-zero ret or a failed request clears the
 * view instead.
 */
package app.look.presenter;

import com.dordeza.model_main.R;
import com.dordeza.model_main.bean.study.StudyBookInfoBean;

import app.callback2.ResultCallback;
import app.logging.Logger2;

/**
 * 学习书本信息获取回调
 */
public class StudyBookCallback implements ResultCallback<StudyBookInfoBean> {

    public final StudyInfoCallback holder;

    public StudyBookCallback(StudyInfoCallback holder) {
        this.holder = holder;
    }

    @Override
    public void onSuccess(StudyBookInfoBean bean) {
        if (bean.getRet() != 0) {
            holder.presenter.getView().clearState();
            return;
        }
        StudyInfoPresenter.setBookName(holder.presenter, bean.getResult().getTextbook_name());
        holder.presenter.getView().showBookName(StudyInfoPresenter.getBookName(holder.presenter));
        // For example, with mywords 120 and textbook_num 800, the string's two slots get 120 then
        // 800, and updateProgress receives the same pair.
        String studyFormat = String.format(holder.fragment.getStringById(R.string.study_book_has_study),
                bean.getResult().getMywords(), bean.getResult().getTextbook_num());
        holder.presenter.getView().showToast3(studyFormat);
        holder.presenter.getView().updateProgress(bean.getResult().getMywords(), bean.getResult().getTextbook_num());
        holder.presenter.getView().showBookCover(bean.getResult().getImage());
        StudyInfoPresenter.setVersion(holder.presenter, bean.getResult().getVersion());
        StudyInfoPresenter.setTextbookId(holder.presenter, bean.getResult().getTextbook_id());
        StudyInfoPresenter.setTextbookType(holder.presenter, bean.getResult().getTextbook_type());
    }

    @Override
    public void onFailed(Throwable throwable) {
        Logger2.logError("学习 获取用户学习书本信息 %s", throwable.getMessage());
        holder.presenter.getView().clearState();
    }
}
