/*
 * Runs a textbook's word list screen. loadAllWords stores the activity and starts the fetch, and
 * the reply reaches setupWordList through showWords. setupWordList flattens every unit's words
 * into wordList and builds an adapter whose rows read editMode and each word's select flag.
 * toggleEditMode, toggleSelectAll, handleBack and row clicks change those flags and report the
 * total and selected counts through showProgress. deleteSelectedWords sends the selected words to
 * the repository. loadAllWords must run first, because setupWordList and handleBack use the stored
 * activity. wordList and adapter stay null until a reply with data arrives.
 */
package app.study.ble;

import android.os.Bundle;

import com.welnonix.model_study.R;
import com.welnonix.model_study.activity.AddWordAct;
import com.welnonix.model_study.activity.BookWordsAct;
import com.welnonix.model_study.bean.StudyBookWordBean;
import com.dordeza.model_base.adapter.BaseAdapter;

import app.ble.log.SparkLog;
import app.mvp.BasePresenter;
import app.study.api.WordListView;
import app.study.api.WordListener;
import app.study.net.BookWordsRepository;
import study.entity.BookWordDto;

import java.util.ArrayList;
import java.util.List;

public class BookWordsPresenter extends BasePresenter<BookWordsRepository, WordListView> implements WordListener {

    /**
     * Set only by loadAllWords.
     */
    public BookWordsAct activity;
    /**
     * Null until setupWordList runs with data; each such run replaces it with a new list.
     */
    public ArrayList<BookWordDto> wordList;
    public boolean editMode;
    public BaseAdapter.BaseRyAdapter adapter;
    /**
     * Records whether the last toggleSelectAll selected everything; it is cleared when edit mode
     * is left, and row clicks leave it unchanged.
     */
    public boolean selectAll;

    public static void showWords(BookWordsPresenter presenter, StudyBookWordBean bean) {
        presenter.setupWordList(bean);
    }

    /**
     * Returns the raw list, so callers get elements typed as Object.
     */
    public static ArrayList getWordList(BookWordsPresenter presenter) {
        return presenter.wordList;
    }

    public static BaseAdapter.BaseRyAdapter getAdapter(BookWordsPresenter presenter) {
        return presenter.adapter;
    }

    // 切换全选和全不选状态
    public void toggleSelectAll() {
        SparkLog.warn("词书详情列表 全选 isSelectAll %s", this.selectAll);
        // The flag flips even while wordList is null, but the words and the view are only touched
        // once the list exists.
        if (this.selectAll) {
            this.selectAll = false;
            if (this.wordList != null) {
                for (int i = 0; i < this.wordList.size(); i++) {
                    this.wordList.get(i).setSelect(false);
                }
                if (this.adapter != null) {
                    this.adapter.notifyDataSetChanged();
                }
                this.getView().setSureEnabled(false);
                this.getView().setEditable(false);
                // Shows the full count with zero selected: 5 words give showProgress(5, 0).
                this.getView().showProgress(this.wordList.size(), 0);
            }
        } else {
            this.selectAll = true;
            if (this.wordList != null) {
                for (int i = 0; i < this.wordList.size(); i++) {
                    this.wordList.get(i).setSelect(true);
                }
                if (this.adapter != null) {
                    this.adapter.notifyDataSetChanged();
                }
                // The sure button is enabled even for an empty list, but editable and progress are
                // only updated when there is at least one word; 5 words give showProgress(5, 5).
                this.getView().setSureEnabled(true);
                if (this.wordList.size() > 0) {
                    this.getView().setEditable(true);
                    this.getView().showProgress(this.wordList.size(), this.wordList.size());
                }
            }
        }
    }

    /**
     * Back leaves edit mode with the same reset as toggleEditMode, or finishes the activity when
     * not editing.
     */
    public void handleBack() {
        if (editMode) {
            editMode = false;
            this.getView().hideLoading();
            // The selection reset, the progress, the selectAll flag and the view state all wait
            // until the adapter exists.
            if (this.adapter != null) {
                if (this.wordList != null) {
                    for (int i = 0; i < this.wordList.size(); i++) {
                        this.wordList.get(i).setSelect(false);
                    }
                }
                this.adapter.notifyDataSetChanged();
                this.getView().showProgress(this.wordList.size(), 0);
                this.getView().setEditable(false);
                this.selectAll = false;
                this.getView().setSureEnabled(false);
            }
        } else {
            this.activity.finish();
        }
    }

    // 删除选中的单词
    public void deleteSelectedWords() {
        SparkLog.warn("词书详情列表 删除单词");
        if (this.wordList == null) {
            return;
        }
        // An empty list returns before the loading dialog is shown, so no dialog is left open.
        if (this.wordList.size() == 0) {
            return;
        }
        this.activity.showLoadingDialog();

        // Collects the selected words in list order. The same list goes to both the request and
        // the callback.
        ArrayList<BookWordDto> delList = new ArrayList<>();
        for (int i = 0; i < this.wordList.size(); i++) {
            BookWordDto word = this.wordList.get(i);
            if (word.isSelect()) {
                delList.add(word);
            }
        }

        this.model.deleteWords(this.activity, delList, new BookDeleteCallback(this, delList));
    }

