package com.welnonix.lib_base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.dialog.EmptyViewObserver;

/**
 * RecyclerView with an empty view: while the adapter has no items the empty view shows and the
 * list hides, otherwise the reverse. The state follows setAdapter, setEmptyView and the adapter's
 * change and remove notifications.
 */
public class RecyclerEmptyView extends RecyclerView {

    public View emptyView;

    private final EmptyViewObserver observer = new EmptyViewObserver(this);

    public RecyclerEmptyView(Context context) {
        super(context);
    }

    public RecyclerEmptyView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerEmptyView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Shows the empty view or the list, by the adapter's item count; needs both set. */
    public static void refreshEmptyState(RecyclerEmptyView view) {
        if (view == null || view.emptyView == null || view.getAdapter() == null) {
            return;
        }
        boolean empty = view.getAdapter().getItemCount() == 0;
        view.emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        view.setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    public void setEmptyView(View emptyView) {
        if (this.emptyView != null && this.emptyView != emptyView) {
            this.emptyView.setVisibility(View.GONE);
        }
        this.emptyView = emptyView;
        refreshEmptyState(this);
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        Adapter old = getAdapter();
        if (old != null) {
            old.unregisterAdapterDataObserver(observer);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(observer);
        }
        refreshEmptyState(this);
    }
}
