package sn.manager;

import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.cm.speech.localservice.offline.sdk.resouse.ZipThread;
import com.cm.speech.localservice.offline.sdk.util.DownloadUtils;

import app.speech.AppAccount;

import java.io.File;

public class ModelUnzipHandler implements ZipThread.UnZipCallBack {
    public final ModelDownloader downloader;

    public ModelUnzipHandler(ModelDownloader downloader) {
        this.downloader = downloader;
    }

    @Override
    public void onFailed(int id, String msg) {
        Log.d("SNManager-TAG", "onFailed:" + msg);
        downloader.clean();
        Message message = Message.obtain();
        message.what = 1;
        SnManager.getHandler(downloader.owner).sendMessage(message);
    }

    @Override
    public void onSaveFile(String msg, String type) {
        Log.d("SNManager-TAG", "onSaveFile:" + msg);
    }

    @Override
    public void onSuccess(int id, String msg, long total, String type) {
        Log.d("SNManager-TAG", "zip onSuccess:" + msg + ";;name:" + type);

        //成功后删除压缩包, 并且将成功的解压缩到lang文件夹
        downloader.downloadFile.delete();

        // type names the extracted file in targetFile's directory. It is copied into the langs
        // directory under targetFile's name.
        File srcFile = new File(downloader.targetFile.getParent(), type);
        File dir = new File(SnManager.getPath(downloader.owner) + SnManager.getLangsDir(downloader.owner));
        File tarFile = new File(dir, new File(downloader.targetFile.getAbsolutePath()).getName());
        Log.d("SNManager-TAG", "tarFile:" + tarFile.getAbsolutePath() + ";;;src::" + srcFile.getAbsolutePath() + " exit:" + srcFile.exists());
        boolean success = DownloadUtils.copy(srcFile.getAbsolutePath(), tarFile.getAbsolutePath());
        Log.d("SNManager-TAG", "copy success?" + success);
        // The SN is saved only when the copied file reads non-empty. The callback still runs, and
        // both retry counters reset, either way.
        if (SnManager.getCallback(downloader.owner) != null) {
            String message = SnManager.readLangFileOf(downloader.owner, downloader.context, tarFile.getAbsolutePath());
            if (!TextUtils.isEmpty(message)) {
                AppAccount.getInstance(downloader.context).setSn(SnManager.getSn(downloader.owner));
            }
            SnManager.getCallback(downloader.owner).onComplete(message);
            SnManager.setBackupRetry(downloader.owner, 0);
            SnManager.setPrimaryRetry(downloader.owner, 0);
        }
        // The extracted source is kept when the copy fails.
        if (success) {
            srcFile.delete();
        }
    }
}
