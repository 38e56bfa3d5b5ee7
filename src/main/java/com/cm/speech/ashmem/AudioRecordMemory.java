/*
 * Captures microphone PCM on a dedicated high-priority thread and stores it in an ashmem
 * MemoryFile used as a ring buffer of MEMORY_CACHE_SIZE bytes, from which read() hands data to a
 * consumer. The mic thread advances writePos and the reader advances readPos. Both are running
 * byte counts that are turned into offsets with modulo, and fixPos pulls both back by one full
 * buffer when the reader reaches the end. A second thread polls a flag file every 5 s. While that
 * file exists, the mic thread also appends each chunk to a PCM dump file.
 */
package com.cm.speech.ashmem;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.MemoryFile;
import android.os.Process;

import com.cm.speech.ashmem.log.CLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class AudioRecordMemory implements Runnable {

    public final String TAG = "AudioRecordMemory";
    public final int RECORD_BUFFER_SIZE = 1024 * 2;
    /**
     * 2,048,000 bytes, a whole number of 2048-byte record chunks.
     */
    public final int MEMORY_CACHE_SIZE = RECORD_BUFFER_SIZE * 1000;
    /**
     * Evaluates to 1,920,000 bytes; run() logs once each time its running byte total reaches this
     * and then resets the total.
     */
    public static final int BYTE_COUNT_HALF_MINUTE = 1024 * 2 * 30 * 1000 / 32;

    public AudioRecord mAudioRecord;
    public volatile boolean isClosed;
    public int readByteCount = 0;

    public MemoryFile memoryFile;
    /**
     * Running counts of bytes consumed and produced; writePos - readPos is the unread amount.
     * Increments happen under this object's lock so they cannot interleave with fixPos.
     */
    public volatile int readPos = 0;
    public volatile int writePos = 0;

    public FileOutputStream fileOutputStream;

    public Thread threadMic;

    public volatile boolean enableWritePcm = false;


    /**
     * Polls every 5 s and copies the flag file's presence into enableWritePcm, which run() checks
     * for each chunk; it stops once close() sets isClosed or the sleep is interrupted.
     */
    public Runnable checkoutWritePcmFlag = new Runnable() {
        @Override
        public void run() {
            try {
                while (!isClosed) {
                    File writePcmFlagFile = new File("/sdcard/write_pcm_flag");
                    if (writePcmFlagFile.exists()) {
                        CLog.d(TAG, "file exists");
                    } else {
                        CLog.d(TAG, "file is not exists");
                    }
                    enableWritePcm = writePcmFlagFile.exists();

                    Thread.sleep(5000); // 休眠 5s
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
                CLog.u("exception", e.getMessage());
            }

        }
    };

    @SuppressWarnings("WeakerAccess")
    public AudioRecordMemory(int sampleRate, boolean isStereo) throws Exception {
        fileOutputStream = new FileOutputStream("/sdcard/asr_sdk.pcm");
        int audioChannel;
        if (isStereo) {
            audioChannel = AudioFormat.CHANNEL_IN_STEREO;
        } else {
            audioChannel = AudioFormat.CHANNEL_IN_MONO;
        }
        // 160000 is the requested internal buffer size in bytes; recording starts right away so
        // run() sees RECORDSTATE_RECORDING and enters its loop.
        mAudioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC,
                sampleRate,
                audioChannel,
                AudioFormat.ENCODING_PCM_16BIT,
                160000);

        mAudioRecord.startRecording();

        this.readPos = 0;
        this.writePos = 0;

        // The memory file and isClosed are set before the mic thread starts, because run() writes
        // into memoryFile and checks isClosed from its first pass.
        this.memoryFile = new MemoryFile("RecordMemory", MEMORY_CACHE_SIZE);

        isClosed = false;

        threadMic = new Thread(this, "mic-recording");
        threadMic.setPriority(Thread.MAX_PRIORITY);
        threadMic.start();

        Thread checkoutPcmFlagThread = new Thread(checkoutWritePcmFlag, "write_flag");
        checkoutPcmFlagThread.start();

        CLog.e(TAG, "create!");
    }

    private synchronized void fixPos() {
        // Both positions move back together once the reader reaches the end, so unread audio
        // past the writer's wrap stays readable.
        if (this.readPos == MEMORY_CACHE_SIZE) {
            this.readPos = 0;
            // E.g. readPos 2,048,000 and writePos 2,050,048 become 0 and 2,048, which keeps the
            // 2,048 unread bytes.
            this.writePos -= MEMORY_CACHE_SIZE;
        }
    }

    /**
     * Sets isClosed first so both polling loops exit, then releases the recorder and interrupts
     * the mic thread before freeing the shared memory and the dump file.
     */
    public void close() {
        isClosed = true;
        mAudioRecord.release();
        threadMic.interrupt();
        memoryFile.close();
        try {
            fileOutputStream.close();
        } catch (IOException e) {
            CLog.u("exception", e.getMessage());
        }

        CLog.e(TAG, "close!");
    }

    /**
     * Blocks, polling every 10 ms, until at least bytes unread bytes exist, then copies them from
     * ring offset readPos % MEMORY_CACHE_SIZE into buffer at offset; returns the count read, or -1
     * if anything threw.
     */
    public int read(byte[] buffer, int offset, int bytes) throws IOException {
        int readCount = -1;
        try {
            // 检查不能读过头
            while (readPos + bytes > writePos) {
                // Calling fixPos while waiting lets the positions rebase even when no new data
                // arrives.
                fixPos();

                // 没有新数据，等10ms
                Thread.sleep(10);
            }

            int realReadPos = readPos % MEMORY_CACHE_SIZE;
            readCount = memoryFile.readBytes(buffer, realReadPos, offset, bytes);

            if (readCount > 0) {
                synchronized (this) {
                    this.readPos += readCount;
                }
            }

            fixPos();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return readCount;
    }


    @Override
    public void run() {
        // raise thread priority
        Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);

        boolean recordRunning = mAudioRecord != null && mAudioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING;

        CLog.d(TAG, "start recording recordRunning: " + recordRunning + " isClosed: " + isClosed);

        byte[] rawBytes = new byte[RECORD_BUFFER_SIZE];
        while (recordRunning && !isClosed) {
            try {
                // Blocking read of up to 2048 bytes; a negative count is an error code that is
                // still added to readByteCount before the check below ends the loop.
                int readCount = mAudioRecord.read(rawBytes, 0, rawBytes.length);
                if (readCount > 0) {
                    // Rebase first so the ring offset is taken from an up-to-date writePos.
                    fixPos();

                    int realWritePos = writePos % MEMORY_CACHE_SIZE;

                    this.memoryFile.writeBytes(rawBytes, 0, realWritePos, readCount);

                    synchronized (this) {
                        this.writePos += readCount;
                    }

                    if (enableWritePcm) {
                        fileOutputStream.write(rawBytes, 0, readCount);
                        fileOutputStream.flush();
                    }
                }
                readByteCount += readCount;
                if (readByteCount >= BYTE_COUNT_HALF_MINUTE) { // 每读取约半分钟的数据打印一次日志
                    CLog.d(TAG, "read byte count = " + readCount);
                    readByteCount = 0;
                }
                if (readCount < 0) {
                    CLog.e(TAG, "AudioRecord read failure! read count = " + readCount);
                    break;
                }

            } catch (Exception e) {
                CLog.e(TAG, "AudioRecord failure!");
                e.printStackTrace();
            }
        }

        CLog.d(TAG, "quit recording recordRunning: " + recordRunning + " isClosed: " + isClosed);
    }


}
