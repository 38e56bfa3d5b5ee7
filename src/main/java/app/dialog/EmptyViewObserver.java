/*
 * Keeps a RecyclerEmptyView's empty state in step with its adapter by refreshing it after a full
 * data change or a removal.
 */
package app.dialog;

import android.annotation.SuppressLint;

import androidx.recyclerview.widget.RecyclerView;

import com.welnonix.lib_base.view.RecyclerEmptyView;

public class EmptyViewObserver extends RecyclerView.AdapterDataObserver {

    public final RecyclerEmptyView emptyView;

    public EmptyViewObserver(RecyclerEmptyView emptyView) {
        this.emptyView = emptyView;
    }

    @SuppressLint("LongLogTag")
    @Override
    public void onChanged() {
        RecyclerEmptyView.refreshEmptyState(emptyView);
    }

    /**
     * Insertions fall to the inherited no-op callback and trigger no refresh here.
     */
    @Override
    public void onItemRangeRemoved(int positionStart, int itemCount) {
        RecyclerEmptyView.refreshEmptyState(emptyView);
    }
}
