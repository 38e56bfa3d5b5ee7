/*
 * Relays check changes from the word list adapter to StudyWordsListPresenter. Each count change
 * updates the rank display and enables checking only when at least one word is checked; each map
 * change is stored on the presenter.
 */
package app.study.ble;

import com.welnonix.model_study.adapter.StudyWordsListAdapter;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Forwards word list check changes to the word list presenter.
 */
public class WordItemClickListener implements StudyWordsListAdapter.OnWordsCheckedListener {
    public final WordsListLoadCallback owner;
    public final int position;

    public WordItemClickListener(WordsListLoadCallback owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onCheckedCountChanged(int checkedCount) {
        // position is the number of word rows counted by WordsListLoadCallback, passed along with
        // the checked count.
        owner.presenter.getView().showRank(checkedCount, this.position);
        if (checkedCount != 0) {
            owner.presenter.getView().setCheckEnabled(true);
        } else {
            owner.presenter.getView().setCheckEnabled(false);
        }
    }

    @Override
    public void onCheckedPositionsChanged(ConcurrentHashMap<Integer, Boolean> checkedPositions) {
        StudyWordsListPresenter.setSelectedIds(owner.presenter, checkedPositions);
    }
}
