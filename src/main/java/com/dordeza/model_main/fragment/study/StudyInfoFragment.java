/*
 * Shows the learner's study summary (words learned, days studied, current book cover, name and
 * progress) and routes taps to word-list practice or to book switching. The presenter made in
 * createPresenter fills the screen through the TranslateProgressView methods implemented here,
 * starting from the loadStudyInfo call in initViews. The fragment stays registered on the default
 * EventBus from onCreate to onDestroy. A StudyWordsSizeEvent triggers a fresh load, while a failed
 * request and the book-switch tap post StudyChangeFgEvent objects with type 0 and type 2 for
 * whichever subscriber listens.
 */
package com.dordeza.model_main.fragment.study;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dordeza.model_main.R;
import com.dordeza.model_main.R2;

import app.event.model.StudyChangeFgEvent;
import app.event.model.StudyWordsSizeEvent;
import app.image.ImageLoaderHelper;
import app.logging.Logger2;
import app.main.model.StudyInfoModel;
import app.look.presenter.StudyInfoPresenter;
import app.mvp.BaseMvpFragment;
import app.search.text.SizeTagHandler;

import study.contract.TranslateProgressView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StudyInfoFragment extends BaseMvpFragment<StudyInfoModel, TranslateProgressView, StudyInfoPresenter> implements TranslateProgressView {
    @BindView(R2.id.tv_study_words)
    public TextView tvStudyWords;
    @BindView(R2.id.tv_study_days)
    public TextView tvStudyDays;
    @BindView(R2.id.tv_study_book_name)
    public TextView tvStudyBookName;
    @BindView(R2.id.tv_study_select_book)
    public TextView tvStudySelectBook;
    @BindView(R2.id.pb_study_progress)
    public ProgressBar pbStudyProgress;
    @BindView(R2.id.tv_study_go_start)
    public TextView tvStudyGoStart;
    @BindView(R2.id.tv_study_1)
    public TextView tvStudy1;
    @BindView(R2.id.tv_study_2)
    public TextView tvStudy2;
    @BindView(R2.id.tv_study_3)
    public TextView tvStudy3;
    @BindView(R2.id.tv_study_select_book_progress)
    public TextView tvStudySelectBookProgress;

    @Override
    public void setIndex(int index) {
        // The count is wrapped in a custom <size> tag, which Html.fromHtml does not handle itself
        // and so passes to the SizeTagHandler built with 26; for index 120 the text is the label,
        // a line break, then "120" inside that tag, then the unit.
        tvStudyWords.setText(Html.fromHtml(String.format("累计学习单词<br/><font color='#333333';size='26px'>" +
                "<size>%s</size></font>个", index), null, new SizeTagHandler(getContext(), 26)));
    }

    @Override
    public void setLevel(int level) {
        // Same layout as setIndex, but fed by the level argument, which this screen shows as the
        // days-studied figure; level 7 puts "7" inside the <size> tag.
        tvStudyDays.setText(Html.fromHtml(String.format("累计学习天数<br/><font color='#333333';size='26px'>" +
                "<size>%s</size></font>天", level), null, new SizeTagHandler(getContext(), 26)));
    }

    @Override
    public void showBookCover(String books) {
        // Loads the cover from the books string into imgStudyInfo, passing study_def_img_bg to the
        // helper as the default image.
        ImageLoaderHelper.getInstance().loadFragmentImageWithOptions(this, R.mipmap.study_def_img_bg, books, imgStudyInfo);
    }

    @Override
    public void showBookName(String books) {
        tvStudyBookName.setText(books);
    }

    @Override
    public void showToast3(String book) {
        // Despite its name, showToast3 writes into the book-progress label; initViews uses it to
        // show the zero placeholder.
        tvStudySelectBookProgress.setText(book);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_study_info;
    }

    @BindView(R2.id.img_study_info)
    public ImageView imgStudyInfo;

    public static StudyInfoFragment newInstance() {
        return new StudyInfoFragment();
    }


    @Override
    public void initViews(View view) {
        // Binding must happen before any view field below is touched, since until then those
        // fields are still null.
        ButterKnife.bind(this, view);
        tvStudyBookName.setText("");
        // Fills the progress label with 0 and 0 so it is not blank before the first load result
        // arrives.
        showToast3(String.format(getStringById(R.string.study_book_has_study), 0, 0));
        presenter2.loadStudyInfo(this);
        setDebouncedClickListener(tvStudySelectBook, view1 -> {
            Logger2.logError("学习 点击切换词书");
            StudyChangeFgEvent.StudyChangeFgEventBuilder builder = StudyChangeFgEvent.newBuilder();
            // Type 2 is the value posted for switching books; clearState posts 0 instead.
            builder.setType(2);
            EventBus.getDefault().post(builder.build());
        });
        setDebouncedClickListener(tvStudyGoStart, view1 -> {
            Logger2.logError("学习 点击去学习 ");
            // Each button passes its own mode number with its title: 0 here, then 1 for tvStudy1,
            // 4 for tvStudy2 and 3 for tvStudy3, so the numbers do not follow the button order.
            presenter2.openWordList(0, "学习");
        });
        setDebouncedClickListener(tvStudy1, view1 -> {
            Logger2.logError("学习 发音评测 ");
            presenter2.openWordList(1, getStringById(R.string.study_info_1));
        });
        setDebouncedClickListener(tvStudy2, view1 -> {
            Logger2.logError("学习 听英选意 ");
            presenter2.openWordList(4, getStringById(R.string.study_info_2));
        });
        setDebouncedClickListener(tvStudy3, view1 -> {
            Logger2.logError("学习 中文选词 ");
            presenter2.openWordList(3, getStringById(R.string.study_info_3));
        });
    }

    @Override
    public StudyInfoModel createModel() {
        return new StudyInfoModel();
    }

    @Override
    public StudyInfoPresenter createPresenter() {
        return new StudyInfoPresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy; EventBus keeps a reference to each registered
        // subscriber, so dropping the unregister keeps the fragment alive in the bus.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void clearState() {
        // Logged as a failed request; it posts type 0, the same value
        // StudySelectBookFragment.refreshBooks posts.
        Logger2.logError("请求失败 显示失败fg");

        StudyChangeFgEvent.StudyChangeFgEventBuilder builder = StudyChangeFgEvent.newBuilder();
        builder.setType(0);
        EventBus.getDefault().post(builder.build());
    }

    @Override
    public void updateProgress(int progress, int max) {
        // Max is set before progress because ProgressBar clamps progress to the current max: with
        // the default max of 100, setting progress 150 first would store 100 even after max became
        // 300.
        pbStudyProgress.setMax(max);
        pbStudyProgress.setProgress(progress);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(StudyWordsSizeEvent event) {
        Logger2.logError("重新获取天数");
        presenter2.loadStudyInfo(this);
    }

    @Override
    public TranslateProgressView createView() {
        // The fragment is its own view, so the TranslateProgressView callbacks land on the methods
        // above.
        return this;
    }
}