    public void toggleEditMode() {
        SparkLog.warn("词书详情列表 点击编辑 isEdit %s", this.editMode);
        // Leaving edit mode clears every selection and resets progress to zero selected. Entering
        // it only calls showLoading and re-binds the rows so they pick up the new editMode.
        if (this.editMode) {
            this.editMode = false;
            this.getView().hideLoading();
            if (this.adapter != null) {
                if (this.wordList != null) {
                    for (int i = 0; i < this.wordList.size(); i++) {
                        this.wordList.get(i).setSelect(false);
                    }
                }
                this.adapter.notifyDataSetChanged();
                this.getView().showProgress(this.wordList.size(), 0);
                this.getView().setEditable(false);
                this.selectAll = false;
                this.getView().setSureEnabled(false);
            }
        } else {
            this.editMode = true;
            this.getView().showLoading();
            if (this.adapter != null) {
                this.adapter.notifyDataSetChanged();
            }
        }
    }

    public static BookWordsAct getActivity(BookWordsPresenter presenter) {
        return presenter.activity;
    }

    /**
     * Must run before setupWordList, which builds the adapter from the stored activity.
     */
    public void loadAllWords(BookWordsAct bookWordsAct) {
        this.activity = bookWordsAct;
        SparkLog.warn("词书详情列表 开始获取所有单词");
        bookWordsAct.showLoadingDialog();
        model.fetchBookWords(bookWordsAct, new BookWordsCallback(this, bookWordsAct));
    }

    public void openAddWord(BookWordsAct bookWordsAct) {
        // Ignored while editing. The textbook id, name and type are copied from this activity's
        // intent under the same keys, with 0 for a missing id or type.
        if (this.editMode) {
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putInt("textbook_id", bookWordsAct.getIntent().getIntExtra("textbook_id", 0));
        bundle.putString("textbook_name", bookWordsAct.getIntent().getStringExtra("textbook_name"));
        bundle.putInt("textbook_type", bookWordsAct.getIntent().getIntExtra("textbook_type", 0));

        SparkLog.warn("词书详情列表 去添加单词界面 textbook_id %s ; textbook_name %s ; textbook_type %s",
                bookWordsAct.getIntent().getIntExtra("textbook_id", 0),
                bookWordsAct.getIntent().getStringExtra("textbook_name"),
                bookWordsAct.getIntent().getIntExtra("textbook_type", 0));

        bookWordsAct.navigateTo(AddWordAct.class, bundle);
    }

    public final void setupWordList(StudyBookWordBean bookWordBean) {
        // A reply without data returns early and leaves any earlier wordList and adapter as they
        // were.
        if (bookWordBean.getResult().getData() == null) {
            return;
        }

        this.wordList = new ArrayList<>();
        // Flattens units in order: two units with 3 and 2 words give 5 rows, the first unit's
        // words first.
        for (StudyBookWordBean.ResultBean.DataBean data : bookWordBean.getResult().getData()) {
            List<StudyBookWordBean.ResultBean.DataBean.UnitDetailBean> unitDetails = data.getUnit_detail();
            for (int i = 0; i < unitDetails.size(); i++) {
                StudyBookWordBean.ResultBean.DataBean.UnitDetailBean unitDetail = unitDetails.get(i);
                BookWordDto book = new BookWordDto();
                book.setWord(unitDetail.getWord());
                book.setWordId(unitDetail.getWord_id());
                book.setBasicMean(unitDetail.getBasic_mean());
                book.setAudio(unitDetail.getAudio());
                book.setChecked(unitDetail.getChecked());
                book.setVersion(unitDetail.getVersion());
                this.wordList.add(book);
            }
        }

        // A fresh list starts with nothing selected and not editable.
        this.getView().showProgress(this.wordList.size(), 0);
        this.getView().setEditable(false);

        this.adapter = BaseAdapter.createLinearAdapter(this.activity,
                this.activity.getRecyclerView(),
                R.layout.item_study_word_add_none,
                this.wordList,
                (holder, item, position) -> {
                    holder.setText(R.id.tv_item_study_word_content, item.getWord());
                    holder.setText(R.id.tv_item_study_word_content_info, item.getBasicMean());
                    // Rows re-bound after editMode changes pick up its new value here, and the
                    // select icon below follows each word's flag.
                    holder.setGone(R.id.img_item_study_word_content, this.editMode);
                    holder.setImageResource(R.id.img_item_study_word_content,
                            !item.isSelect() ? R.mipmap.study_word_list_click_false : R.mipmap.study_word_list_click_true);
                    // 编辑模式下点击切换选中状态，并刷新选中数量
                    holder.getView(R.id.item_add_word_cl).setOnClickListener(view -> {
                        // Clicks change nothing outside edit mode.
                        if (!this.editMode) {
                            return;
                        }
                        if (item.isSelect()) {
                            item.setSelect(false);
                        } else {
                            item.setSelect(true);
                        }
                        this.adapter.notifyItemChanged(position);

                        // Recounts the whole list on every click rather than keeping a running
                        // total. With 5 words and 2 selected this shows progress (5, 2) and makes
                        // the view editable, and a count of 0 turns editable off.
                        int count = 0;
                        for (int i = 0; i < this.wordList.size(); i++) {
                            if (this.wordList.get(i).isSelect()) {
                                count++;
                            }
                        }

                        this.getView().showProgress(this.wordList.size(), count);

                        if (count > 0) {
                            this.getView().setEditable(true);
                        } else {
                            this.getView().setEditable(false);
                        }
                    });
                });
    }

    @Override
    public void release() {

    }
}
