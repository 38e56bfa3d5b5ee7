package sn.manager;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import com.cm.speech.localservice.offline.sdk.downloader.EmDownloader;
import com.cm.speech.localservice.offline.sdk.resouse.ZipThread;

import java.io.File;

/**
 * Downloads an archive to downloadFile, unzips it into targetFile's directory, and hands the rest
 * to ModelUnzipHandler.
 */
public class ModelDownloader extends EmDownloader {
    public final File downloadFile;
    public final File targetFile;
    public final Context context;
    public volatile boolean active = true;
    public final SnManager owner;

    /**
     * 下载器
     * @param snManager     SnManager
     * @param url           链接
     * @param isResume      是否要support断点的
     * @param downloadFile  下载到的压缩文件
     * @param targetFile    真正解压后要存到的地址。
     * @param context       上下文
     */
    public ModelDownloader(SnManager snManager, String url, boolean isResume, File downloadFile, File targetFile, Context context) {
        super(downloadFile.getPath() + ".state", isResume);
        setDownloadUrl(url);
        setDownloadedFile(downloadFile.getPath());
        owner = snManager;
        this.downloadFile = downloadFile;
        this.targetFile = targetFile;
        this.context = context;
    }

    @Override
    public void onDownloadEnd() {
        Log.d("SNManager-TAG", "onDownloadEnd : " + isDownloaded());
        clear();
        // Only a completed download is unzipped. Otherwise the handler gets what = 1, the same as
        // an unzip failure.
        if (isDownloaded()) {
            new ZipThread(0, downloadFile, targetFile.getParent(), new ModelUnzipHandler(this)).start();
        } else {
            Message message = Message.obtain();
            message.what = 1;
            SnManager.getHandler(owner).sendMessage(message);
        }
    }

    @Override
    public void onDownloadError(int errCode) {
        // Only logged here.
        Log.d("SNManager-TAG", "onDownloadError:" + errCode);
    }

    @Override
    public void onDownloading() {
        Log.d("SNManager-TAG", "onDownloading:" + state.getDownloadPercent());
    }

}
