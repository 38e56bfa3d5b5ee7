/*
 * Handles the word-list load result. On success, units are flattened into one list in which a
 * header row of type 0 precedes that unit's word rows of type 1. The list is stored on the
 * presenter, wrapped in an adapter with mode and a WordItemClickListener, and attached to the
 * activity's RecyclerView. The loading dialog is dismissed on every outcome.
 */
package app.study.ble;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.welnonix.model_study.adapter.StudyWordsListAdapter;
import com.welnonix.model_study.bean.StudyWordsListBean;
import com.welnonix.model_study.dto.WordsListDto;

import app.callback2.ResultCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the word list from the loaded units and binds it to the RecyclerView.
 */
public class WordsListLoadCallback implements ResultCallback<StudyWordsListBean> {
    public final StudyWordsListPresenter presenter;
    public final int mode;

    public WordsListLoadCallback(StudyWordsListPresenter presenter, int mode) {
        this.presenter = presenter;
        this.mode = mode;
    }

    @Override
    public void onSuccess(StudyWordsListBean bean) {
        StudyWordsListPresenter.getActivity(this.presenter).dismissLoadingDialog();
        // A non-zero ret shows the server's toast and leaves the existing list and adapter
        // untouched; null data does the same without a message.
        if (bean.getRet() != 0) {
            this.presenter.getView().showCheckMessage(bean.getToast());
            return;
        }
        List<StudyWordsListBean.ResultBean.DataBean> result = bean.getResult().getData();
        if (result == null) {
            return;
        }
        // Each successful load replaces the list. Two units with 3 and 2 words give 7 rows, with k
        // ending at 5.
        StudyWordsListPresenter.setWordList(this.presenter, new ArrayList());
        int k = 0;
        for (int i = 0; i < result.size(); i++) {
            WordsListDto dto = new WordsListDto();
            dto.setType(0);
            dto.setUnit_name(result.get(i).getUnit_name());
            StudyWordsListPresenter.getWordList(this.presenter).add(dto);
            List<StudyWordsListBean.ResultBean.DataBean.UnitDetailBean> destbeans = result.get(i).getUnit_detail();
            for (int j = 0; j < destbeans.size(); j++) {
                WordsListDto dtoItem = new WordsListDto();
                dtoItem.setType(1);
                StudyWordsListBean.ResultBean.DataBean.UnitDetailBean item = destbeans.get(j);
                dtoItem.setAudio(item.getAudio());
                dtoItem.setBasic_mean(item.getBasic_mean());
                dtoItem.setChecked(item.getChecked());
                dtoItem.setErr_msg(item.getErr_msg());
                dtoItem.setUnit_name(result.get(i).getUnit_name());
                dtoItem.setScore(item.getScore());
                dtoItem.setWord(item.getWord());
                dtoItem.setWord_id(item.getWord_id());
                dtoItem.setVersion(item.getVersion());
                StudyWordsListPresenter.getWordList(this.presenter).add(dtoItem);
                k++;
            }
        }
        // k counts only word rows, not unit headers, and becomes the listener's position.
        StudyWordsListPresenter.setAdapter(this.presenter, new StudyWordsListAdapter(StudyWordsListPresenter.getWordList(this.presenter), this.mode, new WordItemClickListener(this, k)));
        // Orientation 1 is vertical and the layout is not reversed; the divider below uses the
        // same orientation.
        LinearLayoutManager layoutManager = new LinearLayoutManager(StudyWordsListPresenter.getActivity(this.presenter), 1, false);
        StudyWordsListPresenter.getActivity(this.presenter).getRecyclerView().addItemDecoration(new androidx.recyclerview.widget.DividerItemDecoration(StudyWordsListPresenter.getActivity(this.presenter), 1));
        StudyWordsListPresenter.getActivity(this.presenter).getRecyclerView().setLayoutManager(layoutManager);
        StudyWordsListPresenter.getActivity(this.presenter).getRecyclerView().setAdapter(StudyWordsListPresenter.getAdapter(this.presenter));
    }

    @Override
    public void onFailed(Throwable throwable) {
        // A failed load only closes the dialog; the list on screen stays as it was.
        StudyWordsListPresenter.getActivity(this.presenter).dismissLoadingDialog();
    }
}
