/*
 * Runs the screen that lists the user's word books. loadBooks stores the activity and fetches the
 * list, and StudyBookListCallback passes the reply to showBookList. showBookList puts an add entry
 * at index 0, then the server's books, and binds a three-column grid adapter that reports clicks
 * back here. onBookSelectedAt records selectedBook and selectedIndex, which rename, delete and
 * their reply callbacks then use. editMode switches the adapter's select mode. loadBooks must come
 * first, because list building, navigation and the add, rename and delete requests read the stored
 * activity.
 */
package app.study.ble;

import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;

import com.welnonix.model_study.R;
import com.welnonix.model_study.activity.BookWordsAct;
import com.welnonix.model_study.activity.MyStudyBookAct;
import com.welnonix.model_study.adapter.MyStudyBookListAdapter;
import com.welnonix.model_study.bean.StudyBookListBean;

import app.logging.Logger2;
import app.mvp.BasePresenter;
import app.study.api.StudyCallback;
import app.study.api.StudyView;
import app.study.net.MyStudyBookRepository;
import study.entity.BookListDto;

import java.util.ArrayList;
import java.util.List;

public class MyStudyBookPresenter extends BasePresenter<MyStudyBookRepository, StudyView> implements StudyCallback, MyStudyBookListAdapter.OnStudyAddBookSelectListener {

    public MyStudyBookListAdapter adapter;
    public MyStudyBookAct activity;
    public ArrayList<BookListDto> bookList;

    public boolean editMode;
    /**
     * Set by onBookSelectedAt; cleared when edit mode is toggled off and after a successful
     * delete.
     */
    public BookListDto selectedBook;
    /**
     * The position reported with the selection; the delete and rename callbacks use it to find the
     * row in the list and the adapter.
     */
    public int selectedIndex;
    /**
     * Entry type of the leading add tile. Loaded books get REGULAR_BOOK, the same value
     * AddBookCallback sets on new books.
     */
    private static final int ADD_NEW_BOOK = 0;
    private static final int REGULAR_BOOK = 1;

    public static void showBooks(MyStudyBookPresenter presenter, StudyBookListBean bean) {
        presenter.showBookList(bean);
    }

    public static int getSelectedIndex(MyStudyBookPresenter presenter) {
        return presenter.selectedIndex;
    }

    public static MyStudyBookListAdapter getAdapter(MyStudyBookPresenter presenter) {
        return presenter.adapter;
    }

    public static ArrayList getBookList(MyStudyBookPresenter presenter) {
        return presenter.bookList;
    }

    public static MyStudyBookAct getActivity(MyStudyBookPresenter presenter) {
        return presenter.activity;
    }

    public static BookListDto setSelectedBook(MyStudyBookPresenter presenter, BookListDto book) {
        presenter.selectedBook = book;
        return book;
    }

    public final void showBookList(StudyBookListBean bean) {
        List<StudyBookListBean.ResultBean.BooksBean.BookListBean> book_list = bean.getResult().getBooks().getBook_list();
        // A reply without a list returns before anything is replaced, so the current grid stays.
        if (book_list == null) {
            return;
        }
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 3);
        activity.getRecyclerView().setLayoutManager(gridLayoutManager);
        bookList = new ArrayList<>();

        // The add entry always sits at index 0, so 3 server books give a list of 4 with the books
        // at indexes 1 to 3.
        BookListDto item = new BookListDto();
        item.setType(ADD_NEW_BOOK);
        bookList.add(item);

