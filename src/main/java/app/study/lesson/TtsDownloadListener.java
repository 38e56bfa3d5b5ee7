/*
 * Adapts download events to a DownloadCallback: a finished download passes the saved path to
 * onFileReady, and a failed one calls onFinish, which for these callbacks runs the fallback.
 * Progress events are ignored.
 */
package app.study.lesson;

import app.ble.log.SparkLog;
import app.net.download.listener.DownloadListener;

public class TtsDownloadListener extends DownloadListener {

    public final StudyFlowController manager;
    public final String url;
    public final StudyFlowController.DownloadCallback callback;

    public TtsDownloadListener(StudyFlowController studyFlowController, String url, StudyFlowController.DownloadCallback downloadCallback) {
        this.manager = studyFlowController;
        this.url = url;
        this.callback = downloadCallback;
    }

    @Override
    public void onFailed(String url, Throwable e) {
        // The superclass handler runs before the callback. The log uses the URL given at
        // construction, not the one passed with the event.
        super.onFailed(url, e);
        SparkLog.warn("🐷 tts 音频  url %s 下载失败 %s", this.url, e.getMessage());
        callback.onFinish();
    }

    @Override
    public void onProgress(String url, int progress) {

    }

    @Override
    public void onFinished(String url, String path) {
        super.onFinished(url, path);
        SparkLog.warn("🐷 tts 音频  url %s 下载成功 path is %s", this.url, path);
        callback.onFileReady(path);
    }
}
