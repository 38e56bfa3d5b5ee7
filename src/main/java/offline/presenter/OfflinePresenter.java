/*
 * Presenter for the offline language-pack screen. It loads the pack list into a RecyclerView,
 * records which row was clicked, and drives downloads through SpeechManager. bindBackButton must
 * run first, since it sets the activity that loading, downloading and every callback use.
 * startDownload stores the dialog and language and registers this presenter as the download
 * listener, and the PlayerListener callbacks then update that dialog and the row at position.
 * position, language and downloadDialog hold only the latest download.
 */
package offline.presenter;

import android.widget.ImageView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welnonix.lib_base.view.RecyclerEmptyView;
import com.dordeza.lib_base_command.bean.FileInfoBean;
import com.dordeza.model_offline.R;
import com.dordeza.model_offline.activity.OfflineAct;
import com.dordeza.model_offline.adapter.OfflineItemBySdkAdapter;

import app.logging.Logger2;
import app.mvp.BasePresenter;
import app.tts.player.PlayerListener;
import app.voice.facade.SpeechManager;
import offline.dialog.OfflineDownloadDialog;
import offline.model.OfflineModelImpl;
import offline.view.OfflineDownloadView;
import offline.view.OfflineListView;

import java.util.List;

public class OfflinePresenter extends BasePresenter<OfflineModelImpl, OfflineListView>
  implements OfflineDownloadView, PlayerListener {

  public OfflineItemBySdkAdapter adapter;
  public OfflineAct activity;
  public OfflineDownloadDialog downloadDialog;
  public int position;
  public String language;
  public List<FileInfoBean> fileList;

  public void bindBackButton(OfflineAct activity, ImageView imgBack) {
    this.activity = activity;
    imgBack.setOnClickListener(v -> activity.finish());
  }

  public void loadFileList(RecyclerEmptyView rvLanguage) {
    SpeechManager.getInstance()
        .initOfflineWithListener(
            activity,
            list -> {
              // A null result leaves the list unbuilt and fileList null, while the callbacks that
              // index fileList need it set.
              if (list == null) {
                return;
              }
              fileList = list;
              rvLanguage.setLayoutManager(
                  new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
              rvLanguage.addItemDecoration(
                  new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL));
              adapter = new OfflineItemBySdkAdapter(activity, list);
              rvLanguage.setAdapter(adapter);
              adapter.setLoadListener(new OfflineItemListener(this));
            });
  }

  public void showOfflineDialog(OfflineAct offlineAct) {
    // The flag is false only on the first visit. It is set true before onListEmpty is shown, so
    // later calls do nothing.
    boolean isFirstIntoOffline =
        offlineAct.getValueOrDefault("offline_dialog", false);
    if (!isFirstIntoOffline) {
      offlineAct.putValue("offline_dialog", true);
      getView().onListEmpty();
    }
  }

  public void startDownload(FileInfoBean infoBean, OfflineDownloadDialog downloadDialog) {
    this.downloadDialog = downloadDialog;
    Logger2.logObject((Object) "开始下载");
    SpeechManager.getInstance().setOnOfflineDownLoadListener(this);
    // The language is kept so the retry buttons in the failure callbacks can request the same pack
    // again.
    language = infoBean.getLanguage();
    SpeechManager.getInstance().loadOfflineLanguage(activity, language);
  }

  /**
   * Writes position and returns it. OfflineItemListener calls it before a row's action reaches the
   * view.
   */
  public static int setPosition(OfflinePresenter offlinePresenter, int newPosition) {
    offlinePresenter.position = newPosition;
    return newPosition;
  }

  @Override
  public void onStart() {
  }

  @Override
  public void onStop() {
  }

  @Override
  public void onResume() {
    // 初始化离线包失败
    downloadDialog.showRetryState(activity.getStringById(R.string.init_error));
    // Refuse just closes the dialog. Sure re-requests the stored language on the same dialog,
    // which then receives the following callbacks.
    downloadDialog.stopDownLoad((v) -> {
      Logger2.logObject((Object) "onUnzipFailed 点击下载");
      downloadDialog.dismiss();
    });
    downloadDialog.setOnClickSureListener((v) -> {
      Logger2.logObject((Object) "onUnzipFailed 点击重新下载");
      SpeechManager.getInstance().loadOfflineLanguage(activity, language);
    });
  }

  @Override
  public void onBuffering() {
    downloadDialog.showLoading(activity.getStringById(R.string.config_ing));
    // The key is per language, so language X records offline_action_download_X as true once
    // configuration starts.
    activity.putValue("offline_action_download_" + language, true);
  }

  @Override
  public void onBufferingEnd() {
    // Marks the pack as installed both in stored values and in the row at position, then redraws
    // only that row. position must still point at the row that started this download.
    activity.putValue("offline_action_" + language, true);
    fileList.get(position).setActivated(true);
    adapter.notifyItemChanged(position);
    downloadDialog.showInstallSuccess(activity.getStringById(R.string.init_success));
    downloadDialog.setOnClickSureListener((v) -> {
      Logger2.logObject((Object) "点击安装完成的确认");
      downloadDialog.dismiss();
    });
  }

  @Override
  public void onPrepared() {
    downloadDialog.showDownloadRetry(activity.getStringById(R.string.download_error));
    downloadDialog.stopDownLoad((v) -> {
      Logger2.logObject((Object) "onDownLoadFailed 点击下载");
      downloadDialog.dismiss();
    });
    downloadDialog.setOnClickSureListener((v) -> {
      Logger2.logObject((Object) "onDownLoadFailed 点击重新下载");
      SpeechManager.getInstance().loadOfflineLanguage(activity, language);
    });
  }

  @Override
  public void release() {
  }

  @Override
  public void onProgress(int progress) {
    // Each progress event re-binds refuse to cancel through releaseOffline, and stopDownLoad's
    // wrapper dismisses the dialog before the release runs. Refuse is re-enabled because
    // showLoading disables it.
    downloadDialog.showProgress(progress);
    fileList.get(position).setProgress(progress);
    downloadDialog.stopDownLoad((v) -> {
      Logger2.logObject((Object) "点击取消下载");
      SpeechManager.getInstance().releaseOffline();
    });
    downloadDialog.setRefuseClickable(true);
  }

  @Override
  public void onCompletion() {
  }

  @Override
  public void onPause() {
    // 配置离线包失败,提示点击重试
    downloadDialog.showDownloadRetry(activity.getStringById(R.string.config_error));
    downloadDialog.stopDownLoad((v) -> {
      Logger2.logObject((Object) "onUnzipFailed 点击下载");
      downloadDialog.dismiss();
    });
    // Same retry path as onResume, but with the configuration-error text and the download-retry
    // label.
    downloadDialog.setOnClickSureListener((v) -> {
      Logger2.logObject((Object) "onUnzipFailed 点击重新下载");
      SpeechManager.getInstance().loadOfflineLanguage(activity, language);
    });
  }
}
