package app.net.download.listener;

/**
 * 下载回调接口.
 */
public abstract class DownloadListener implements DownloadObserver {
    /**
     * 下载开始
     */
    public void onStart(String url) {
    }

    /**
     * 下载进度
     */
    public abstract void onProgress(String url, int progress);

    /**
     * 下载中.
     */
    public void onDownloading(String url, long total, long current, boolean done) {
    }

    /**
     * 下载完成.
     * @param filePath 下载路径
     */
    public void onFinished(String url, String filePath) {
    }

    /**
     * 下载失败.
     */
    public void onFailed(String url, Throwable throwable) {
    }
}
