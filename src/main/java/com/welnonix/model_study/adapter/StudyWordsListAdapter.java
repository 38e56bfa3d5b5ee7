/*
 * Binds a word list split into units, where type 0 rows are unit titles and type 1 rows are words.
 * selectAll and deselectAll treat a row as a unit row when its word is null. Each word's selection
 * is kept twice: in the item's checked flag and in checkedPositions, keyed by position.
 * checkedUnits marks title rows. Tapping a title checks or unchecks every word of that unit, and
 * tapping a word toggles that word. After each click, and on every word bind, the listener
 * receives the checked count and the live position map. viewMode picks between star ratings and a
 * pass mark for scored words.
 */
package com.welnonix.model_study.adapter;

import android.graphics.Color;

import com.welnonix.model_study.R;
import com.welnonix.model_study.dto.WordsListDto;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.willy.ratingbar.ScaleRatingBar;

import app.logging.Logger2;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 学习列表
 */
public class StudyWordsListAdapter extends BaseMultiItemQuickAdapter<WordsListDto, BaseViewHolder> {
    // 单词是否选中
    public ConcurrentHashMap<Integer, Boolean> checkedPositions = new ConcurrentHashMap<>();
    // unit是否选中
    public ConcurrentHashMap<Integer, Boolean> checkedUnits = new ConcurrentHashMap<>();

    /**
     * May be null, in which case no counts are reported.
     */
    public OnWordsCheckedListener listener;
    public List<WordsListDto> words;

    /**
     * Values 0 and 1 show star ratings for scored words, and any other value shows a check or X
     * mark.
     */
    public int viewMode;

    public StudyWordsListAdapter(List<WordsListDto> data, int viewMode, OnWordsCheckedListener listener) {
        super(data);
        this.listener = listener;
        this.words = data;
        this.viewMode = viewMode;

        addItemType(0, R.layout.item_study_words_list_title);     // Unit Name
        addItemType(1, R.layout.item_study_words_list_content);   // 单词内容
    }

