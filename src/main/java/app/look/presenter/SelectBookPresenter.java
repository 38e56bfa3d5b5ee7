/*
 * Drives the select-book screen: it requests the book index, builds a three-span grid with a
 * StudySelectAdapter, and acts as that adapter's listener to bind title, press-selection, content
 * and add-book rows. Network replies come back through AddBookCallback, SelectBookListCallback and
 * BookInfoCallback, which call back into this presenter. Only requestBookList assigns the fragment
 * field, so that call must come before addCustomBook, requestBookInfo or any binding. The chosen
 * textbook is kept in the fragment's key-value store under Study_book_id and Study_book_type.
 */
package app.look.presenter;

import android.graphics.Color;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.dordeza.model_main.R;
import com.dordeza.model_main.bean.study.StudySelectBookBean;
import com.dordeza.model_main.fragment.study.StudySelectBookFragment;

import app.logging.Logger2;
import app.mvp.BasePresenter;
import app.image.ImageLoaderHelper;
import study.contract.BookSelectView;
import study.contract.ExerciseContract;
import app.main.model.StudySelectBookModel;
import study.select.adapter.StudySelectAdapter;

public class SelectBookPresenter extends BasePresenter<StudySelectBookModel, BookSelectView> implements ExerciseContract, StudySelectAdapter.StudySelectListener {
    public StudySelectBookFragment fragment;
    /**
     * Replaced each time setupBookList runs, and null until the first successful book-index reply.
     */
    public StudySelectAdapter adapter;

    public StudySelectBookFragment getFragment() {
        return fragment;
    }

    public void addCustomBook(String bookName) {
        // An empty name only shows a hint; no request is sent.
        if (bookName.isEmpty()) {
            getView().showBookTitle(fragment.getStringById(R.string.study_name_is_empty));
            return;
        }
        Logger2.logError("学习 提交添加的自定义词书 ");
        model.commitBookName(fragment, bookName, new AddBookCallback(this));
    }

    public void requestBookList(StudySelectBookFragment fragment) {
        Logger2.logError("学习 获取词书列表");
        // Stores the fragment for later calls that read the field, including the callbacks reached
        // through getFragment.
        this.fragment = fragment;
        model.fetchBookIndex(fragment, new SelectBookListCallback(this,fragment));
    }

    public final void setupBookList(StudySelectBookBean info, StudySelectBookFragment fragment) {
        // Three spans per row; BookSpanSizeLookup decides how many spans each row takes.
        GridLayoutManager manager = new GridLayoutManager(fragment.getActivity(), 3);
        // The presenter is passed as the listener, so the adapter's bind callbacks land in the
        // onBind methods below.
        adapter = new StudySelectAdapter(fragment, info, this);
        manager.setSpanSizeLookup(new BookSpanSizeLookup(this));
        fragment.getRecyclerView().setLayoutManager(manager);
        fragment.getRecyclerView().setAdapter(adapter);
    }

    public StudySelectAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void release() {

    }

    public void requestBookInfo(StudySelectBookBean.ResultBean.BooksBean.PressListBean press, String bookName, int bookType, int classifyId, StudySelectAdapter.BookInfo bookInfo, int position) {
        // BookInfoCallback dismisses this dialog on both success and failure.
        fragment.showLoadingDialog();
        Logger2.logError("学习 准备去请求最新的列表 classify_id %s; press_id %s ; press_name %s , pos %s",classifyId,press.getPress_id(),press.getPress_name(),position);
        model.fetchBookList(fragment, classifyId, press.getPress_id(), press.getPress_name(), new BookInfoCallback(this,bookInfo, press, position));
    }

    @Override
    public void onBindTitle(StudySelectAdapter.BookTitleHolder holder, StudySelectAdapter.BookInfo info) {
        holder.tvTitle.setText(info.getBook_type());
    }

    @Override
    public void onBindTitleSelect(StudySelectAdapter.BookTitleSelectHolder holder, StudySelectAdapter.BookInfo info, int pos) {
        holder.tvTitle.setText(info.getBook_type());
        holder.tvSelect.setText(info.getPress_name());
        // Clicking the press label passes the title row and its adapter position to the view.
        fragment.setDebouncedClickListener(holder.tvSelect, view -> {
            Logger2.logError("学习 点击了title 进行选择教程");
            getView().bindBookItem(holder.tvSelect, info, pos);
        });
    }

    @Override
    public void onBindContent(StudySelectAdapter.ContentBookHolder holder, StudySelectBookBean.ResultBean.BooksBean.BookListBean book) {
        holder.tvTitle.setText(book.getTextbook_name());
        String format = String.format(fragment.getStringById(R.string.study_words), book.getTextbook_num());
        holder.tvMsg.setText(format);
        ImageLoaderHelper.getInstance().loadFragmentImageWithOptions(fragment, R.mipmap.study_def_img_bg, book.getImage(), holder.ivBg);
        // The check mark appears only on the book whose id matches the stored Study_book_id. With
        // nothing stored, the default -1 is compared.
        int value = fragment.getValueOrDefault("Study_book_id", -1);
        if (book.getTextbook_id() == value) {
            holder.ivCl.setVisibility(View.VISIBLE);
        } else {
            holder.ivCl.setVisibility(View.GONE);
        }
        fragment.setDebouncedClickListener(holder.ivBg, view -> {
            Logger2.logError("学习 选择了课本 %s bookId %s; book_type %s", book.getTextbook_name(), book.getTextbook_id(), book.getTextbook_type());
            Logger2.logError("学习 保存用户选择的bookId 和 bookType");
            // The selection is saved at click time. Rows that are already bound change their mark
            // only when they are bound again.
            fragment.putValue("Study_book_id", book.getTextbook_id());
            fragment.putValue("Study_book_type", book.getTextbook_type());
            getView().showBookSelectTip();
        });
    }

    @Override
    public void onBindMyBook(StudySelectAdapter.MyBookHolder holder) {
        // The add-book cell reuses the content-cell holder with a fixed icon and label, and its
        // message line is hidden.
        holder.ivBg.setImageResource(R.mipmap.study_select_add_book);
        holder.tvTitle.setText(fragment.getStringById(R.string.study_add_book));
        holder.tvTitle.setTextColor(Color.parseColor("#007AFF"));
        holder.tvMsg.setVisibility(View.GONE);
        fragment.setDebouncedClickListener(holder.ivBg, view -> {
            Logger2.logError("学习 点击添加自定义词书");
            getView().hideBookSelect();
        });
    }
}
