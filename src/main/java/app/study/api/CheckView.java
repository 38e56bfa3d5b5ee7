/*
 * View contract for a check screen: title, rank as current of total, check state and enabled flag,
 * a CheckBean with its answer, messages, visibility and reset. It declares signatures only.
 */
package app.study.api;

import com.welnonix.model_study.bean.CheckBean;

import app.mvp.MvpView;

public interface CheckView extends MvpView {

    void showTitle(String title);

    void hideResult();

    void showRank(int currentNum, int totalNum);

    void setChecked(boolean isChecked);

    void setCheckEnabled(boolean isChecked);

    void showCheck(CheckBean checkBean, String answer);

    void setVisibleFlag(boolean visibleFlag);

    void showCheckMessage(String message);

    void reset();
}
