/*
 * Copies one LogFile's queue into its file, appending each line as UTF-8 after the existing
 * content, until the file grows beyond 2 MiB. Each pass writes one polled line or sleeps 10 ms
 * when the queue is empty, and forces the file to storage after every pass, idle ones included.
 */
package asr.speedlog;

import android.util.Log;

import java.io.RandomAccessFile;

/**
 * Task to write logs to log files.
 */
public class LogWriterTask implements Runnable {
    public final LogFile logFile;

    public LogWriterTask(LogFile l) {
        this.logFile = l;
    }

    @Override
    public void run() {

        RandomAccessFile raf = null;
        try {
            raf = new RandomAccessFile(LogFile.getPath(logFile), "rw");
            raf.seek(raf.length());
            // keep appending queued lines until the file grows past 2 MiB
            while (logFile.getSize() <= 2097152L) {
                // Taken from the file length before this pass's write, so it trails the file by
                // the line written next.
                LogFile.setBytesWritten(logFile, LogFile.getFile(logFile).length());

                if (!LogFile.getPendingLines(logFile).isEmpty()) {
                    String str = LogFile.getPendingLines(logFile).poll();
                    Log.e("--file__", LogFile.getPath(logFile) + "length:" + LogFile.getBytesWritten(logFile) + "；；；" + str);
                    raf.write(str.getBytes("UTF-8"));
                } else {
                    Thread.sleep(10);
                }
                raf.getFD().sync();
            }
            raf.getFD().sync();
        } catch (Exception e) {
            Log.d("--file__", "error in RandomAccessFile");
            e.printStackTrace();
        } finally {
            // Lines still queued after the loop ends stay unwritten; close errors, including a
            // file that never opened, are ignored.
            try {
                raf.close();
            } catch (Exception e) {
            }
            logFile.release();
        }
    }

}
