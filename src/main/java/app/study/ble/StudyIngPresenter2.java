/*
 * Drives the word list shown during a study session. setupList takes the words, sets each row's
 * type to 2 and binds a vertical list with dividers. The event methods then move single rows on by
 * setting their type and redrawing only those rows: onRecording sets 3, onProcessing and
 * onRecordFinished set 4, onProcessing sets the row before to 5, and onScoreReceived sets 6.
 * currentIndex is written only by onRecordFinished and read by onScoreReceived, so a word's
 * record-finished event must come before its score.
 */
package app.study.ble;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welnonix.model_study.adapter.StudyIngAdapter;
import com.welnonix.model_study.dto.WordsListDto;
import com.welnonix.model_study.fragment.StudyIngListFragment;
import com.dordeza.lib_spark_sdk.SparkSDK;

import app.ble.log.SparkLog;
import app.config.store.AppConfig;
import app.event.model.StudyImageToScriptEvent;
import app.mvp.BasePresenter;
import app.startup.CountdownTimer;
import app.study.api.DialogCallback;
import app.study.api.UpdateView;
import app.study.net.StudyApiStub;

import java.util.ArrayList;
import java.util.Objects;

public class StudyIngPresenter2 extends BasePresenter<StudyApiStub, UpdateView> implements DialogCallback {

    /**
     * Null until setupList runs; toggleScriptPause checks this so that taps before then do
     * nothing.
     */
    public StudyIngAdapter adapter;
    public ArrayList<WordsListDto> wordList;
    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    public int currentIndex;

    public void setupList(StudyIngListFragment fragment, ArrayList<WordsListDto> wordList) {
        // The caller's list is stored and changed in place, so the type changes reach the caller's
        // items.
        this.wordList = wordList;
        int len = wordList.size();
        for (int i = 0; i < len; i++) {
            wordList.get(i).setType(2);
        }
        this.recyclerView = fragment.getRyStudyIngList();
        this.layoutManager = new LinearLayoutManager(fragment.getActivity(), LinearLayoutManager.VERTICAL, false);
        this.recyclerView.setLayoutManager(this.layoutManager);
        // 1 is the vertical orientation, matching the layout manager.
        this.recyclerView.addItemDecoration(new DividerItemDecoration(Objects.requireNonNull(fragment.getActivity()), 1));
        this.adapter = new com.welnonix.model_study.adapter.StudyIngAdapter(wordList);
        this.recyclerView.setAdapter(adapter);
    }

    /**
     * 录音结束
     *
     * @param index 当前单词的索引
     */
    public void onRecordFinished(int score, int index) {
        this.currentIndex = index;
        // Any countdown the adapter holds is cancelled before the row is switched.
        CountdownTimer timer = this.adapter.getCountDown();
        if (timer != null) {
            timer.cancel();
        }
        SparkLog.warn("🐷 UI显示录音结束的item index %s", index);
        this.wordList.get(index).setType(4);
        this.adapter.notifyItemChanged(index);
    }

    /**
     * 正在处理当前单词
     *
     * @param index 当前单词的索引
     */
    public void onProcessing(int index) {
        SparkLog.warn("🐷 UI显示正在处理的item index %s", index);
        this.recyclerView.scrollToPosition(index);
        // An offset of 0 puts the current row at the top of the list, not just into view.
        this.layoutManager.scrollToPositionWithOffset(index, 0);
        // Index 0 has no row before it. For index 3, row 2 becomes type 5 and row 3 type 4.
        if (index > 0) {
            this.wordList.get(index - 1).setType(5);
            this.adapter.notifyItemChanged(index - 1);
        }
        this.wordList.get(index).setType(4);
        this.adapter.notifyItemChanged(index);
    }

    /**
     * 显示当前单词的分数
     *
     * @param score 当前单词的得分
     */
    public void onScoreReceived(int score) {
        SparkLog.warn("🐷 UI显示 分数 的item score %s", score);
        // Uses the index from the last onRecordFinished, since no index is passed in.
        WordsListDto currentWord = this.wordList.get(this.currentIndex);
        currentWord.setScore(score);
        currentWord.setType(6);
        this.adapter.notifyItemChanged(this.currentIndex);
    }


    /**
     * 暂停,继续 点击
     */
    public void toggleScriptPause() {
        if (adapter == null) {
            return;
        }
        // isStop is the state before the tap: the view shows the icon of the action it now offers,
        // while the SDK and the event get the new state.
        boolean isStop = AppConfig.getInstance().getRunInfo().isStop();
        SparkLog.warn("🐷 UI点击了img stop or start script status is stop  [%s] [%s]", isStop, isStop ? "暂停到开始" : "开始到暂停");
        // For example, while the session runs isStop is false, so the view gets false and both the
        // SDK and the event get true.
        this.getView().setPlayEnabled(isStop);
        SparkSDK.studyPause(!isStop);
        org.greenrobot.eventbus.EventBus.getDefault().post(StudyImageToScriptEvent.newBuilder().setStop(!isStop).build());
    }

    /**
     * 正在录音
     *
     * @param recordTime 录音时间
     * @param index      当前单词的索引
     */
    public void onRecording(int recordTime, int index) {
        SparkLog.warn("🐷 UI显示正在录音的item index %s", index);
        WordsListDto currentWord = this.wordList.get(index);
        currentWord.setRecordTime(recordTime);
        currentWord.setType(3);
        this.adapter.notifyItemChanged(index);
    }

    @Override
    public void release() {

    }
}
