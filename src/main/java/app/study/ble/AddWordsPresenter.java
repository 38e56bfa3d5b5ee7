/*
 * Loads candidate words for the add-words screen, shows them in a vertical list and submits the
 * ones the user ticks. loadWords stores the activity and starts a query. Its callback passes the
 * result back through handleQueryResult to bindWords, which builds the adapter. submitWords
 * depends on that adapter and on the stored activity, so it does nothing until a query has
 * succeeded, and it hands the server reply to the submit callback.
 */
package app.study.ble;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.welnonix.model_study.R;
import com.welnonix.model_study.activity.AddWordsCommitAct;
import com.welnonix.model_study.adapter.StudyWordAdapter;
import com.welnonix.model_study.bean.WordsQueryBean;

import app.study.api.BookNameView;
import app.study.api.WordCallback;
import app.ble.log.SparkLog;
import app.mvp.BasePresenter;
import study.entity.AddWordsDto;
import app.study.net.AddWordsRepository;

import java.util.ArrayList;
import java.util.HashMap;

public class AddWordsPresenter extends BasePresenter<AddWordsRepository, BookNameView> implements WordCallback {

    /**
     * Set by loadWords and read by bindWords and submitWords, so loadWords has to run first.
     */
    public AddWordsCommitAct activity;
    /**
     * Stays null until bindWords runs; submitWords uses that to tell whether any list has been
     * shown.
     */
    public StudyWordAdapter adapter;

    // 供回调类访问的静态方法
    public static void handleQueryResult(AddWordsPresenter presenter, WordsQueryBean wordsQueryBean) {
        presenter.bindWords(wordsQueryBean);
    }

    public static AddWordsCommitAct getActivity(AddWordsPresenter presenter) {
        return presenter.activity;
    }

    /**
     * 设置已经选择的单词;
     */
    public void submitWords() {
        if (adapter == null) {
            return;
        }

        HashMap<Integer, AddWordsDto> dtos = adapter.getSelectedWords();

        // The adapter gives back selections keyed by Integer. An empty map means nothing is
        // ticked, so the user is prompted and neither a request nor a loading dialog starts.
        if (dtos.size() == 0) {
            getView().showBookName(activity.getStringById(R.string.study_please_select_word));
            return;
        }

        SparkLog.warn("单词列表 开始提交");
        activity.showLoadingDialog();
        model.submitWords(dtos, activity, new AddWordsSubmitCallback(this));
    }

    public void loadWords(AddWordsCommitAct activity) {
        SparkLog.warn("单词列表 获取单词");
        this.activity = activity;
        this.activity.showLoadingDialog();

        model.checkWords(activity, new AddWordsQueryCallback(this, activity));
    }

    @Override
    public void release() {

    }

    public final void bindWords(WordsQueryBean wordsQueryBean) {
        ArrayList<AddWordsDto> dtos = new ArrayList();

        for (WordsQueryBean.ResultBean.DataBean dataBean : wordsQueryBean.getResult().getData()) {
            AddWordsDto dto = new AddWordsDto();
            dto.setInfo(dataBean.getBasic_mean());
            dto.setWords(dataBean.getWord());
            dto.setWordId(dataBean.getWord_id());

            // Exist codes 0, 1 and 2 are copied through as the item type. Any other code leaves
            // the type as the new object holds it.
            if (dataBean.getExist() == 0) {
                dto.setType(0);
            } else if (dataBean.getExist() == 1) {
                dto.setType(1);
            } else if (dataBean.getExist() == 2) {
                dto.setType(2);
            }

            dtos.add(dto);
        }

        // A fresh adapter replaces any earlier one, so submitWords only reads selections made on
        // the latest list.
        adapter = new StudyWordAdapter(dtos);
        activity.getStudyWordList().addItemDecoration(new DividerItemDecoration(activity, 1));
        // The 1 passed here and to the divider is the vertical orientation; false keeps items in
        // normal, non-reversed order.
        LinearLayoutManager manager = new LinearLayoutManager(activity, 1, false);
        activity.getStudyWordList().setLayoutManager(manager);
        activity.getStudyWordList().setAdapter(adapter);
    }

}
