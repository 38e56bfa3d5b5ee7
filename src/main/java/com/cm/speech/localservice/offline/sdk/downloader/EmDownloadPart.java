/*
 * Describes one byte range of the target file with two flags: finish, which EmDownloadState
 * persists, and downloading, an in-memory claim read across threads. startDownload and
 * stopDownload are synchronized test-and-set steps, so only one caller can claim or release a part
 * at a time.
 */
package com.cm.speech.localservice.offline.sdk.downloader;

public class EmDownloadPart {
    public final int index;//序号
    public long offset = 0;//偏移
    public long length = 0;//长度
    public boolean finish = false;//下载完成
    public volatile boolean downloading = false;

    public EmDownloadPart(final int _index) {
        this.index = _index;
    }

    public boolean isDownloading() {
        return downloading;
    }

    /**
     * Returns false when the part is already claimed, and EmDownloadService then drops the action.
     */
    public synchronized boolean startDownload() {
        if (downloading) return false;
        downloading = true;
        return true;
    }

    public synchronized boolean stopDownload() {
        if (downloading) {
            downloading = false;
            return true;
        }
        return false;
    }

    @Override
    public String toString() {
        return index + ">" + offset + "/" + length + "," + finish + "》" + downloading;
    }
}
