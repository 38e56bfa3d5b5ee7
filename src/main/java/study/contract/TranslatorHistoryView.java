/*
 * View callbacks for a list of TranslatorDBModel history records: showing one record, alone or at
 * a position, a record menu anchored to a View, and removal at a holder position. Also covers edit
 * mode with selection, search and sorted views, paged loading with more and no-more markers, empty
 * and loading states, and delete-all with its dialog.
 */
package study.contract;

import android.view.View;

import com.dordeza.model_base.db.TranslatorDBModel;

import app.mvp.MvpView;

public interface TranslatorHistoryView extends MvpView{

    void showEmptyHistory ();

    void showEditMode ();

    void hideEditMode ();

    void onDeleteAll ();

    void showSearch ();

    void hideSearch ();

    void showSorted ();

    void showRecord (TranslatorDBModel model);

    void showRecordAt (TranslatorDBModel model, int position);

    void showRecordMenu (TranslatorDBModel model, View anchor, int position);

    void showQuery (String query);

    void setSelectable (boolean selectable);

    void clearSelection ();

    void removeRecordAt (TranslatorDBModel item, int holderPosition);

    void showSpeakText (String text);

    void refreshList ();

    void showLoading ();

    void showSearchResult (String query);

    void resetList ();

    void showMore ();

    void showNoMore ();

    void hideMore ();

    void showDeleteDialog ();

    void dismissDialog ();
}
