/*
 * Shows the user's book list with two row kinds: type 0 is the add row and type 1 a book row.
 * setSelectMode turns on a select mode that greys out the add row, shows a select mark on book
 * rows and makes a book tap a single choice. Outside that mode, taps go to the listener as
 * onAddBookClick or onBookSelected. Each book's select flag lives in the shared books list, which
 * is the same list given to the base adapter.
 */
package com.welnonix.model_study.adapter;

import android.graphics.Color;
import android.widget.ImageView;

import com.welnonix.model_study.R;
import com.welnonix.model_study.activity.MyStudyBookAct;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import app.image.ImageLoaderHelper;
import study.entity.BookListDto;

import java.util.List;

/**
 * 我的 -- 词书 selectMode : true 选中模式
 */
public class MyStudyBookListAdapter extends BaseMultiItemQuickAdapter<BookListDto, BaseViewHolder> {

    /**
     * Read on every bind and inside the click handlers, so rows keep showing the old mode until
     * they are rebound.
     */
    public boolean selectMode;
    /**
     * Same list object passed to super, so select flags written through it are what convert reads
     * back.
     */
    public List<BookListDto> books;
    public MyStudyBookAct activity;
    public OnStudyAddBookSelectListener selectListener;

    public MyStudyBookListAdapter(MyStudyBookAct activity, List<BookListDto> data) {
        super(data);
        this.books = data;
        this.activity = activity;
        addItemType(0, R.layout.item_study_book_list_add);
        addItemType(1, R.layout.item_study_book_list_book);
    }

    /**
     * Leaving select mode clears every item's select flag to 0, while entering it keeps the flags.
     * No refresh happens here, so the caller must notify the adapter for the rows to redraw.
     */
    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
        if (!this.selectMode) {
            for (int i = 0; i < books.size(); i++) {
                books.get(i).setSelect(0);
            }
        }
    }

    public void setOnStudyAddBookSelectListener(OnStudyAddBookSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    @Override
    public void convert(BaseViewHolder holder, BookListDto item) {
        switch (holder.getItemViewType()) {
            case 0:
                // In select mode the add row shows the greyed icon and grey text, and its click is
                // ignored.
                holder.setText(R.id.item_study_study_title, "添加自定义词书");
                ((ImageView) holder.getView(R.id.item_study_study_cl)).setImageResource(selectMode ? R.mipmap.study_book_add_false : R.mipmap.study_book_add_true);
                holder.setTextColor(R.id.item_study_study_title, Color.parseColor(selectMode ? "#BBBBBB" : "#77BBFF"));
                holder.getView(R.id.item_study_study_cl).setOnClickListener(view -> {
                    if (selectMode) {
                        return;
                    }
                    if (selectListener != null)
                        selectListener.onAddBookClick();
                });
                break;
            case 1:
                holder.setText(R.id.item_study_study_title, item.getTextbookName());
                holder.setText(R.id.item_study_study_msg, item.getTextbookNum() + "词");

                ImageLoaderHelper.getInstance().loadBaseActivityImage(activity,
                        R.mipmap.study_def_img_bg, item.getImage(), ((ImageView) holder.getView(R.id.item_study_study_cl)));

                // The row at layout position 1 never shows a select mark and is never marked
                // selected. In select mode its click does nothing.
                if (holder.getLayoutPosition() == 1) {
                    holder.setVisible(R.id.item_study_study_select, false);
                    holder.getView(R.id.item_study_study_cl).setOnClickListener(view -> {
                        if (!selectMode) {
                            if (selectListener != null)
                                selectListener.onBookSelected(item);
                        }
                    });
                } else {
                    holder.setVisible(R.id.item_study_study_select, selectMode);
                    holder.setImageResource(R.id.item_study_study_select,
                            item.getSelect() == 0 ? R.mipmap.study_add_book_select_false : R.mipmap.study_word_list_click_true);

                    holder.getView(R.id.item_study_study_cl).setOnClickListener(view -> {
                        if (!selectMode) {
                            if (selectListener != null)
                                selectListener.onBookSelected(item);
                        } else {
                            // 重置其它book选中
                            for (int i = 0; i < books.size(); i++) {
                                // Clearing all flags before setting this one keeps at most one
                                // book selected. notifyDataSetChanged then redraws every mark.
                                books.get(i).setSelect(0);
                            }
                            item.setSelect(1);
                            notifyDataSetChanged();

                            if (selectListener != null)
                                selectListener.onBookSelectedAt(item, holder.getLayoutPosition());
                        }
                    });

                }
                break;
        }

    }

    /**
     * onBookSelected is for taps outside select mode, onBookSelectedAt for a pick in select mode,
     * and onAddBookClick for the add row.
     */
    public interface OnStudyAddBookSelectListener {

        void onBookSelected(BookListDto item);

        void onBookSelectedAt(BookListDto item, int pos);

        void onAddBookClick();
    }

}
