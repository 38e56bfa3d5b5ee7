/*
 * View callbacks for picking a book: a tip, hiding the picker, a title, a list refresh, and
 * binding one BookInfo title at a position.
 */
package study.contract;

import android.widget.TextView;

import app.mvp.MvpView;

import study.select.adapter.StudySelectAdapter;

public interface BookSelectView extends MvpView {
    void showBookSelectTip();

    void hideBookSelect();

    void bindBookItem(TextView titleView, StudySelectAdapter.BookInfo item, int position);

    void showBookTitle(String bookTypeSelect);

    void refreshBooks();
}
