/*
 * Uploads a local file to, or downloads one from, Azure Blob Storage on AsyncTask background
 * threads, naming blobs under a folder that is fixed when the shared instance is first built.
 * Uploads go to a public container under folder/log/, and downloads come from a private container.
 * Both report success or failure to a TransferCallback on the main thread. Upload progress flows
 * from ProgressInputStream through an RxJava hop to the main thread, where UploadProgressObserver
 * adds it to the task's running total and stores its subscription so cancel can drop it.
 */
package app.storage;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import com.microsoft.azure.storage.CloudStorageAccount;
import com.microsoft.azure.storage.blob.BlobContainerPermissions;
import com.microsoft.azure.storage.blob.BlobContainerPublicAccessType;
import com.microsoft.azure.storage.blob.CloudBlobClient;
import com.microsoft.azure.storage.blob.CloudBlobContainer;

import app.common.log.DebugLog;
import app.config.store.LocalServer;

import com.microsoft.azure.storage.blob.CloudBlob;
import com.microsoft.azure.storage.blob.CloudBlockBlob;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.FileInputStream;

/**
 * Microsoft Azure Blob Storage 文件管理类
 */
public class AzureStorageManager {
    /**
     * Selectors for cancel: taskAll (0) cancels both tasks, taskDownload (1) only the download,
     * taskUpload (2) only the upload; any other value does nothing.
     */
    public static int taskDownload = 0x001;
    public static int taskUpload = 0x002;
    public static int taskAll = 0x000;

    public static volatile AzureStorageManager instance;
    /**
     * Chosen once per instance: if LocalServer.url returns null for an empty path, the https
     * account template is used; otherwise an http account whose BlobEndpoint is the URL
     * LocalServer.url builds.
     */
    public String connectionString = LocalServer.url("", null) == null ? "DefaultEndpointsProtocol=https;AccountName=YOUR_ACCOUNT_NAME;AccountKey=YOUR_ACCOUNT_KEY"
            : "DefaultEndpointsProtocol=http;AccountName=standin;AccountKey=c3RhbmQtaW4=;BlobEndpoint=" + LocalServer.url("/blob/standin", null);
    /**
     * Only the latest task of each kind is held, so cancel reaches just the most recently started
     * download or upload.
     */
    public DownloadTask downloadTask;
    public UploadTask uploadTask;
    /**
     * Set from UploadProgressObserver.onSubscribe, so it holds only the newest progress
     * subscription.
     */
    public Disposable disposable;

    /**
     * Double-checked locking on the volatile field builds one instance; folder is used only by the
     * first call and ignored afterwards.
     */
    public static AzureStorageManager getInstance(String folder) {
        if (instance == null) {
            synchronized (AzureStorageManager.class) {
                if (instance == null) {
                    instance = new AzureStorageManager(folder);
                }
            }
        }
        return instance;
    }

    public String folder;

    public AzureStorageManager(String folder) {
        this.folder = folder;

    }

    /**
     * The folder argument becomes the task's key, so the blob read is this manager's folder, a
     * slash, then that key: folder user1 and key a.png give user1/a.png, saved to file.
     */
    public void download(String fileName, String folder, File file, TransferCallback transferCallback) {
        downloadTask = new DownloadTask(transferCallback, file, folder);
        downloadTask.execute();
    }

    /**
     * The blob name is the manager's folder, /log/, then the file's name: user1 and /data/app.log
     * give user1/log/app.log.
     */
    public void upload(String fileName, String filePath, File file, TransferCallback transferCallback) {
        uploadTask = new UploadTask(file, transferCallback);
        uploadTask.execute();
    }

    /**
     * 创建不存在的文件夹
     *
     * @param target 目标文件路径
     */
    public final void createDirectories(File target) {
        // Keeps every slash-separated segment but the last, each followed by a slash, so
        // /sdcard/app/a.png yields /sdcard/app/ and mkdirs creates any missing parents.
        String[] dirs = target.getPath().split("/");
        File dir;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < dirs.length - 1; i++) {
            sb.append(dirs[i]);
            sb.append("/");
        }
        System.out.println("[azure] create File:" + sb.toString());
        dir = new File(sb.toString());
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    @SuppressLint("CheckResult")
    public class UploadTask extends AsyncTask<Boolean, Boolean, Boolean> {
        public File file;
        public TransferCallback listener;
        /**
         * Running byte total, updated on the main thread by UploadProgressObserver.
         */
        public int progress;

        public UploadTask(File file, TransferCallback listener) {
            this.file = file;
            this.listener = listener;
        }