    @Override
    public void convert(BaseViewHolder holder, WordsListDto item) {
        switch (holder.getItemViewType()) {
            case 0:

                holder.setText(R.id.tv_item_study_word_title, item.getUnit_name());

                // A missing entry and false both draw the unchecked title icon.
                Boolean selected = checkedUnits.get(holder.getLayoutPosition());
                if (selected != null && selected) {
                    holder.setImageResource(R.id.img_item_study_word_title, R.mipmap.study_word_list_click_true);
                } else {
                    holder.setImageResource(R.id.img_item_study_word_title, R.mipmap.study_word_list_click_false);
                }

                // 点击单元名 选中所有
                holder.getConvertView().setOnClickListener(v -> {
                    Boolean wordChecked = checkedUnits.get(holder.getLayoutPosition());

                    Logger2.logError("学习 单词列表 点击了 %s 选择所有unit 是否是选中状态 %s", item.getUnit_name(), wordChecked);

                    // m counts the matching words, and each one's row is taken as the title's
                    // position plus m. This relies on the unit's words following its title
                    // directly. For example, a title at 4 with three words marks positions 5, 6
                    // and 7.
                    int m = 0;
                    // A missing entry and false both lead to checking every word of the unit. Only
                    // true unchecks them.
                    if (wordChecked == null) {
                        checkedUnits.put(holder.getLayoutPosition(), true);
                        for (int i = 0; i < words.size(); i++) {

                            if (item.getUnit_name().equals(words.get(i).getUnit_name()) && words.get(i).getWord() != null) {
                                m = m + 1;
                                words.get(i).setChecked(1);

                                notifyItemChanged(holder.getLayoutPosition() + m);

                                checkedPositions.put(holder.getLayoutPosition() + m, true);
                            }
                        }
                        notifyItemRangeChanged(holder.getLayoutPosition(), m + holder.getLayoutPosition());
                        holder.setImageResource(R.id.img_item_study_word_title, R.mipmap.study_word_list_click_true);
                    } else if (!wordChecked) {
                        checkedUnits.put(holder.getLayoutPosition(), true);
                        for (int i = 0; i < words.size(); i++) {

                            if (item.getUnit_name().equals(words.get(i).getUnit_name()) && words.get(i).getWord() != null) {
                                m = m + 1;
                                words.get(i).setChecked(1);

                                notifyItemChanged(holder.getLayoutPosition() + m);

                                checkedPositions.put(holder.getLayoutPosition() + m, true);
                            }
                        }
                        notifyItemRangeChanged(holder.getLayoutPosition(), m + holder.getLayoutPosition());
                        holder.setImageResource(R.id.img_item_study_word_title, R.mipmap.study_word_list_click_true);
                    } else {
                        // Unchecking removes the title and word entries rather than storing false,
                        // so the maps only ever hold true.
                        checkedUnits.remove(holder.getLayoutPosition());
                        for (int i = 0; i < words.size(); i++) {

                            if (item.getUnit_name().equals(words.get(i).getUnit_name()) && words.get(i).getWord() != null) {
                                m = m + 1;
                                words.get(i).setChecked(0);

                                notifyItemChanged(holder.getLayoutPosition() + m);

                                checkedPositions.remove(holder.getLayoutPosition() + m);
                            }
                        }
                        holder.setImageResource(R.id.img_item_study_word_title, R.mipmap.study_word_list_click_false);
                        notifyItemRangeChanged(holder.getLayoutPosition(), m + holder.getLayoutPosition());
                    }
                    // The listener gets the adapter's own map, not a copy.
                    if (listener != null) {
                        listener.onCheckedCountChanged(checkedPositions.size());
                        listener.onCheckedPositionsChanged(checkedPositions);
                    }
                });
                break;

            case 1:
                holder.setText(R.id.tv_item_study_word_content, item.getWord());
                holder.setText(R.id.tv_item_study_word_content_info, item.getBasic_mean());

                // A checked item re-adds its position on bind, but an unchecked item does not
                // remove it. Entries therefore leave the map only through the click handlers and
                // deselectAll.
                if (item.getChecked() == 1) {
                    holder.setImageResource(R.id.img_item_study_word_content, R.mipmap.study_word_list_click_true);
                    checkedPositions.put(holder.getLayoutPosition(), true);
                } else {
                    holder.setImageResource(R.id.img_item_study_word_content, R.mipmap.study_word_list_click_false);
                }

                // 回调当前 checked 状态
                if (listener != null) {
                    // This runs on every word bind, including while scrolling, so the listener
                    // hears the count again even when nothing changed.
                    listener.onCheckedCountChanged(checkedPositions.size());
                    listener.onCheckedPositionsChanged(checkedPositions);
                }

                // A version of 0 hides both the stars and the check or X mark, whatever the view
                // mode.
                if (viewMode == 0 || viewMode == 1) {
                    // 显示评分星
                    if (item.getVersion() != 0) {
                        holder.setVisible(R.id.simpleRatingBar, true);
                        holder.setVisible(R.id.tv_study_words_list_status, false);
                        ScaleRatingBar simpleRatingBar = holder.getView(R.id.simpleRatingBar);

                        // Thresholds 73, 63, 53, 43 and 1 give 5 down to 1 star. For example, 52
                        // gives 2 stars and 0 gives none.
                        int score = item.getScore();
                        if (score >= 73) {
                            simpleRatingBar.setRating(5.0f);
                        } else if (score >= 63) {
                            simpleRatingBar.setRating(4.0f);
                        } else if (score >= 53) {
                            simpleRatingBar.setRating(3.0f);
                        } else if (score >= 43) {
                            simpleRatingBar.setRating(2.0f);
                        } else if (score >= 1) {
                            simpleRatingBar.setRating(1.0f);
                        } else {
                            simpleRatingBar.setRating(0.0f);

                        }

                    } else {
                        holder.setVisible(R.id.simpleRatingBar, false);
                        holder.setVisible(R.id.tv_study_words_list_status, false);

                    }
                } else {
                    // 显示是否达标
                    if (item.getVersion() != 0) {
                        holder.setVisible(R.id.simpleRatingBar, false);
                        holder.setVisible(R.id.tv_study_words_list_status, true);

                        // Any positive score shows a blue check, and 0 or below shows an orange X.
                        if (item.getScore() > 0){
                            holder.setTextColor(R.id.tv_study_words_list_status, Color.parseColor("#3970FD"));
                            holder.setText(R.id.tv_study_words_list_status,"\u221A");

                        }else {
                            holder.setTextColor(R.id.tv_study_words_list_status, Color.parseColor("#FA6846"));
                            holder.setText(R.id.tv_study_words_list_status,"X");
                        }



                    } else {
                        holder.setVisible(R.id.simpleRatingBar, false);
                        holder.setVisible(R.id.tv_study_words_list_status, false);

                    }


                }

                // 点击单词选中
                holder.getConvertView().setOnClickListener(v -> {

                    // As with titles, a missing entry counts as unchecked. The flag, icon and map
                    // change together so that a later bind draws the same state.
                    Boolean wordChecked = checkedPositions.get(holder.getLayoutPosition());

                    Logger2.logError("学习 单词列表 点击了 %s 是否是选中状态 %s", item.getWord(), wordChecked);
                    if (wordChecked == null) {
                        item.setChecked(1);
                        holder.setImageResource(R.id.img_item_study_word_content, R.mipmap.study_word_list_click_true);
                        checkedPositions.put(holder.getLayoutPosition(), true);
                    } else if (wordChecked) {
                        item.setChecked(0);
                        holder.setImageResource(R.id.img_item_study_word_content, R.mipmap.study_word_list_click_false);
                        checkedPositions.remove(holder.getLayoutPosition());
                    } else {
                        item.setChecked(1);
                        holder.setImageResource(R.id.img_item_study_word_content, R.mipmap.study_word_list_click_true);
                        checkedPositions.put(holder.getLayoutPosition(), true);
                    }
                    if (listener != null) {
                        listener.onCheckedCountChanged(checkedPositions.size());
                        listener.onCheckedPositionsChanged(checkedPositions);
                    }
                });
                break;
        }

    }

    // 选择所有
    public void selectAll() {
        // Rows with a word go into checkedPositions and rows without one into checkedUnits, both
        // keyed by list index. Then every row is redrawn.
        for (int i = 0; i < words.size(); i++) {

            if (this.words.get(i).getWord() != null) {
                this.words.get(i).setChecked(1);
                checkedPositions.put(i, true);
            } else {
                checkedUnits.put(i, true);
            }
        }
        notifyDataSetChanged();
    }

    // disSelect All
    public void deselectAll() {
        // Clears the same keys and flags that selectAll sets. The listener is not called here and
        // hears of the change only through the word binds that notifyDataSetChanged brings.
        for (int i = 0; i < words.size(); i++) {

            if (this.words.get(i).getWord() != null) {
                this.words.get(i).setChecked(0);
                checkedPositions.remove(i);
            } else {
                checkedUnits.remove(i);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * onCheckedPositionsChanged receives the adapter's own map, so the adapter sees any change the
     * receiver makes to it.
     */
    public interface OnWordsCheckedListener {
        void onCheckedCountChanged(int checkedCount);

        void onCheckedPositionsChanged(ConcurrentHashMap<Integer, Boolean> checkedPositions);
    }
}
