package com.cm.speech.ashmem.log.lognet;

import android.util.Log;

import app.config.store.LocalServer;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FileUpload {
    public static final String TAG = "FileUpload";
    /**
     * One worker thread, so uploads run one at a time in submit order.
     */
    public static ExecutorService executors = Executors.newSingleThreadExecutor();

    public static int SID_NUM = 0;

    public static String baseurl = LocalServer.url("/", "http://upload.example/");

    public static void upLoadSID() {
        checkSidNumber();

    }

    public static int checkSidNumber() {
        // Returns the value before incrementing; not synchronized.
        return SID_NUM++;
    }



    /**
     * baseurl + "app/android/" + product + "/" + version + "?type=asrsdk&uid=&token=&image=" + file.getName();
     */
    public static void uploadLog(File uploadFile, String product, String version) {
        // A null product or version is only logged; nothing is uploaded.
        if (product == null || version == null) {
            Log.d(TAG, "参数不正确");
            return;
        }
        final File file = uploadFile;
        String name = file.getName();
        // The file name goes into the query string as is, without encoding.
        final String url = baseurl + "app/android/" + product + "/" + version + "?type=asrsdk&uid=&token=&image=" + name;

        Log.d(TAG, "log上传地址：" + url);
        executors.submit(new Runnable() {
            @Override
            public void run() {
                // Existence is checked on the worker thread, at upload time rather than at submit
                // time.
                if (file.exists()) {
                    String result = UploadUtils.uploadFile(file, url);
                    if (file != null) {
                        // "0" is UploadUtils.SUCCESS; the local file is removed only after an HTTP
                        // 200.
                        if (result.equals("0")) {
                            file.delete();
                        }
                    }
                }
            }
        });
    }
}
