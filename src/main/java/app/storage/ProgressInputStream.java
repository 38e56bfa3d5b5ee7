/*
 * Wraps an input stream and reports how many bytes were read since the last report, once at least
 * step bytes have built up and again at end of stream.
 */
package app.storage;

import java.io.IOException;
import java.io.InputStream;

public class ProgressInputStream extends InputStream {

    interface ProgressListener
    {
        void onProgress(long read);
    }

    public final InputStream source;
    public final ProgressListener listener;
    public final long step;

    public long bytesRead;

    public ProgressInputStream(InputStream source, ProgressListener listener, int step) {
        this.source = source;
        this.listener=listener;
        this.step=step;
    }

    @Override
    public int available() throws IOException {
        return source.available();
    }

    @Override
    public void close() throws IOException {
        source.close();
    }

    @Override
    public synchronized void mark(int readlimit) {
        source.mark(readlimit);
    }

    @Override
    public boolean markSupported() {
        return source.markSupported();
    }

    /**
     * Only this single-byte read is counted, which works because InputStream's default bulk read
     * calls it once per byte; 2500 bytes with step 1024 report 1024, 1024, then 452 at end of
     * stream.
     */
    @Override
    public int read() throws IOException {
        // read 是阻塞函数，比较耗时。
        int b = source.read();
        if (b >= 0) {
            bytesRead++;
        }
        if (bytesRead >= step || b==-1) {
            listener.onProgress(bytesRead);
            bytesRead=0;
        }
        return b;
    }

    @Override
    public synchronized void reset() throws IOException {
        source.reset();
    }

}
