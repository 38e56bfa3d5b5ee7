/*
 * Talks to a local service over a Unix-domain socket in the filesystem namespace. connect opens
 * the socket with a few delayed retries. The write methods send byte frames built by the caller
 * and decode fixed 8-byte replies made of two native-order ints, a message type and a value. All
 * socket traffic runs as tasks on one single-threaded, audio-priority executor, so each request
 * and the replies it waits for are handled in submission order without interleaving. writeScanInfo
 * expects one acknowledgement, while writeTimeInfo reads two replies and packs a location and a
 * mode into one int.
 */
package com.cm.speech.ashmem;

import android.net.LocalSocket;
import android.net.LocalSocketAddress;
import android.os.Process;
import android.util.Log;

import com.cm.speech.ashmem.log.CLog;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class SocketLocationEntity {
    public static final String TAG = "SocketLocationEntity";
    public static final int RETRY_COUNT_MAX = 3;
    /**
     * Mask for the low 16 bits used by packedUnsigned1616.
     */
    public static final int RIGHT = 0xffff;

    public LocalSocket socket;
    public OutputStream outputStream;
    public InputStream inputStream;

    /**
     * Reply type codes carried in the first int of each 8-byte reply.
     */
    public final int DIR_WAKEUP_MSG_TYPE = 2;
    public final int DIR_SCAN_DATA_TYPE = 3;
    public final int DIR_ONESHOT_MODE_TYPE = 4;
    public final int DIR_STOP_RECORD_PCM = 7;

    public int retryCount = 0;

    /**
     * Reply buffers reused by every call; sharing them relies on all reads running on the
     * executor's single thread.
     */
    public byte[] locationBuffer = new byte[8];
    public byte[] modeBuffer = new byte[8];
    public byte[] ackBuffer = new byte[8];

    /**
     * newThread wraps the task so that setThreadPriority runs on the new thread itself, because
     * that call changes the priority of the calling thread. Threads are named Console #1, #2 and
     * so on.
     */
    public ExecutorService service = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @SuppressWarnings("NullableProblems")
        @Override
        public Thread newThread(final Runnable r) {
            Thread t = new Thread(new Runnable() {
                @Override
                public void run() {
                    Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);
                    r.run();
                }
            }, "Console #" + mCount.getAndIncrement());
            t.setPriority(Thread.MAX_PRIORITY);
            return t;
        }

        public final AtomicInteger mCount = new AtomicInteger(1);
    });

    public SocketLocationEntity() {
    }

    /**
     * Acts only when a socket exists. The executor is stopped with shutdownNow, which interrupts a
     * running task, and service is left null, so no write method may be called after this.
     */
    public void close() {
        if (socket != null) {
            CLog.i(TAG, "location close.");
            try {
                if (outputStream != null) {
                    outputStream.close();
                    outputStream = null;
                }

                if (inputStream != null) {
                    inputStream.close();
                    inputStream = null;
                }

                if (socket != null) {
                    socket.close();
                    socket = null;
                }

                if (service != null) {
                    service.shutdownNow();
                    service = null;

                }
            } catch (Exception e) {
                e.printStackTrace();
                CLog.u("exception", e.getMessage());
            }
        }
    }

    public void connect(final byte[] pipeName) {
        try {
            CLog.d(TAG, "connect() called");

            // Returns at once when already connected, so repeated calls cost little.
            if (socket == null || !socket.isConnected()) {

                socket = new LocalSocket();

                CLog.d(TAG, "begin connect");
                socket.connect(new LocalSocketAddress("/data/local/ipc/bf_dir", LocalSocketAddress.Namespace.FILESYSTEM));
                CLog.d(TAG, "end connect");

                outputStream = socket.getOutputStream();
                inputStream = socket.getInputStream();

                if (outputStream == null || inputStream == null) {
                    return;
                }
                CLog.i(TAG, "connect");
            }
        } catch (Exception e) {
            Log.i(TAG, "connect error" + e.getMessage());
            CLog.u("exception", e.getMessage());
            if (socket != null) {
                try {
                    socket.close();
                } catch (Exception ignored) {
                }
                socket = null;
            }

            try {
                // retryCount is incremented before the sleep, so retries wait 500, 1000 and 1500
                // ms and at most three are made. The counter is a field, so the limit spans every
                // connect call on this object, and each retry recurses on the calling thread,
                // blocking it while it sleeps.
                if (retryCount++ < RETRY_COUNT_MAX) {
                    Thread.sleep(retryCount * 500);
                    connect(pipeName);
                }
            } catch (InterruptedException e1) {
                // Restores the interrupt flag and gives up retrying.
                Thread.currentThread().interrupt();
                CLog.u("exception", e1.getMessage());
            }
        }
    }

    /**
     * Fire-and-forget: writes the frame, then sets the socket timeout, which then bounds the
     * blocking reads of tasks queued after it, such as those in writeTimeInfo.
     */
    public void writeOneShotFrameNum(final byte[] frameNumBytes, final int timeout) {
        service.submit(new Runnable() {
            @Override
            public void run() {
                if (socket == null || !socket.isConnected()) return;
                try {

                    CLog.i(TAG, "run: write oneshot frame num");

                    if (outputStream != null) {
                        outputStream.write(frameNumBytes);
                    }
                    socket.setSoTimeout(timeout);
                } catch (Exception e) {
                    e.printStackTrace();
                    CLog.u("exception", e.getMessage());
                }
            }
        });
    }

    /**
     * The Future yields the reply's value when its type is DIR_SCAN_DATA_TYPE. It yields null when
     * the socket is down, when the stream ends before 8 bytes, when another type arrives, or when
     * anything throws.
     */
    public Future<Integer> writeScanInfo(final byte[] scanBuffer) {
        return service.submit(new Callable<Integer>() {
            @Override
            public Integer call() {
                if (socket == null || !socket.isConnected()) return null;
                try {

                    CLog.d(TAG, "write_scan_info.begin");

                    if (outputStream != null) {
                        outputStream.write(scanBuffer);
                    }

                    if (inputStream != null) {
                        if (!readFully(inputStream, ackBuffer)) {
                            return null;
                        }
                    }

                    int[] result = byteToIntArray(ackBuffer);
                    CLog.d(TAG, "write_scan_info.end = " + result[1]);
                    if (result[0] == DIR_SCAN_DATA_TYPE) {
                        return result[1];
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    CLog.u("exception", e.getMessage());
                }
                return null;
            }
        });
    }

    /**
     * Sends the frame and reads two 8-byte replies. Each may carry a wakeup location (type 2) or a
     * one-shot mode (type 4) in either order, and the second reply overwrites the first when the
     * type repeats. Type 7 in the first reply is only logged.
     */
    public Future<Integer> writeTimeInfo(final byte[] timeBuffer) {
        return service.submit(new Callable<Integer>() {
            @Override
            public Integer call() {
                if (socket == null || !socket.isConnected()) {
                    return null;
                }
                try {

                    CLog.d(TAG, "loc.begin");

                    if (outputStream != null) {
                        outputStream.write(timeBuffer);
                    }

                    int loc1 = 0, mode1 = 0;
                    int locType1 = 0, locType2 = 0;

                    // Each read has its own try, so a timeout or end of stream on one leaves its
                    // values at 0 and still lets the other reply be read and a result be returned.
                    try {
                        if (inputStream == null) {
                            CLog.e(TAG, "inputStream is null");
                        } else {
                            if (!readFully(inputStream, locationBuffer)) {
                                throw new IOException("end of stream");
                            }
                            int[] result1 = byteToIntArray(locationBuffer);
                            locType1 = result1[0];
                            if (locType1 == DIR_WAKEUP_MSG_TYPE) {
                                loc1 = result1[1];
                            } else if (locType1 == DIR_ONESHOT_MODE_TYPE) {
                                mode1 = result1[1];
                            } else if (locType1 == DIR_STOP_RECORD_PCM) {
                                CLog.d(TAG, "local record pcm stopped!");
                            }
                        }
                    } catch (Exception e) {
                        CLog.e(TAG, "timeout to read first result");
                        CLog.u("exception", e.getMessage());
                    }

                    try {
                        if (inputStream != null) {
                            if (!readFully(inputStream, modeBuffer)) {
                                throw new IOException("end of stream");
                            }
                            int[] result2 = byteToIntArray(modeBuffer);
                            locType2 = result2[0];
                            if (locType2 == DIR_WAKEUP_MSG_TYPE) {
                                loc1 = result2[1];
                            } else if (locType2 == DIR_ONESHOT_MODE_TYPE) {
                                mode1 = result2[1];
                            }
                        } else {
                            CLog.e(TAG, "inputStream is null");
                        }
                    } catch (Exception e) {
                        CLog.e(TAG, "timeout to read second result");
                        CLog.u("exception", e.getMessage());
                    }


                    CLog.e(TAG, "firstType = " + locType1 + " secondType = " + locType2
                            + " location = " + loc1 + " mode = " + mode1);

                    // Location goes in the high 16 bits and mode in the low 16, e.g. location 90
                    // and mode 1 give 5,898,241.
                    return packedUnsigned1616(loc1, mode1) ;
                } catch (Exception e) {
                    CLog.u("exception", e.getMessage());
                }
                return null;
            }
        });
    }

    /**
     * Reads buf in the device's native byte order, four bytes per int, and drops any remainder; on
     * a little-endian device the bytes 03 00 00 00 05 00 00 00 give {3, 5}.
     */
    public static int[] byteToIntArray(byte[] buf) {
        ByteBuffer bb = ByteBuffer.allocate(buf.length); // 数组大小已知时候使用
        bb.order(ByteOrder.nativeOrder());
        bb.put(buf);
        // clear() 将 position 置为 0，limit 置为容量
        bb.clear();
        int[] retVal = new int[buf.length / 4];
        //将Buffer从字节类型转换为Int类型
        bb.asIntBuffer().get(retVal);
        return retVal;
    }

    /**
     * Loops because one read may return fewer bytes than asked for; returns false if the stream
     * ends before buf is full, and true at once for an empty buf.
     */
    private static boolean readFully(InputStream in, byte[] buf) throws IOException {
        int off = 0;
        while (off < buf.length) {
            int n = in.read(buf, off, buf.length - off);
            if (n < 0) {
                return false;
            }
            off += n;
        }
        return true;
    }

    private int packedUnsigned1616(int aHi, int aLo) {
        // & binds tighter than |, so only aLo is masked; aHi is shifted left by 16, which drops
        // its own top 16 bits.
        return aHi << 16 | aLo & RIGHT;
    }
}
