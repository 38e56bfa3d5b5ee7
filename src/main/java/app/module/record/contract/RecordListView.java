/*
 * View callbacks for a recordings list: update one row by index, open options for a row, show a
 * message.
 */
package app.module.record.contract;

import com.dordeza.model_base.db.RecordDbModel;

import app.mvp.MvpView;
import app.module.record.dto.RecordItem;

public interface RecordListView extends MvpView {
    void updateItem(int index, RecordDbModel dbModel);
    void showRecordOptions(RecordDbModel item, RecordItem recordItem, int position);

    void showContent(String message);
}
