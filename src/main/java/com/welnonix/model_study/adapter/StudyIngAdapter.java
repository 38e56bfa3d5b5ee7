/*
 * Binds the list of words being studied, where each row's type picks a layout. Types 2 and 4 show
 * the word and its meaning, 5 and 6 add a star rating from the score, and 3 adds a progress bar
 * driven by a countdown. Only one countdown is kept at a time, because binding a type 3 row
 * cancels the one held in countDown before starting its own.
 */
package com.welnonix.model_study.adapter;

import com.welnonix.model_study.R;
import com.welnonix.model_study.dto.WordsListDto;
import com.welnonix.model_study.view.ImgBlueProgressBar;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.willy.ratingbar.ScaleRatingBar;

import app.startup.CountdownTimer;

import java.util.List;

/**
 * 学习中 背单词 - 学习中列表适配器
 */
public class StudyIngAdapter extends BaseMultiItemQuickAdapter<WordsListDto, BaseViewHolder> {
    /**
     * Holds only the timer started by the latest bind of a type 3 row. Each rebind cancels it and
     * replaces the reference.
     */
    public CountdownTimer countDown;

    /**
     * Returns null until the first type 3 row is bound.
     */
    public CountdownTimer getCountDown() {
        return countDown;
    }

    public StudyIngAdapter(List<WordsListDto> data) {
        super(data);
        addItemType(2, R.layout.item_study_ing_list_none);
        addItemType(5, R.layout.item_study_ing_list_status);
        addItemType(6, R.layout.item_study_ing_list_status_ing);
        addItemType(4, R.layout.item_study_ing_list_todo);
        addItemType(3, R.layout.item_study_ing_list_listener);
    }

    @Override
    public void convert(BaseViewHolder holder, WordsListDto item) {

        switch (holder.getItemViewType()) {
            case 2:
                holder.setText(R.id.item_study_words, item.getWord());
                holder.setText(R.id.item_study_info, item.getBasic_mean());
                break;

            case 4:
                holder.setText(R.id.item_study_words, item.getWord());
                holder.setText(R.id.item_study_info, item.getBasic_mean());
                break;

            case 5:
            case 6:
                bindRating(holder, item);
                break;

            case 3:

                holder.setText(R.id.item_study_words, item.getWord());
                holder.setText(R.id.item_study_info, item.getBasic_mean());

                ImgBlueProgressBar bar = holder.getView(R.id.item_listener_progress);
                // The bar's max and the countdown total both use recordTime * 10, so the value the
                // timer hands back stays inside the bar's range. For example, recordTime 300 gives
                // a max of 3000, ticked with an interval of 100.
                bar.setMax(item.getRecordTime() * 10);
                if (countDown != null) {
                    countDown.cancel();
                }
                countDown = new CountdownTimer();
                countDown.startInterval(item.getRecordTime() * 10, 100L, millisUntilFinished -> bar.setProgress((int) millisUntilFinished));
                break;
        }

    }

    /**
     * Maps the score to whole stars using the thresholds 73, 63, 53, 43 and 1. For example, 65
     * gives 4 stars, 43 gives 2, and 0 or any negative score gives 0 stars.
     */
    public final void bindRating(BaseViewHolder holder, WordsListDto item) {
        holder.setText(R.id.item_study_words, item.getWord());
        holder.setText(R.id.item_study_info, item.getBasic_mean());

        ScaleRatingBar simpleRatingBar = holder.getView(R.id.simpleRatingBar);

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
    }

}
