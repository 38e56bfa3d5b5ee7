/*
 * Lists the user's study books and, in edit mode, shows rename and delete buttons; the ARouter
 * path "/studyBook/act" opens the screen. Taps go to MyStudyBookPresenter, which drives the screen
 * through the StudyView callbacks. resetState and hideEmpty hide or show the button area and swap
 * the edit label; clearInput and showNext switch the rename and delete icons between their
 * inactive and active images. showHint, showRetry and finishStudy open the delete, rename and add
 * dialogs, and showEmpty closes the delete and rename dialogs. Confirming a dialog closes it and
 * passes the result on to the presenter.
 */
package com.welnonix.model_study.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.welnonix.lib_base.mvp.BaseMvpActivity;
import com.welnonix.model_study.R;
import com.welnonix.model_study.R2;

import app.study.api.StudyView;
import app.study.dialog.ChangeNameDialog;
import app.study.net.MyStudyBookRepository;
import app.study.ble.MyStudyBookPresenter;
import app.study.dialog.DeleteBookDialog;
import app.study.dialog.AddBookDialog;
import app.event.model.StudyBookListEvent;

import app.logging.Logger2;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/studyBook/act")
public class MyStudyBookAct extends BaseMvpActivity<MyStudyBookRepository, StudyView, MyStudyBookPresenter> implements StudyView {

    /**
     * recycleView
     */
    @BindView(R2.id.act_my_book_ry)
    public RecyclerView actMyBookRy;

    /**
     * 编辑状态下的按钮区域
     */
    @BindView(R2.id.cl_add_book_button)
    public ConstraintLayout clAddBookButton;

    /**
     * 重命名
     */
    @BindView(R2.id.img_add_book_rename)
    public ImageView imgAddBookRename;

    /**
     * tvEdit is the same view that initView finds by id to attach the debounced edit click.
     */
    @BindView(R2.id.tv_study_words_list_edit)
    public TextView tvEdit;

    @BindView(R2.id.img_add_book_delete)
    public ImageView imgAddBookDelete;

    /**
     * Each dialog field keeps the last dialog opened, so a repeat call while it is showing is
     * ignored; renameBookDialog holds the AddBookDialog from finishStudy, and addBookDialog holds
     * the ChangeNameDialog from showRetry.
     */
    public DeleteBookDialog deleteBookDialog;
    public AddBookDialog renameBookDialog;
    public ChangeNameDialog addBookDialog;

    @Override
    public void initView() {
        // The button area is hidden and the label reset before the presenter loads the books and
        // starts calling back.
        resetState();
        presenter.loadBooks(this);
        // Goes through onBackPressed, so the back image and the system back key both end up in
        // handleBack.
        findView(R.id.act_tv_register_new_user).setOnClickListener(v -> onBackPressed());

        // 编辑点击事件 => 切换编辑模式
        setDebouncedClick(findView(R.id.tv_study_words_list_edit), v -> {
            Logger2.logError("我的词书 点击编辑");
            presenter.toggleEditMode();
        });
        // 重命名
        setDebouncedClick(imgAddBookRename, v -> presenter.renameBook());
        // 删除
        setDebouncedClick(imgAddBookDelete, v -> presenter.deleteBook());
    }


    @Override
    public void resetState() {
        clAddBookButton.setVisibility(View.GONE);
        tvEdit.setText(getStringById(R.string.study_edit));
    }

    @Override
    public void clearInput() {
        imgAddBookRename.setImageResource(R.mipmap.study_add_book_rename_false);
        imgAddBookDelete.setImageResource(R.mipmap.study_add_book_delete_false);
    }

    @Override
    public void showNext() {
        imgAddBookRename.setImageResource(R.mipmap.study_add_book_rename_true);
        imgAddBookDelete.setImageResource(R.mipmap.study_add_book_delete_true);
    }

    @Override
    public void hideEmpty() {
        clAddBookButton.setVisibility(View.VISIBLE);
        tvEdit.setText(getStringById(R.string.cancel));
    }

    @Override
    public void showEmpty() {
        // These fields are null until their first dialog opens, hence the null checks before
        // asking whether a dialog is showing.
        if (deleteBookDialog != null && deleteBookDialog.isDialogShowing()) {
            deleteBookDialog.dismiss();
        }
        if (addBookDialog != null && addBookDialog.isDialogShowing()) {
            addBookDialog.dismiss();
        }
    }

    @Override
    public void showError(String error) {
        showToast(error);
    }

    @Override
    public void showHint(String hint) {
        // Returning while a delete dialog is already up stops a second prompt from stacking on top
        // of it.
        if (deleteBookDialog != null && deleteBookDialog.isDialogShowing()) {
            return;
        }
        deleteBookDialog = new DeleteBookDialog(this);
        deleteBookDialog.initDisplay().show().showSafely();
        deleteBookDialog.bindCancelClick();
        // The prompt is the resource text, a space, the hint and " ?", so a hint of "Book A" gives
        // the resource text followed by " Book A ?".
        deleteBookDialog.setInfo(getStringById(R.string.is_selete_book) + " " + hint + " ?");
        deleteBookDialog.sure(view -> {
            // The dialog closes before the presenter acts on the confirmation.
            deleteBookDialog.dismiss();
            presenter.confirmDeleteBook();
        });
    }

    @Override
    public void showRetry() {
        if (addBookDialog != null && addBookDialog.isDialogShowing()) {
            return;
        }
        addBookDialog = new ChangeNameDialog(this);
        addBookDialog.initDisplay().show().showSafely();
        addBookDialog.bindCancelClick();
        // The entered name goes to submitRename without any check in this class.
        addBookDialog.sure(name -> {
            addBookDialog.dismiss();
            presenter.submitRename(name);
        });
    }

    @Override
    public void finishStudy() {
        if (renameBookDialog != null && renameBookDialog.isDialogShowing()) {
            return;
        }
        renameBookDialog = new AddBookDialog(this);
        renameBookDialog.initDisplay().show().showSafely();

        // The entered name goes to presenter.addBook unchanged once the dialog has closed.
        renameBookDialog.sure(name -> {
            renameBookDialog.dismiss();
            presenter.addBook(name);
        });
    }



    @Override
    public void refresh() {
        // refresh closes the screen instead of reloading it; reloading happens only through
        // loadBooks, as in the StudyBookListEvent handler.
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_study_book;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        ButterKnife.bind(this);
    }

    public RecyclerView getRecyclerView() {
        return actMyBookRy;
    }

    @Override
    public MyStudyBookRepository createModel() {
        return new MyStudyBookRepository();
    }

    @Override
    public MyStudyBookPresenter createPresenter() {
        return new MyStudyBookPresenter();
    }

    @Override
    public StudyView createView() {
        return this;
    }

    @Override
    public void onBackPressed() {
        // No call to super, so the back key only leaves the screen if the presenter's handleBack
        // does so.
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
        // Pairs with register in onCreate, so no StudyBookListEvent reaches the destroyed screen.
        EventBus.getDefault().unregister(this);
    }


    /**
     * On a StudyBookListEvent the list is loaded again, on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(StudyBookListEvent event) {
        Logger2.logError("重新获取我的词书列表");
        presenter.loadBooks(this);
    }

}
