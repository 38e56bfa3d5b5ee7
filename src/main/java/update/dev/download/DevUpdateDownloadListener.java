/*
 * Tracks the firmware and resource package downloads for the update screen by writing completion
 * flags and file paths onto the activity. The upgrade view appears only once both downloads have
 * finished, in either order. Any failure cancels all client requests and returns the screen to its
 * start fragment.
 */
package update.dev.download;

import com.dordeza.model_update_dev.activity.DevUpdateAct;

import app.logging.Logger2;
import app.net.download.listener.DownloadListener;
import app.network.http.HttpConfigManager;

/**
 * 固件和资源包下载结果监听
 */
public class DevUpdateDownloadListener extends DownloadListener {
    public final DevUpdateAct activity;

    public DevUpdateDownloadListener(DevUpdateAct activity) {
        this.activity = activity;
    }


    @Override
    public void onProgress(String tag, int progress) {
        Logger2.logError("%s 下载进度 progress %s", tag, progress);
    }

    @Override
    public void onFinished(String url, String path) {
        super.onFinished(url, path);

        Logger2.logError("%s 下载成功 path %s", url, path);

        // The finished URL is matched against the two expected URLs; a URL that matches neither is
        // only logged.
        if (url.equals(activity.firmUrl)) {
            activity.firmDone = true;
            activity.pendingFirm = path;
        } else if (url.equals(activity.resUrl)) {
            activity.resDone = true;
            activity.pendingRes = path;
        }

        // Checked after each finish, so whichever download completes second triggers
        // showUpdateIng.
        if (activity.resDone && activity.firmDone) {
            // 所有准备完毕，展示升级中...
            activity.showUpdateIng();
        }
    }

    @Override
    public void onFailed(String url, Throwable error) {
        super.onFailed(url, error);
        Logger2.logError("%s 下载失败 why %s", url, error.getMessage());

        //取消所有请求
        HttpConfigManager.getInstance().getClient().cancelAll();

        // Runs after all client requests have been cancelled, returning the screen to its start
        // fragment.
        activity.showStartFragment();
    }
}
