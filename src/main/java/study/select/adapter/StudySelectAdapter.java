/*
 * Flattens the grouped books of a StudySelectBookBean into one list of BookInfo rows and shows
 * them in a RecyclerView with four view types: a plain group title, a group title with press
 * choices, a book row, and a "my book" row. The constructor builds the list once. getItemViewType
 * returns each row's stored type, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder passes the holder and row data to the StudySelectListener, which does all the
 * real binding. getTitlePositions gives callers the indices of the header rows, and the fragment
 * is used only as the Context for inflation.
 */
package study.select.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dordeza.model_main.R;
import com.dordeza.model_main.bean.study.StudySelectBookBean;
import com.dordeza.model_main.fragment.study.StudySelectBookFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择课本的适配器
 */
public class StudySelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View-type codes kept in BookInfo.type; getItemViewType returns them unchanged and
     * onCreateViewHolder picks a layout and holder by them. Codes 1 and 2 are headers; 3 and 4 are
     * book rows.
     */
    public static int TYPE_TITLE = 1;
    public static int TYPE_TITLE_SELECT = 2;
    public static int TYPE_CONTENT = 3;
    public static int TYPE_MY_BOOK = 4;
    /**
     * Rows in display order, filled only by the constructor; an index in this list is the adapter
     * position.
     */
    public final ArrayList<StudySelectAdapter.BookInfo> bookInfos;
    /**
     * Used only through getContext in onCreateViewHolder, so the fragment must be attached when
     * rows are created.
     */
    public StudySelectBookFragment fragment;
    /**
     * Does all binding; when null, onBindViewHolder leaves every holder as inflated.
     */
    public StudySelectAdapter.StudySelectListener studySelectListener;

    /**
     * @param fragment 上下文
     * @param data     数据---整体数据没有加工
     */
    public StudySelectAdapter(StudySelectBookFragment fragment, StudySelectBookBean data, StudySelectListener studySelectListener) {
        this.studySelectListener = studySelectListener;
        this.fragment = fragment;
        bookInfos = new ArrayList<>();
        // Each group adds one header and then its books. data, its result and the books list must
        // be non-null. Example: group A has book_type "我的", no presses and books [b1, b2], and
        // group B has press list [p1] and books [c1]. The rows are 0 TITLE(A), 1 MY_BOOK(b1), 2
        // CONTENT(b1), 3 CONTENT(b2), 4 TITLE_SELECT(B) and 5 CONTENT(c1).
        for (StudySelectBookBean.ResultBean.BooksBean booksBean : data.getResult().getBooks()) {
            StudySelectAdapter.BookInfo bookInfo = new StudySelectAdapter.BookInfo();
            List<StudySelectBookBean.ResultBean.BooksBean.PressListBean> press_list = booksBean.getPress_list();
            // A null or empty press list gives a plain header whose classify_id stays 0; otherwise
            // the header keeps the press list by reference, along with the group's classify_id.
            if (press_list == null || press_list.size() == 0) {
                bookInfo.setType(TYPE_TITLE);
            } else {
                bookInfo.setType(TYPE_TITLE_SELECT);
                bookInfo.setPressListBean(press_list);
                bookInfo.setClassify_id(booksBean.getClassify_id());
            }
            // Both header kinds carry press_name and book_type; book rows leave them null.
            bookInfo.setPress_name(booksBean.getPress_name());
            bookInfo.setBook_type(booksBean.getBook_type());
            bookInfos.add(bookInfo);
            // Counts the books already added in this group; it is used only to put the my-book row
            // before the first book.
            int i = 0;
            if (booksBean.getBook_list() != null) {
                for (StudySelectBookBean.ResultBean.BooksBean.BookListBean bookListBean : booksBean.getBook_list()) {
                    // book_type must be non-null here and in the else-if below. In a "我的" group
                    // the first book gets an extra TYPE_MY_BOOK row ahead of its own content row,
                    // and both rows hold the same BookListBean.
                    if (booksBean.getBook_type().equals("我的") && i == 0) {
                        StudySelectAdapter.BookInfo myBook = new StudySelectAdapter.BookInfo();
                        myBook.setType(TYPE_MY_BOOK);
                        myBook.setBookListBeans(bookListBean);
                        bookInfos.add(myBook);
                    }
                    i++;
                    // Every book, including the first in a "我的" group, gets exactly one
                    // TYPE_CONTENT row.
                    StudySelectAdapter.BookInfo myBook = new StudySelectAdapter.BookInfo();
                    myBook.setBookListBeans(bookListBean);
                    myBook.setType(TYPE_CONTENT);
                    bookInfos.add(myBook);
                }
            } else if (booksBean.getBook_type().equals("我的")) {
                StudySelectAdapter.BookInfo myBook = new StudySelectAdapter.BookInfo();
                myBook.setType(TYPE_MY_BOOK);
                bookInfos.add(myBook);
            }

        }
    }

    /**
     * Returns the live list, so changes a caller makes show in the adapter without any notify
     * call.
     */
    public ArrayList<StudySelectAdapter.BookInfo> getBookInfos() {
        return bookInfos;
    }

    //获得不是内容的位置
    public ArrayList<Integer> getTitlePositions() {
        ArrayList<Integer> integers = new ArrayList<>();
        // Keeps TYPE_TITLE and TYPE_TITLE_SELECT indices in ascending order. In the constructor
        // example this returns [0, 4].
        for (int i = 0; i < bookInfos.size(); i++) {
            int f = bookInfos.get(i).getType();
            if (f != TYPE_CONTENT && f != TYPE_MY_BOOK) {
                integers.add(i);
            }
        }
        return integers;
    }

    @Override
    public int getItemCount() {
        return bookInfos.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The constructor only assigns the four codes. The fallback to the default type 0 is
        // reached only if a row's type is changed later, and no branch of onCreateViewHolder
        // matches it.
        if (TYPE_TITLE == bookInfos.get(position).getType()) {
            return TYPE_TITLE;
        } else if (TYPE_TITLE_SELECT == bookInfos.get(position).getType()) {
            return TYPE_TITLE_SELECT;
        } else if (bookInfos.get(position).getType() == TYPE_CONTENT) {
            return TYPE_CONTENT;
        } else if (bookInfos.get(position).getType() == TYPE_MY_BOOK) {
            return TYPE_MY_BOOK;
        }
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the holder class that onCreateViewHolder made for this position. Only the
        // title-select callback gets the position. Content rows pass only their BookListBean, and
        // my-book rows pass nothing, so a listener must read that row from getBookInfos if it
        // needs data.
        if (holder instanceof BookTitleSelectHolder) {
            if (studySelectListener != null) {
                studySelectListener.onBindTitleSelect((BookTitleSelectHolder) holder, bookInfos.get(position), position);
            }
        } else if (holder instanceof BookTitleHolder) {
            if (studySelectListener != null) {
                studySelectListener.onBindTitle((BookTitleHolder) holder, bookInfos.get(position));
            }
        } else if (holder instanceof ContentBookHolder) {
            if (studySelectListener != null) {
                studySelectListener.onBindContent((ContentBookHolder) holder, bookInfos.get(position).getBookListBeans());
            }
        } else if (holder instanceof MyBookHolder) {
            if (studySelectListener != null) {
                studySelectListener.onBindMyBook((MyBookHolder) holder);
            }
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the fragment's context and passes false so that RecyclerView, not the
        // inflater, attaches each row to parent.
        LayoutInflater from = LayoutInflater.from(fragment.getContext());
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == TYPE_TITLE) {
            View inflate = from.inflate(R.layout.item_study_select_title, parent, false);
            viewHolder = new BookTitleHolder(inflate);
        } else if (viewType == TYPE_TITLE_SELECT) {
            View inflate = from.inflate(R.layout.item_study_study_title_has, parent, false);
            viewHolder = new BookTitleSelectHolder(inflate);
        } else if (viewType == TYPE_CONTENT) {
            View inflate = from.inflate(R.layout.item_study_study_content, parent, false);
            viewHolder = new ContentBookHolder(inflate);
        } else if (viewType == TYPE_MY_BOOK) {
            View inflate = from.inflate(R.layout.item_study_study_content, parent, false);
            viewHolder = new MyBookHolder(inflate);
        }
        return viewHolder;
    }

    /**
     * Header for groups with no presses; it only exposes the title view.
     */
    public class BookTitleHolder extends RecyclerView.ViewHolder {

        public final TextView tvTitle;

        public BookTitleHolder(View itemView) {
            super(itemView);

            tvTitle = itemView.findViewById(R.id.item_study_title);
        }
    }

    /**
     * Header for groups with a press list; tvSelect is the extra view in the
     * item_study_study_title_has layout.
     */
    public class BookTitleSelectHolder extends RecyclerView.ViewHolder {

        public final TextView tvTitle;
        public final TextView tvSelect;

        public BookTitleSelectHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.item_study_title);
            tvSelect = itemView.findViewById(R.id.item_study_select);
        }
    }

    /**
     * Looks up all four views of item_study_study_content once, so binding does not repeat
     * findViewById.
     */
    public class ContentBookHolder extends RecyclerView.ViewHolder {

        public final TextView tvTitle;
        public final TextView tvMsg;
        public final ImageView ivBg;
        public final ImageView ivCl;

        public ContentBookHolder(View itemView) {
            super(itemView);

            tvTitle = itemView.findViewById(R.id.item_study_study_title);
            tvMsg = itemView.findViewById(R.id.item_study_study_msg);
            ivBg = itemView.findViewById(R.id.item_study_study_cl);
            ivCl = itemView.findViewById(R.id.item_study_study_cl_bg);
        }
    }


    /**
     * Uses the content layout but does not look up item_study_study_cl_bg, so a listener cannot
     * reach that view from this holder.
     */
    public class MyBookHolder extends RecyclerView.ViewHolder {

        public final TextView tvTitle;
        public final TextView tvMsg;
        public final ImageView ivBg;

        public MyBookHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.item_study_study_title);
            tvMsg = itemView.findViewById(R.id.item_study_study_msg);
            ivBg = itemView.findViewById(R.id.item_study_study_cl);
        }
    }


    /**
     * One flattened row. Headers fill press_name and book_type, and TYPE_TITLE_SELECT also fills
     * pressListBean and classify_id. Book rows fill only bookListBeans and type, which leaves
     * classify_id 0 and the other references null.
     */
    public static class BookInfo {
        /**
         * Holds the group's press list as the same list object that the bean returned.
         */
        public List<StudySelectBookBean.ResultBean.BooksBean.PressListBean> pressListBean;
        public StudySelectBookBean.ResultBean.BooksBean.BookListBean bookListBeans;
        public String book_type;
        public String press_name;
        public int classify_id;
        /**
         * One of the TYPE_ codes; it stays 0 if setType is never called.
         */
        public int type;

        /**
         * equals calls other.canEqual(this), so a subclass that overrides this to reject plain
         * BookInfo keeps equality symmetric.
         */
        public boolean canEqual(Object other) {
            return other instanceof BookInfo;
        }

        public void setPress_name(String press_name) {
            this.press_name = press_name;
        }

        public int getClassify_id() {
            return this.classify_id;
        }

        public List<StudySelectBookBean.ResultBean.BooksBean.PressListBean> getPressListBean() {
            return this.pressListBean;
        }

        public String getPress_name() {
            return this.press_name;
        }

        @Override
        public boolean equals(Object o) {
            // Compares all six fields, using null-safe equals for references. The my-book row and
            // the content row built from the same first book differ only in type, so they are not
            // equal.
            if (o == this) return true;
            if (!(o instanceof StudySelectAdapter.BookInfo)) return false;
            StudySelectAdapter.BookInfo other = (StudySelectAdapter.BookInfo) o;
            if (!other.canEqual(this)) return false;
            List<StudySelectBookBean.ResultBean.BooksBean.PressListBean> this$pressListBean = this.getPressListBean();
            List<StudySelectBookBean.ResultBean.BooksBean.PressListBean> other$pressListBean = other.getPressListBean();
            if (this$pressListBean == null ? other$pressListBean != null : !this$pressListBean.equals(other$pressListBean))
                return false;
            StudySelectBookBean.ResultBean.BooksBean.BookListBean this$bookListBeans = this.getBookListBeans();
            StudySelectBookBean.ResultBean.BooksBean.BookListBean other$bookListBeans = other.getBookListBeans();
            if (this$bookListBeans == null ? other$bookListBeans != null : !this$bookListBeans.equals(other$bookListBeans))
                return false;
            String this$book_type = this.getBook_type();
            String other$book_type = other.getBook_type();
            if (this$book_type == null ? other$book_type != null : !this$book_type.equals(other$book_type))
                return false;
            String this$press_name = this.getPress_name();
            String other$press_name = other.getPress_name();
            if (this$press_name == null ? other$press_name != null : !this$press_name.equals(other$press_name))
                return false;
            if (this.getClassify_id() != other.getClassify_id()) return false;
            if (this.getType() != other.getType()) return false;
            return true;
        }

        public int getType() {
            return this.type;
        }

        @Override
        public int hashCode() {
            // Folds the same six fields that equals compares: it starts at 1, multiplies by 59
            // each step and uses 43 for a null field. For all-null references, classify_id 0 and
            // type 3, the value reaches 1244954339 before the last step, then wraps on int
            // overflow to 437861969 and adds 3 to give 437861972.
            final int PRIME = 59;
            int result = 1;
            List<StudySelectBookBean.ResultBean.BooksBean.PressListBean> $pressListBean = this.getPressListBean();
            result = result * PRIME + ($pressListBean == null ? 43 : $pressListBean.hashCode());
            StudySelectBookBean.ResultBean.BooksBean.BookListBean $bookListBeans = this.getBookListBeans();
            result = result * PRIME + ($bookListBeans == null ? 43 : $bookListBeans.hashCode());
            String $book_type = this.getBook_type();
            result = result * PRIME + ($book_type == null ? 43 : $book_type.hashCode());
            String $press_name = this.getPress_name();
            result = result * PRIME + ($press_name == null ? 43 : $press_name.hashCode());
            result = result * PRIME + this.getClassify_id();
            result = result * PRIME + this.getType();
            return result;
        }

        @Override
        public String toString() {
            return "StudyTypeAdapter.BookInfo(pressListBean=" + this.getPressListBean() + ", bookListBeans=" + this.getBookListBeans() + ", book_type=" + this.getBook_type() + ", press_name=" + this.getPress_name() + ", classify_id=" + this.getClassify_id() + ", type=" + this.getType() + ")";
        }

        public void setBookListBeans(StudySelectBookBean.ResultBean.BooksBean.BookListBean bookListBeans) {
            this.bookListBeans = bookListBeans;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setBook_type(String book_type) {
            this.book_type = book_type;
        }

        public String getBook_type() {
            return this.book_type;
        }

        public void setClassify_id(int classify_id) {
            this.classify_id = classify_id;
        }

        public void setPressListBean(List<StudySelectBookBean.ResultBean.BooksBean.PressListBean> pressListBean) {
            this.pressListBean = pressListBean;
        }

        public StudySelectBookBean.ResultBean.BooksBean.BookListBean getBookListBeans() {
            return this.bookListBeans;
        }
    }

    /**
     * Implemented by the owner of the list; the adapter itself never writes text or images to the
     * holders.
     */
    public interface StudySelectListener {
        /**
         * position is the adapter position passed to onBindViewHolder for this header row.
         */
        void onBindTitleSelect(StudySelectAdapter.BookTitleSelectHolder studyTitleHolder, StudySelectAdapter.BookInfo bookInfo, int position);

        void onBindTitle(StudySelectAdapter.BookTitleHolder bookTitleHolder, StudySelectAdapter.BookInfo bookInfo);

        void onBindContent(StudySelectAdapter.ContentBookHolder contentBookHolder, StudySelectBookBean.ResultBean.BooksBean.BookListBean bookListBeans);

        void onBindMyBook(StudySelectAdapter.MyBookHolder myBooHolder);
    }
}
