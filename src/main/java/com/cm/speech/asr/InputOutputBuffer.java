/*
 * Provides a fixed-size circular byte buffer with one writer and one reader, exposed as an
 * OutputStream for the producer and an InputStream for the consumer. Both positions only grow and
 * are reduced modulo the capacity on each access, and they are reset to zero when a read finds
 * them equal. Closing the output side sets a flag after which writes fail, and the input side
 * reports end of stream only once it is also empty, so data still buffered is read out first.
 */
package com.cm.speech.asr;

import com.cm.speech.ashmem.log.CLog;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * a cycle buffer
 * 读缓冲慢于写缓冲，可保持数据
 * the input is an OutputStream
 * and the output is an InputStream
 */
public final class InputOutputBuffer {
    public String TAG = "InputOutputBuffer";

    /**
     * Backing array whose length is fixed by the constructor argument.
     */
    public byte[] mBuffer;

    /**
     * when true,means the output stream is noted to be closed,so input stream must read out the left data
     */
    public volatile boolean mIsClosed;

    /**
     * read position
     */
    public volatile int mReadPos;

    /**
     * write position
     */
    public volatile int mWritePos;

    public InputStream mInputStream;
    public OutputStream mOutputStream;

    /**
     * recordPath only extends the log tag; it is not used to open anything here.
     */
    public InputOutputBuffer(int bufferCap, String recordPath) {
        mBuffer = new byte[bufferCap];
        TAG = TAG + " " + recordPath;
    }

    /**
     * Returns the number of bytes copied, which is 0 when nothing is available, and never blocks
     * beyond a short sleep.
     */
    private int read(byte[] buffer, int offset, int length) {
        synchronized (this) {	//一锁一条线程
            // If the positions are ever out of order, the reader backs off for 10 ms and reports 0
            // bytes instead of reading.
            if (mWritePos < mReadPos) {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    CLog.u("exception", e.getMessage());
                }
                return 0;
            } else {    //mReadPos<=mWritePos
                // Copies at most what the writer has added but the reader has not yet consumed.
                int readCount = Math.min(length, mWritePos - mReadPos);
                // When both positions are equal the buffer is empty, so both restart at zero to
                // keep the counters small.
                if (readCount == 0) {	//两者相等，说明buffer已空,使指针归原点
                    mReadPos = 0;
                    mWritePos = 0;
                }
                //一个字节一个字节读
                for (int i = 0; i < readCount; i++) {
                    // Bytes are copied one at a time so that wrapping past the array end needs no
                    // separate case.
                    buffer[offset + i] = mBuffer[(mReadPos++) % mBuffer.length];
                }

                if (readCount <= 0) {
                    readCount = 0;
                }
                return readCount;
            }
        }
    }

    /**
     * Copies the bytes in at most two blocks: up to the array end, then the remainder from index
     * 0.
     */
    private void write(byte[] buffer, int offset, int length) {
        synchronized (this) {
            // Example with capacity 8, mWritePos 6 and length 5: writeCount = min(5, 8 - 6) = 2
            // goes to indices 6..7, deltaLen = 3 goes to 0..2, and mWritePos ends at 11.
            int writeCount = Math.min(length, mBuffer.length - (mWritePos % mBuffer.length));
            int deltaLen = length - writeCount;

            if (writeCount > 0) {
                System.arraycopy(buffer, offset, mBuffer, (mWritePos % mBuffer.length), writeCount);
                mWritePos += writeCount;
            }
            if (deltaLen > 0) {
                System.arraycopy(buffer, offset + writeCount, mBuffer, 0, deltaLen);
                mWritePos += deltaLen;
            }
        }
    }

    public InputStream asInputStream() {
        synchronized (this) {
            if (mInputStream == null) {
                // Created once and cached; repeated calls return the same stream object.
                mInputStream = new InputStream() {
                    @Override
                    public int read() throws IOException {
                        // Only the array form of read is supported.
                        throw new UnsupportedOperationException();
                    }

                    @Override
                    public int read(byte[] buffer, int offset, int length) throws IOException {
                        int r = InputOutputBuffer.this.read(buffer, offset, length);

                        /* buffer closed and empty means nothing left to read */
                        if (InputOutputBuffer.this.mIsClosed && (r == 0)) {
                            return -1;
                        }

                        return r;
                    }
                };
            }
            return mInputStream;
        }
    }

    public OutputStream asOutputStream() {
        synchronized (this) {
            if (mOutputStream == null) {
                // Created once and cached, in the same way as the input stream.
                mOutputStream = new OutputStream() {
                    @Override
                    public void write(int oneByte) throws IOException {
                        throw new UnsupportedOperationException();
                    }

                    @Override
                    public synchronized void write(byte[] buffer, int offset, int count)
                            throws IOException {
                        // Once closed, any further write throws an IOException, so the producer
                        // learns the buffer no longer accepts data.
                        if (InputOutputBuffer.this.mIsClosed) {
                            throw new IOException(Er.setErrorInfo(Er.ErDescriptor.ERROR_CYCLE_BUFFER_CLOSED));
                        }
                        InputOutputBuffer.this.write(buffer, offset, count);
                    }

                    @Override
                    public synchronized void close() throws IOException {
                        super.close();
                        // Setting the flag lets the reader return -1 as soon as it has drained
                        // what is left.
                        InputOutputBuffer.this.mIsClosed = true;
                    }
                };
            }
            return mOutputStream;
        }
    }

    /**
     * Number of bytes written but not yet read, computed from the two positions.
     */
    public int size() {
        return mWritePos - mReadPos;
    }
}