        for (int i = 0; i < book_list.size(); i++) {
            StudyBookListBean.ResultBean.BooksBean.BookListBean book = book_list.get(i);
            BookListDto data = new BookListDto();
            data.setImage(book.getImage());
            data.setType(REGULAR_BOOK);
            data.setTextbookId(book.getTextbook_id());
            data.setTextbookName(book.getTextbook_name());
            data.setTextbookType(book.getTextbook_type());
            data.setTextbookNum(book.getTextbook_num());
            bookList.add(data);
        }
        // Each successful load creates and binds a new adapter, with this presenter as its
        // selection listener.
        adapter = new MyStudyBookListAdapter(activity, this.bookList);
        activity.getRecyclerView().setAdapter(adapter);
        adapter.setOnStudyAddBookSelectListener(this);
    }

    @Override
    public void onBookSelected(BookListDto book) {
        Logger2.logError("我的词书 点击选择了 %s  准备进入词书详情", book.toString());
        Bundle bundle = new Bundle();
        bundle.putInt("textbook_id", book.getTextbookId());
        bundle.putString("textbook_name", book.getTextbookName());
        bundle.putInt("textbook_type", book.getTextbookType());
        activity.navigateTo(BookWordsAct.class, bundle);
    }

    @Override
    public void onBookSelectedAt(BookListDto book, int position) {
        selectedBook = book;
        selectedIndex = position;
        this.getView().showNext();
    }

    @Override
    public void onAddBookClick() {
        Logger2.logError("我的词书 点击选择了添加词书");
        this.getView().finishStudy();
    }

    public void renameBook() {
        Logger2.logError("我的词书 点击重命名 当前选择 %s", selectedBook == null ? " is null" : selectedBook.toString());
        // Renaming and deleting need a selection; without one, both do nothing.
        if (selectedBook == null) {
            return;
        }
        this.getView().showRetry();
    }

    public void deleteBook() {
        Logger2.logError("我的词书 点击删除 当前选择 %s", selectedBook == null ? " is null" : selectedBook.toString());
        if (selectedBook == null) {
            return;
        }
        this.getView().showHint(selectedBook.getTextbookName());
    }

    public void confirmDeleteBook() {
        // The Integer is unboxed for ==, so values are compared. The -1 default matches no book
        // unless one has id -1. A match shows the study_study_ing error and sends no request.
        Integer study_book_id = activity.getValueOrDefault("Study_book_id", -1);
        if (study_book_id == selectedBook.getTextbookId()) {
            Logger2.logError("我的词书 点击删除 词书正在学习中，请不要删除 id %s", study_book_id);
            this.getView().showError(activity.getStringById(R.string.study_study_ing));
            return;
        }
        Logger2.logError("我的词书 开始删除");
        activity.showLoadingDialog();
        this.model.deleteBook(activity, selectedBook, new DeleteBookCallback(this));
    }

    public void toggleEditMode() {
        Logger2.logError("当前是否是在编辑模式 %s", editMode);
        // Leaving edit mode resets the view, turns off the adapter's select mode and drops the
        // selection. Entering it hides the empty view and turns select mode on.
        if (editMode) {
            editMode = false;
            this.getView().clearInput();
            this.getView().resetState();
            if (adapter != null) {
                this.adapter.setSelectMode(false);
                adapter.notifyDataSetChanged();
            }
            selectedBook = null;
        } else {
            editMode = true;
            this.getView().hideEmpty();
            if (adapter != null) {
                this.adapter.setSelectMode(true);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * The delete and rename callbacks call this after every reply, as well as on back. In edit
     * mode it resets like toggleEditMode but keeps selectedBook and calls showEmpty; otherwise it
     * calls refresh on the view.
     */
    public void handleBack() {
        if (editMode) {
            editMode = false;
            this.getView().clearInput();
            this.getView().resetState();
            if (adapter != null) {
                this.adapter.setSelectMode(false);
                adapter.notifyDataSetChanged();
            }
            this.getView().showEmpty();
        } else {
            this.getView().refresh();
        }
    }

    public void addBook(String bookName) {
        Logger2.logError("我的词书 点击添加词书 name %s", bookName);
        // An empty name is rejected before the loading dialog opens.
        if (bookName.isEmpty()) {
            this.getView().showError(activity.getStringById(R.string.study_name_is_empty));
            return;
        }
        activity.showLoadingDialog();
        this.model.addBook(activity, bookName, new AddBookCallback(this));
    }

    public void submitRename(String name) {
        Logger2.logError("我的词书 提交新的书本名称 %s, index %s", name, selectedIndex);
        if (name.isEmpty()) {
            this.getView().showError(activity.getStringById(R.string.please_re_name_study_book_name));
            return;
        }
        Logger2.logError("我的词书 开始提交");
        activity.showLoadingDialog();
        // The new name also goes to the callback, which writes it into the row only after the
        // server returns ret 0.
        model.renameBook(activity, selectedBook, name, new RenameBookCallback(this, name));
    }

    public void loadBooks(MyStudyBookAct myStudyBookAct) {
        Logger2.logError("我的词书 获取所有词书");
        this.activity = myStudyBookAct;
        this.model.fetchBookList(myStudyBookAct, new StudyBookListCallback(this, myStudyBookAct));
    }

    @Override
    public void release() {

    }
}
