/*
 * Writes files to storage: one method copies a bundled asset byte for byte to a destination path,
 * and the other appends a line of UTF-8 text to a file. Both create missing parent directories
 * first and report success as a boolean instead of throwing. Streams are released in finally
 * blocks through closeQuietly.
 */
package com.aldazo.speechsynthesizer.utility;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;

public class FileUtil {

    /**
     * Returns false without touching the file system when the context is null or either name is
     * empty. Otherwise it overwrites the destination by deleting any existing file first, and
     * returns true only after the full copy and both closes succeed.
     */
    public static boolean copyResourceFromAssets(final Context ctx, final String srcResourceName, final String dstFileName) {
        boolean result = false;
        if (ctx != null && !TextUtils.isEmpty(srcResourceName) && !TextUtils.isEmpty(dstFileName)) {
            if (new File(dstFileName).exists()) {
                new File(dstFileName).delete();
            }
            if (!new File(dstFileName).getParentFile().exists()) {
                new File(dstFileName).getParentFile().mkdirs();
            }
            InputStream inputStream = null;
            FileOutputStream fileOutputStream = null;
            try {
                inputStream = ctx.getResources().getAssets().open(srcResourceName);
                fileOutputStream = new FileOutputStream(dstFileName);
                int byteCount;
                byte[] buffer = new byte[1024];
                // read returns -1 only at end of stream, so the loop stops there. A 0-byte read
                // writes nothing and continues.
                while ((byteCount = inputStream.read(buffer, 0, 1024)) >= 0) {
                    fileOutputStream.write(buffer, 0, byteCount);
                }
                fileOutputStream.flush();
                fileOutputStream.close();
                inputStream.close();
                // Set only after the explicit closes, so a failure while flushing or closing still
                // yields false.
                result = true;
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                closeQuietly(inputStream);
                closeQuietly(fileOutputStream);
            }
        }
        return result;
    }

    /**
     * Opens in append mode, so each call adds one line to the file. Empty or null content or path
     * returns false and writes nothing.
     */
    public static boolean saveResult2Sdcard(String content, String sdcardPath) {

        if (!TextUtils.isEmpty(content) && !TextUtils.isEmpty(sdcardPath)) {
            if (!new File(sdcardPath).getParentFile().exists()) {
                new File(sdcardPath).getParentFile().mkdirs();
            }
            boolean isSuccess = true;
            OutputStreamWriter outputStreamWriter = null;
            BufferedWriter bw = null;
            try {
                outputStreamWriter = new OutputStreamWriter(new FileOutputStream(sdcardPath, true), "UTF-8");
                bw = new BufferedWriter(outputStreamWriter);
                // Appends a newline so successive calls produce one record per line.
                content += "\n";
                bw.append(content);
                bw.flush();
                outputStreamWriter.close();
                bw.close();
            } catch (IOException e) {
                e.printStackTrace();
                isSuccess = false;
            } finally {
                closeQuietly(bw);
                closeQuietly(outputStreamWriter);
            }
            return isSuccess;
        }
        return false;

    }

    /**
     * Swallows close errors, so cleanup in finally cannot replace the result already decided by
     * the caller.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

}
