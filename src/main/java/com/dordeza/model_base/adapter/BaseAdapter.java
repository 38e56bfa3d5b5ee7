/*
 * Wraps BaseQuickAdapter so a screen only supplies a row layout id, a data list and an ItemBinder
 * callback. Each factory method sets a layout manager on the RecyclerView, builds a BaseRyAdapter,
 * attaches it to the view and returns it so the caller can update data later. The first factory
 * lays rows out vertically and the second in a grid. For every row, BaseQuickAdapter calls
 * convert, which hands the holder, the item and its position to the callback.
 */
package com.dordeza.model_base.adapter;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class BaseAdapter {

    public static class BaseRyAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> {
        /**
         * The constructor does not check this for null, so a null binder makes the first row bind
         * throw NullPointerException.
         */
        public ItemBinder<T> callback;

        public BaseRyAdapter(int layoutId, List<T> data, ItemBinder<T> callback) {
            super(layoutId, data);
            this.callback = callback;
        }

        @Override
        public void convert(BaseViewHolder helper, T item) {
            // The position comes from the holder's latest layout pass, so it can differ from the
            // data index while items are being inserted or removed.
            callback.bindItem(helper, item, helper.getLayoutPosition());
        }
    }


    public interface ItemBinder<T> {
        void bindItem(BaseViewHolder holder, T value, int pos);
    }


    public static <T> BaseRyAdapter createLinearAdapter(Context context, RecyclerView recyclerView, int layout, List<T> dataSet, ItemBinder<T> listener) {
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        BaseRyAdapter<T> adapter = new BaseRyAdapter<>(layout, dataSet, listener);
        recyclerView.setAdapter(adapter);
        return adapter;
    }

    public static <T> BaseRyAdapter createGridAdapter(Context context, int colum, RecyclerView recyclerView, int layout, List<T> dataSet, ItemBinder<T> listener) {
        // colum becomes the span count, and GridLayoutManager rejects values below 1 with
        // IllegalArgumentException.
        recyclerView.setLayoutManager(new GridLayoutManager(context, colum));
        BaseRyAdapter<T> adapter = new BaseRyAdapter<>(layout, dataSet, listener);
        recyclerView.setAdapter(adapter);
        return adapter;
    }
}
