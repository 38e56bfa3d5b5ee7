/*
 * Sizes the cells of the three-span select-book grid. Content and add-book cells take one span, so
 * three of them share a row. Every other row type spans the full width of three.
 */
package app.look.presenter;

import androidx.recyclerview.widget.GridLayoutManager;

import study.select.adapter.StudySelectAdapter;

public class BookSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    public final SelectBookPresenter presenter;

    public BookSpanSizeLookup(SelectBookPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public int getSpanSize(int position) {
        // Reads the adapter's current row list, so span sizes follow the rows that
        // BookInfoCallback inserts or removes.
        int type = presenter.getAdapter().getBookInfos().get(position).getType();
        if (type == StudySelectAdapter.TYPE_CONTENT || type == StudySelectAdapter.TYPE_MY_BOOK) {
            return 1;
        } else {
            return 3;
        }
    }
}
