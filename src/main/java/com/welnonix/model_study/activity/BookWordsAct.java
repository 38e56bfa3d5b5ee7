/*
 * Lists the words of one study book, titled from the "textbook_name" extra, and lets the user add
 * words, enter an edit mode, select all and delete the selected words. Every tap is forwarded to
 * BookWordsPresenter, which calls back through the WordListView methods here. showLoading and
 * hideLoading show or hide the bottom button area and swap the edit label between cancel and edit;
 * setEditable and setSureEnabled restyle the start and select-all controls; showProgress writes
 * the selection count. Both the back image and the system back key go to presenter.handleBack, and
 * a StudyWordsListEvent on the EventBus reloads the list.
 */
package com.welnonix.model_study.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welnonix.lib_base.mvp.BaseMvpActivity;
import com.welnonix.lib_base.view.RecyclerEmptyView;
import com.welnonix.model_study.R;
import com.welnonix.model_study.R2;

import app.study.api.WordListView;
import app.study.net.BookWordsRepository;
import app.study.ble.BookWordsPresenter;
import app.event.model.StudyWordsListEvent;

import app.ble.log.SparkLog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BookWordsAct extends BaseMvpActivity<BookWordsRepository, WordListView, BookWordsPresenter> implements WordListView {

    /**
     * ConstraintLayout
     */
    @BindView(R2.id.cl_study_book_button)
    public ConstraintLayout cl_study_book_button;

    /**
     * backImg
     */
    @BindView(R2.id.act_tv_register_new_user)
    public ImageView actTvRegisterNewUser;

    /**
     * tips
     */
    @BindView(R2.id.tv_study_words_list_title)
    public TextView tvStudyWordsListTitle;

    /**
     * 编辑|取消
     */
    @BindView(R2.id.tv_study_words_list_edit)
    public TextView tvStudyWordsListEdit;

    /**
     * 添加单词
     */
    @BindView(R2.id.img_study_add_book_word)
    public ImageView imgStudyAddBookWord;

    /**
     * 添加单词
     */
    @BindView(R2.id.tv_study_add_book_word)
    public TextView tvStudyAddBookWord;

    /**
     * recycleView
     */
    @BindView(R2.id.act_my_book_ry)
    public RecyclerEmptyView actMyBookRy;

    /**
     * 全选
     */
    @BindView(R2.id.img_study_words_list_all_select)
    public ImageView imgStudyWordsListAllSelect;

    /**
     * 已选数量
     */
    @BindView(R2.id.tv_study_words_list_select)
    public TextView tvStudyWordsListSelect;

    /**
     * 开始
     */
    @BindView(R2.id.tv_study_words_list_start)
    public TextView tvStudyWordsListStart;

    @Override
    public void initView() {
        // TextView shows null as empty text, so a missing extra gives a blank title rather than a
        // crash.
        tvStudyWordsListTitle.setText(getIntent().getStringExtra("textbook_name"));
        actTvRegisterNewUser.setOnClickListener(view -> onBackPressed());
        tvStudyAddBookWord.setOnClickListener(v -> {
            SparkLog.warn("词书详情列表 点击添加单词");
            presenter.openAddWord(this);
        });

        presenter.loadAllWords(this);

        // Starts outside edit mode: the button area is hidden and the label reads edit.
        hideLoading();
        tvStudyWordsListEdit.setOnClickListener(v -> presenter.toggleEditMode());
        // The start button deletes the selected words; setEditable later switches its clickability
        // and its look.
        tvStudyWordsListStart.setOnClickListener(v -> presenter.deleteSelectedWords());

        // 全选按钮的点击事件
        tvStudyWordsListSelect.setOnClickListener(v -> presenter.toggleSelectAll());
        // The count text and the icon share one toggle, so tapping either one has the same effect.
        imgStudyWordsListAllSelect.setOnClickListener(v -> presenter.toggleSelectAll());
        // Fills the count label with zero words and zero selected before any list data arrives.
        showProgress(0,0);
    }

    public RecyclerEmptyView getRecyclerView() {
        return actMyBookRy;
    }

    @Override
    public void setEditable(boolean editable) {
        // Clickability gates taps on the start button, and the background swaps between the
        // confirm style and the inactive style that AddWordAct also uses for its disabled button.
        tvStudyWordsListStart.setClickable(editable);
        if (editable) {
            tvStudyWordsListStart.setBackgroundResource(R.drawable.bg_dialog_sure);
        } else {
            tvStudyWordsListStart.setBackgroundResource(R.drawable.bg_study_words_list_start);
        }
    }


    @Override
    public void showLoading() {
        cl_study_book_button.setVisibility(View.VISIBLE);
        tvStudyWordsListEdit.setText(getStringById(R.string.cancel));
    }

    @Override
    public void hideLoading() {
        cl_study_book_button.setVisibility(View.GONE);
        tvStudyWordsListEdit.setText(getStringById(R.string.study_edit));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_study_book_words;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        ButterKnife.bind(this);
    }

    @Override
    public BookWordsRepository createModel() {
        return new BookWordsRepository();
    }

    @Override
    public BookWordsPresenter createPresenter() {
        return new BookWordsPresenter();
    }

    @Override
    public WordListView createView() {
        return this;
    }

    @Override
    public void showMessage(String message) {
        showToast(message);
    }

    @Override
    public void showProgress(int count, int selected) {
        // Values go in as selected first, then count, which is the reverse of the parameter order;
        // with count 10 and selected 3 the format receives 3 and then 10.
        String selectCount = String.format(getStringById(R.string.study_words_list_select_size), selected, count);
        tvStudyWordsListSelect.setText(selectCount);
    }

    @Override
    public void setSureEnabled(boolean enabled) {
        imgStudyWordsListAllSelect.setImageResource(enabled ? R.mipmap.study_word_list_click_true : R.mipmap.study_word_list_click_false);
    }

    @Override
    public void onBackPressed() {
        // No call to super, so the back key never finishes the activity on its own; whether the
        // screen closes depends on handleBack.
        presenter.handleBack();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with register in onCreate, so a destroyed screen gets no more reload events.
        EventBus.getDefault().unregister(this);
    }


    /**
     * Runs on the main thread, so the reload starts there even when the event is posted from a
     * background thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(StudyWordsListEvent event) {
        SparkLog.warn("重新获取我的词书单词列表");
        presenter.loadAllWords(this);
    }
}
