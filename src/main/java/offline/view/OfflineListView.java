/*
 * View contract for the offline list, covering the empty-list notice and the per-row download and
 * update actions.
 */
package offline.view;

import com.dordeza.lib_base_command.bean.FileInfoBean;

import app.mvp.MvpView;

public interface OfflineListView extends MvpView {
  void onListEmpty();

  void onItemDownload(FileInfoBean infoBean, int layoutPosition);

  void onItemUpdate(FileInfoBean infoBean, int layoutPosition);
}
