/*
 * Runs one download step on a worker thread and reports the outcome to the subclass through
 * onFinish. A step either asks EmDownloadState to fetch the total file length, or fetches one
 * part's byte range over HTTP and writes it into the shared target file at that part's offset. The
 * part's volatile downloading flag is set by EmDownloadService before submission and checked
 * between reads, so clearing it from another thread ends the transfer.
 */
package com.cm.speech.localservice.offline.sdk.downloader;

import android.util.Log;

import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public abstract class EmDownloadAction implements Runnable {
    public static final int TIMEOUT = 5000;
    public static final int BUFFER_SIZE = 4096;
    public final String TAG = "EmDownloadAction";
    public final EmDownloadPart part;//part为null表示保存获取文件长度的step
    public final EmDownloadState state;
    public final boolean isGetLength;

    public EmDownloadAction(final EmDownloadState state, final EmDownloadPart part) {
        this.state = state;
        this.part = part;
        this.isGetLength = part == null;
    }

    @Override
    public final void run() {
        if (isGetLength) {
            Log.d(TAG, "start to get file length");
            onFinish(state.takeFileLengthFromServer());
            return;
        }

        Log.d(TAG, "start to download " + part);
        // A part already finished, for instance one restored from the state file, releases its
        // claim and reports success without any request.
        if (part.finish) {
            part.stopDownload();
            onFinish(true);
            return;
        }

        InputStream inStream = null;
        RandomAccessFile threadfile = null;
        try {
            final URL url = new URL(state.getUrl());
            final HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            // For offset 1515520 and length 1515520 this sends "bytes=1515520-3031040".
            conn.setRequestProperty("Range", "bytes=" + (part.offset)
                    + "-" + (part.offset + part.length));
            threadfile = new RandomAccessFile(state.getTargetFile(), "rwd");
            Log.d(TAG, "download resp code : " + conn.getResponseCode());
            inStream = conn.getInputStream();
            // Seeking to the part's offset lets several parts write separate regions of one file,
            // which takeFileLengthFromServer sized beforehand.
            threadfile.seek(part.offset);
            final byte[] buffer = new byte[BUFFER_SIZE];
            int offset = 0;
            while (part.isDownloading() && ((offset = inStream.read(buffer)) != -1)) {
                threadfile.write(buffer, 0, offset);
            }
            // Runs only if the part was not stopped from outside; a stopped part returns without
            // calling onFinish. The finish is recorded before the claim is cleared, so
            // hasPartsInDownloading stays true until the state holds it.
            if (part.isDownloading()) {
                threadfile.getFD().sync();
                state.setPartFinish(part.index);
                part.stopDownload();
                onFinish(true);
                Log.d(TAG, "download finish ok>>" + part);
            }
        } catch (Exception e) {
            Log.d(TAG, "exception:" + e);
            e.printStackTrace();
            part.stopDownload();
            onFinish(false);
        }
        finally {
            try {
                if (inStream != null) inStream.close();
            } catch (Exception e) {
            }
            try {
                if (threadfile != null) threadfile.close();
            } catch (Exception e) {
            }
        }

    }

    public abstract void onFinish(final boolean ok);
}
