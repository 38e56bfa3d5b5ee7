/*
 * View contract for a study-result screen: loading state, counts, score of total, time, rate, the
 * word list, an ASR commit result and per-question display. It also pairs showStart with hideStart
 * and reports answers with a word id and a report count. It declares signatures only, and
 * implementers supply the behavior.
 */
package app.study.api;

import com.welnonix.model_study.bean.StudyAsrCommitBean;
import com.welnonix.model_study.bean.StudyWordListCommitBean;
import com.welnonix.model_study.dto.WordsListDto;

import java.util.ArrayList;

import app.mvp.MvpView;

public interface StudyResultView extends MvpView {

    void setLoading(boolean loading);

    void showCount(int index, int count);

    void showSummary();

    void showScore(int score, int total);

    void showWordList(ArrayList<WordsListDto> wordsListDtoArrayList);

    void showAsrResult(StudyAsrCommitBean result);

    void showIndex(int index);

    void showTime(int time);

    void showRate(int currentNum, int totalNum);

    void showQuestion(int currentNum, int totalNum, int wordListSize, String answer, StudyWordListCommitBean.ResultBean.QuestionListBean bean, int type);

    void showStart();

    void hideStart();

    void showAnswer(int wordId, String answer, int reportCount);
}
