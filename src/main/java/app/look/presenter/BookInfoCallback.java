/*
 * Replaces the content rows under one press-selection title in the select-book grid with the
 * textbooks the server returned for the chosen press. The presenter's adapter supplies both the
 * flat row list and the positions of the title rows. The rows between the clicked title and the
 * next title are removed, then new content rows are inserted right after the title and the adapter
 * is refreshed.
 */
package app.look.presenter;

import com.dordeza.model_main.R;
import com.dordeza.model_main.bean.study.StudyBookInfoByIdBean;
import com.dordeza.model_main.bean.study.StudySelectBookBean;

import app.logging.Logger2;
import app.callback2.ResultCallback;
import study.select.adapter.StudySelectAdapter;

import java.util.ArrayList;

public class BookInfoCallback implements ResultCallback<StudyBookInfoByIdBean> {
    public final SelectBookPresenter presenter;
    public final StudySelectAdapter.BookInfo bookItem;
    public final StudySelectBookBean.ResultBean.BooksBean.PressListBean press;
    /**
     * Adapter index of the title row whose press was changed; both removal and insertion start at
     * position + 1.
     */
    public final int position;

    public BookInfoCallback(SelectBookPresenter presenter, StudySelectAdapter.BookInfo bookItem, StudySelectBookBean.ResultBean.BooksBean.PressListBean press, int position) {
        this.presenter = presenter;
        this.bookItem = bookItem;
        this.press = press;
        this.position = position;
    }

    @Override
    public void onSuccess(StudyBookInfoByIdBean t) {
        // The loading dialog shown by requestBookInfo is dismissed first, on the success path and
        // on the failure path alike.
        presenter.getFragment().dismissLoadingDialog();
        if (t.getRet() == 0) {
            // The title row takes the new press name before the adapter check, so it is updated
            // even when no adapter exists.
            bookItem.setPress_name(press.getPress_name());
            Logger2.logError("学习 准备替换掉加载的booK list info");
            if (presenter.getAdapter() == null) return;
            ArrayList<Integer> list = presenter.getAdapter().getTitlePositions();
            Logger2.logError("学习 准备替换  pos %s, pos %s , list.size %s",list,position,list.size());
            // Finds which entry of the title-position list is the clicked title row.
            int startIndex =-1;
            for (int i=0;i<list.size();i++){
                if (list.get(i)==position) {
                    startIndex=i;
                    break;
                }
            }
            // lastIndex is the row just before the next title. Example: title positions [0, 5, 9]
            // with position 5 give startIndex 1 and lastIndex 9 - 1 = 8.
            int lastIndex = -1;
            if (list.size() > startIndex + 1) {
                lastIndex = list.get(startIndex + 1) - 1;
            }
            ArrayList<StudySelectAdapter.BookInfo> items = presenter.getAdapter().getBookInfos();
            // When the clicked title is the last one, there is no next title, so the section runs
            // to the end of the row list.
            if (lastIndex<0){
                lastIndex=items.size()-1;
            }
            Logger2.logError("学习 准备替换  需要remove  的 index  %s --- %s, allSize %s",position + 1,lastIndex,items.size());
            // Every removal uses the same index, and the following row shifts down into it. With
            // position 5 and lastIndex 8 the loop runs three times, removing what were rows 6, 7
            // and 8.
            for (int i = 0; i <= lastIndex-(position+1); i++) {
                items.remove(position + 1);
            }
            Logger2.logError("学习 准备替换  allSize %s",items.size());
            // With no textbooks in the reply, the section is left empty but still redrawn.
            if (t.getResult().getTextbook()==null){
                Logger2.logError("学习 准备替换  textBook  == null");
                presenter.getAdapter().notifyDataSetChanged();
                return;
            };
            // Walks the reply backwards while always inserting at position + 1, so the new rows
            // end up in the same order as the reply.
            for (int j = t.getResult().getTextbook().size() - 1; j >= 0; j--) {
                StudyBookInfoByIdBean.ResultBean.TextbookBean textbookBean = t.getResult().getTextbook().get(j);
                StudySelectBookBean.ResultBean.BooksBean.BookListBean book = new StudySelectBookBean.ResultBean.BooksBean.BookListBean();
                book.setTextbook_id(textbookBean.getTextbook_id());
                book.setTextbook_name(textbookBean.getTextbook_name());
                book.setTextbook_num(textbookBean.getTextbook_num());
                book.setImage(textbookBean.getImage());
                StudySelectAdapter.BookInfo info = new StudySelectAdapter.BookInfo();
                info.setType(StudySelectAdapter.TYPE_CONTENT);
                info.setBookListBeans(book);
                items.add(position+1,info);
            }
            presenter.getAdapter().notifyDataSetChanged();
        } else {
            // A non-zero ret shows the server's own toast text instead of a fixed string.
            presenter.getView().showBookTitle(t.getToast());
        }
    }

    @Override
    public void onFailed(Throwable e) {
        presenter.getFragment().dismissLoadingDialog();
        presenter.getView().showBookTitle(presenter.getFragment().getStringById(R.string.study_load_error));
    }
}
