/*
 * Extracts a zip archive into a target directory on its own thread and reports through
 * UnZipCallBack. run() waits 200 ms and then calls doUnzip. doUnzip walks the entries, rejects any
 * whose resolved path escapes the target directory, and copies each file with an fsync. It calls
 * onSaveFile for each file, then onSuccess with the count, or onFailed on an IOException. The id
 * and short name identify the job in every callback, and doUnzip can also be called directly on
 * the current thread.
 */
package com.cm.speech.localservice.offline.sdk.resouse;

import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipThread extends Thread {
    public int id;
    public File zipFile;
    public UnZipCallBack callBack;
    public String tarDir;
    public int fileCount = 0;
    public String shortName;
    public Enumeration<ZipEntry> entryEnumeration;

    public interface UnZipCallBack {
        public void onFailed(int id, String path);

        public void onSuccess(int id, String mName, long mCount, String lastFileName);

        public void onSaveFile(String tag, String path);
    }

    public ZipThread(int id, File file, String dir, UnZipCallBack callBack) {
        this.id = id;
        this.zipFile = file;
        this.tarDir = dir;
        this.callBack = callBack;
        shortName = file.getName();
        // Strips only the last extension to form the tag passed to callbacks, e.g. "model.v2.zip"
        // becomes "model.v2"; a name with no dot is kept whole.
        if (!TextUtils.isEmpty(shortName) && shortName.lastIndexOf(".") >= 0) {
            shortName = shortName.substring(0, shortName.lastIndexOf("."));
        }
    }

    public void doUnzip() {
        ZipFile zFile = null;
        FileOutputStream out = null;
        InputStream inputStream = null;
        try {
            zFile = new ZipFile(zipFile);
            entryEnumeration = (Enumeration<ZipEntry>) zFile.entries();
            File baseDir = new File(tarDir == null ? "" : tarDir);
            String fileName = "";
            ZipEntry entry = null;
            while (entryEnumeration.hasMoreElements()) {
                entry = entryEnumeration.nextElement();
                Log.e("========", "zipEntry:" + entry.getName());
                if (entry.isDirectory()) {
                    continue;
                }
                Log.e("========", "context.getFilesDir():" + tarDir);
                File targetFile = new File(tarDir, entry.getName());
                // Stops entries such as "../x" from writing outside tarDir; one such entry aborts
                // the whole extraction through the IOException handler, leaving files already
                // written in place.
                if (!isInsideDir(baseDir, targetFile)) {
                    throw new IOException("Zip entry outside target directory: " + entry.getName());
                }
                // Set before the .DS_Store check, so the last name reported to onSuccess can
                // belong to a skipped entry, while fileCount counts only files actually written.
                fileName = entry.getName();
                if (!targetFile.getParentFile().exists()) {
                    targetFile.getParentFile().mkdirs();
                }
                if (targetFile.getName().equals(".DS_Store") || targetFile.getName().equals("._.DS_Store")) {
                    continue;
                }

                out = new FileOutputStream(targetFile);
                inputStream = zFile.getInputStream(entry);
                int len = -1;
                byte[] buffer = new byte[1024];
                while ((len = inputStream.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
                out.flush();
                // 同步刷盘，并稍作等待
                out.getFD().sync();
                out.close();
                // Nulled after closing so the finally block only closes streams left open by an
                // exception.
                out = null;
                inputStream.close();
                inputStream = null;
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (callBack != null) {
                    callBack.onSaveFile(shortName, targetFile.getAbsolutePath());
                }

                fileCount++;
            }
            if (callBack != null) {
                callBack.onSuccess(id, shortName, fileCount, fileName);
            }
        } catch (IOException e) {
            if (callBack != null) {
                callBack.onFailed(id, shortName);
            }
            e.printStackTrace();
        } finally {
            if (zFile != null) {
                try {
                    zFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }


        }
    }

    private static boolean isInsideDir(File base, File target) throws IOException {
        String basePath = base.getCanonicalPath();
        // The trailing separator stops a sibling such as /data/out2/x from matching base /data/out
        // by prefix; canonical paths have already resolved ".." and symbolic links.
        if (!basePath.endsWith(File.separator)) {
            basePath = basePath + File.separator;
        }
        return target.getCanonicalPath().startsWith(basePath);
    }

    public String getShortName() {
        return shortName;
    }


    @Override
    public void run() {
        super.run();
        try {
            Thread.sleep(200);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        this.doUnzip();
    }
}
