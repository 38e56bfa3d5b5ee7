/*
 * Second step of adding words: an MVP screen whose model, view and presenter come from the create
 * methods, with the activity itself acting as the BookNameView. initView asks the presenter to
 * load the words, then wires a debounced confirm button that submits them and a back image that
 * closes the screen. Text the presenter sends back through showBookName appears only as a toast.
 */
package com.welnonix.model_study.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welnonix.lib_base.mvp.BaseMvpActivity;
import com.welnonix.lib_base.view.RecyclerEmptyView;
import com.welnonix.model_study.R;
import com.welnonix.model_study.R2;

import app.study.api.BookNameView;
import app.study.net.AddWordsRepository;
import app.study.ble.AddWordsPresenter;

import app.logging.Logger2;

public class AddWordsCommitAct extends BaseMvpActivity<AddWordsRepository, BookNameView, AddWordsPresenter> implements BookNameView {

    /**
     * 单词列表
     */
    @BindView(R2.id.study_word_list_ry)
    public RecyclerEmptyView studyWordListRy;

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
     * next
     */
    @BindView(R2.id.act_add_new_words_tv)
    public TextView actAddNewWordsTv;

    /**
     * Returns the bound list, which is null until ButterKnife.bind runs and again after the
     * binding is cleared.
     */
    public RecyclerEmptyView getStudyWordList() {
        return studyWordListRy;
    }

    @Override
    public void initView() {
        // The typed words are checked before the click handlers exist, so submitWords never runs
        // before the check has started.
        presenter.loadWords(this);
        setDebouncedClick(actAddNewWordsTv, v -> {
            Logger2.logError("添加单词 点击确认");
            presenter.submitWords();
        });
        actTvRegisterNewUser.setOnClickListener(v -> {
            finish();
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_study_word_commit;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Fills the @BindView fields; initView dereferences them, so binding has to happen before
        // initView runs.
        ButterKnife.bind(this);
    }

    @Override
    public AddWordsRepository createModel() {
        return new AddWordsRepository();
    }

    @Override
    public AddWordsPresenter createPresenter() {
        return new AddWordsPresenter();
    }

    @Override
    public BookNameView createView() {
        return this;
    }

    @Override
    public void showBookName(String name) {
        // Whatever string arrives is only shown as a toast; nothing is stored on the screen.
        showToast(name);
    }
}
