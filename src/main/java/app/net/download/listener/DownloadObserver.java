package app.net.download.listener;

/**
 * 下载回调基类.
 */
public interface DownloadObserver {
}
