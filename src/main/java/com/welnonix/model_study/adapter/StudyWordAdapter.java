/*
 * Binds rows of words being added to a book: type 0 is a word that can be added, type 1 a word not
 * found, and type 2 a word already in the book. Type 0 rows start selected, so binding puts the
 * item into selectedWords under its layout position unless the user has put it in deselectedWords.
 * Taps move a word between the two collections, and getSelectedWords hands the map itself to the
 * caller.
 */
package com.welnonix.model_study.adapter;

import android.annotation.SuppressLint;

import com.welnonix.model_study.R;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import study.entity.AddWordsDto;

import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

/**
 * 背单词 - 添加单词
 */

public class StudyWordAdapter extends BaseMultiItemQuickAdapter<AddWordsDto, BaseViewHolder> {

    /**
     * Keyed by layout position, not by item. Each bind of a row that is not deselected writes its
     * entry again.
     */
    @SuppressLint("UseSparseArrays")
    public HashMap<Integer, AddWordsDto> selectedWords = new HashMap<>();

    /**
     * Items the user has deselected, so that rebinding a row does not select them again.
     */
    private final Set<AddWordsDto> deselectedWords = Collections.newSetFromMap(new IdentityHashMap<>());

    public StudyWordAdapter(List<AddWordsDto> data) {
        super(data);
        addItemType(0, R.layout.item_study_word_add_none);
        addItemType(1, R.layout.item_study_word_add_no_found);
        addItemType(2, R.layout.item_study_word_add_has);
    }

    public HashMap<Integer, AddWordsDto> getSelectedWords() {
        return selectedWords;
    }

    @Override
    public void convert(BaseViewHolder holder, final AddWordsDto item) {
        switch (holder.getItemViewType()) {
            case 0:
                holder.setText(R.id.tv_item_study_word_content, item.getWords());
                holder.setText(R.id.tv_item_study_word_content_info, item.getInfo());
                // Membership is by object identity, so two equal but distinct word objects are
                // tracked separately.
                if (deselectedWords.contains(item)) {
                    holder.setImageResource(R.id.img_item_study_word_content, R.mipmap.study_add_word_has);
                } else {
                    holder.setImageResource(R.id.img_item_study_word_content, R.mipmap.study_word_list_click_true);
                    // 默认选中
                    selectedWords.put(holder.getLayoutPosition(), item);
                }

                holder.getView(R.id.item_add_word_cl).setOnClickListener(view -> {
                    // The entry at the row's current position decides the toggle: absent means
                    // select, present means deselect. The icon is set directly, without a rebind.
                    if (selectedWords.get(holder.getLayoutPosition()) == null) {
                        selectedWords.put(holder.getLayoutPosition(), item);
                        deselectedWords.remove(item);
                        holder.setImageResource(R.id.img_item_study_word_content, R.mipmap.study_word_list_click_true);
                    } else {
                        selectedWords.remove(holder.getLayoutPosition());
                        deselectedWords.add(item);
                        holder.setImageResource(R.id.img_item_study_word_content, R.mipmap.study_add_word_has);
                    }
                });
                break;
            case 1:
                holder.setText(R.id.text, item.getWords());
                holder.setText(R.id.text_no_found, "没有找到该单词");
                break;
            case 2:
                holder.setText(R.id.tv_item_study_word_content, item.getWords());
                holder.setText(R.id.tv_item_study_word_content_info, item.getInfo());
                holder.setText(R.id.item_start_info, "词书中已有该单词");
                break;
        }
    }
}