        // 供进度观察者访问所属的管理器
        AzureStorageManager getManager() {
            return AzureStorageManager.this;
        }

        @Override
        public Boolean doInBackground(Boolean... param) {
            try {
                CloudStorageAccount storageAccount = CloudStorageAccount.parse(connectionString);
                // Create a blob service client
                CloudBlobClient blobClient = storageAccount.createCloudBlobClient();
                // Get a reference to a container
                CloudBlobContainer container = blobClient.getContainerReference("translate-public");
                // Defined the BlobContainerPublicAccessType
                BlobContainerPermissions permissions = new BlobContainerPermissions();
                // Public container access is set on the upload container on every upload, before
                // the blob is written.
                permissions.setPublicAccess(BlobContainerPublicAccessType.CONTAINER);
                container.uploadPermissions(permissions);

                CloudBlockBlob blob = container.getBlockBlobReference(folder  + "/log/" + file.getName());

                try (FileInputStream sourceStream = new FileInputStream(file)) {
                    // While reading from source always wrap the stream into our own implementation
                    // 此方法回调时更新progress
                    long allLength = file.length();
                    System.out.println("[azure] allLength " + allLength);
                    // The listener runs on this background thread inside read, so each report of
                    // about 1024 bytes is posted to the main thread with a fresh observer.
                    ProgressInputStream progressSourceStream = new ProgressInputStream(sourceStream, nAdded -> {
                        Observable.just(nAdded)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new UploadProgressObserver(this, nAdded, allLength));
                    }, 1024);
                    blob.upload(progressSourceStream, allLength);
                }
                DebugLog.print("[azure] upload success " + file.getPath());
                return true;
            } catch (Exception e) {
                DebugLog.print("[azure] upload error " + e.getMessage());
                // Any failure, including a bad connectionString or an unreadable file, ends in
                // false and reaches onFailure.
                return false;
            }
        }

        @Override
        public void onPostExecute(Boolean isSuccess) {
            super.onPostExecute(isSuccess);
            if (listener != null) {
                if (isSuccess) {
                    listener.onSuccess();
                } else {
                    listener.onFailure();
                }
            }
        }
    }

    public class DownloadTask extends AsyncTask<Void, String, String> {
        public TransferCallback callback;
        public File file;
        public String key;

        public DownloadTask(TransferCallback callback, File file, String folder) {
            this.callback = callback;
            this.file = file;
            this.key = folder;
        }

        @SuppressLint("CheckResult")
        @Override
        public String doInBackground(Void... param) {
            // Parent folders of the target file are made first so downloadToFile can create it.
            createDirectories(file);
            try {
                CloudStorageAccount storageAccount = CloudStorageAccount.parse(connectionString);
                // Create a blob service client
                CloudBlobClient blobClient = storageAccount.createCloudBlobClient();
                // Get a reference to a container
                final CloudBlobContainer container = blobClient.getContainerReference("translate-private");
                // Defined the BlobContainerPublicAccessType
                BlobContainerPermissions permissions = new BlobContainerPermissions();
                // Access to the download container is turned off on each download, before reading.
                permissions.setPublicAccess(BlobContainerPublicAccessType.OFF);
                container.uploadPermissions(permissions);

                CloudBlob blob = container.getBlockBlobReference(folder + "/" + key);
                DebugLog.print("[azure] download file " + file.getPath() + " key:" + key);
                blob.downloadToFile(file.getPath());
                DebugLog.print("[azure] download success " + file.getPath());
                return file.getPath();
            } catch (Exception e) {
                DebugLog.print("[azure] download error " + e.getMessage());
                // A null result means failure in onPostExecute; success returns the local path.
                return null;
            }
        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);
            if (callback != null) {
                if (result != null) {
                    callback.onSuccess();
                } else {
                    callback.onFailure();
                }
            }
        }
    }


    // 按任务类型取消：全部、仅下载或仅上传
    public void cancel(int which) {
        if (which == taskAll) {
            if (uploadTask != null) {
                uploadTask.cancel(true);
                // Only the newest progress subscription is disposed; earlier ones are not.
                if (disposable != null && !disposable.isDisposed()) {
                    disposable.dispose();
                }
            }
            if (downloadTask != null) {
                downloadTask.cancel(true);
            }
        } else if (which == taskDownload) {
            if (downloadTask != null) {
                downloadTask.cancel(true);
            }
        } else if (which == taskUpload) {
            if (uploadTask != null) {
                uploadTask.cancel(true);
                if (disposable != null && !disposable.isDisposed()) {
                    disposable.dispose();
                }
            }
        }
    }

}
