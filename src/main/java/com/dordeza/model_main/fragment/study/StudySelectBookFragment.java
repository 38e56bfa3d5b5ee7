/*
 * Lets the learner pick a textbook from a list and then a publisher for it, or add a custom book
 * by name. initViews asks the presenter for the book list. The BookSelectView methods implemented
 * here are the callbacks: they show a toast, open the custom-book dialog, open a publisher picker,
 * or post StudyChangeFgEvent type 0 or type 1, which the logs name as the load-failure screen and
 * the study-details screen.
 */
package com.dordeza.model_main.fragment.study;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dordeza.model_main.R;
import com.dordeza.model_main.R2;
import com.dordeza.model_main.bean.study.StudyWeekBookBean;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;

import app.logging.Logger2;
import app.main.model.StudySelectBookModel;
import app.look.presenter.SelectBookPresenter;
import app.event.model.StudyChangeFgEvent;
import app.mvp.BaseMvpFragment;
import app.ui.dialog.EditBookDialog;

import study.contract.BookSelectView;
import study.select.adapter.StudySelectAdapter;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class StudySelectBookFragment extends BaseMvpFragment<StudySelectBookModel, BookSelectView, SelectBookPresenter> implements BookSelectView {
    @BindView(R2.id.ry_study_select_book)
    public RecyclerView ryStudySelectBook;
    /**
     * Kept in a field so hideBookSelect can check whether a dialog is still showing before opening
     * another.
     */
    public EditBookDialog customBookDialog;

    public static StudySelectBookFragment newInstance() {
        return new StudySelectBookFragment();
    }

    @Override
    public void initViews(View view) {
        ButterKnife.bind(this, view);
        // Binding comes first so ryStudySelectBook is set before anything reads it through
        // getRecyclerView.
        presenter2.requestBookList(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_study_select_book;
    }

    public RecyclerView getRecyclerView() {
        return ryStudySelectBook;
    }

    @Override
    public void showBookTitle(String title) {
        // Despite the name, the title is shown as a toast and not set on a view.
        showToast(title);
    }

    @Override
    public void refreshBooks() {
        Logger2.logError("学习 选择书本界面---->显示加载失败的界面");
        StudyChangeFgEvent.StudyChangeFgEventBuilder builder = StudyChangeFgEvent.newBuilder();
        builder.setType(0);
        // Type 0 is the value logged above as the load-failure screen.
        EventBus.getDefault().post(builder.build());
    }

    @Override
    public void hideBookSelect() {
        // Only one custom book dialog is shown at a time
        if (null == customBookDialog || !customBookDialog.isDialogShowing()) {
            customBookDialog = new EditBookDialog(getActivity());
            customBookDialog.initDisplay().show().showSafely();
            // The confirm callback closes the dialog before passing the entered name to
            // addCustomBook.
            customBookDialog.sure((name) -> {
                customBookDialog.dismiss();
                Logger2.logError("学习 添加自定义词书 name %s", name);
                presenter2.addCustomBook(name);
            });
        }
    }

    @Override
    public void showBookSelectTip() {
        Logger2.logError("学习 选择书本界面---->显示学习详情的界面");
        StudyChangeFgEvent.StudyChangeFgEventBuilder builder = StudyChangeFgEvent.newBuilder();
        builder.setType(1);
        // Type 1 is the value logged above as the study-details screen.
        EventBus.getDefault().post(builder.build());
    }

    @Override
    public void bindBookItem(TextView itemView, StudySelectAdapter.BookInfo localBooksBean, int position) {
        Logger2.logError("学习 显示了教材选择week Dialog");
        // Copies each press entry's name and id into the picker list in the same order as
        // getPressListBean, so a picked index also indexes that list.
        ArrayList<StudyWeekBookBean> options1 = new ArrayList<>();
        for (int i = 0; i < localBooksBean.getPressListBean().size(); i++) {
            options1.add(new StudyWeekBookBean(localBooksBean.getPressListBean().get(i).getPress_name(),
                    localBooksBean.getPressListBean().get(i).getPress_id()));
        }
        OptionsPickerBuilder pickerBuilder = new OptionsPickerBuilder(getActivity(), (options1Pos, options2, options3, v) -> {
            // For presses [A, B], choosing the second row gives options1Pos 1, so type holds B's
            // name and id, and the press entry at index 1 is B as well; a null name is logged as
            // the text "null".
            StudyWeekBookBean type = options1.get(options1Pos);
            Logger2.logError("学习  weekDialog 选择了 %s 出版社, id is %s", null == type.getName() ? "null" : type.getName(), type.getId());
            presenter2.requestBookInfo(localBooksBean.getPressListBean().get(options1Pos), type.getName(),
                    type.getId(), localBooksBean.getClassify_id(),
                    localBooksBean, position);
        });
        pickerBuilder.setTitleText("");
        pickerBuilder.setContentTextSize(20);
        pickerBuilder.setDividerColor(Color.LTGRAY);
        // The first index preselects row 0 of the only column, which setPicker(options1) fills.
        pickerBuilder.setSelectOptions(0, 1);
        pickerBuilder.setOptionsSelectChangeListener((options1Pos, options2Pos, options3Pos) -> {
        });
        OptionsPickerView clockView = pickerBuilder.build();
        // options1 is read again by index in the select callback, so it must not change after
        // being handed to the picker.
        clockView.setPicker(options1);
        clockView.show();
    }

    @Override
    public StudySelectBookModel createModel() {
        return new StudySelectBookModel();
    }

    @Override
    public SelectBookPresenter createPresenter() {
        return new SelectBookPresenter();
    }

    @Override
    public BookSelectView createView() {
        return this;
    }
}
