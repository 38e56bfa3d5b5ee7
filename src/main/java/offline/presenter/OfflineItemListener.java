/*
 * Adapter row listener that records the clicked row in the presenter and then forwards the click
 * to the list view.
 */
package offline.presenter;

import com.dordeza.lib_base_command.bean.FileInfoBean;
import com.dordeza.model_offline.adapter.OfflineItemBySdkAdapter;

public class OfflineItemListener implements OfflineItemBySdkAdapter.OnItemActionListener {
  public final OfflinePresenter presenter;

  public OfflineItemListener(OfflinePresenter offlinePresenter) {
    this.presenter = offlinePresenter;
  }

  @Override
  public void onImageClick(FileInfoBean infoBean, int layoutPosition) {
    // Clicks are dropped when no view is attached. The position is stored first because the
    // download callbacks later update fileList and the adapter at that index.
    if (presenter.getView() != null) {
      OfflinePresenter.setPosition(presenter, layoutPosition);
      presenter.getView().onItemDownload(infoBean, layoutPosition);
    }
  }

  @Override
  public void onTextClick(FileInfoBean infoBean, int layoutPosition) {
    if (presenter.getView() != null) {
      OfflinePresenter.setPosition(presenter, layoutPosition);
      presenter.getView().onItemUpdate(infoBean, layoutPosition);
    }
  }
}
