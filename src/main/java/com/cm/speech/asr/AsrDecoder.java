/*
 * Base for a speech decoder that takes audio pushed in by sendData and decodes it on its own
 * background thread. Audio bytes are written into cycleBuffer's output stream. A BEGIN status
 * submits a task that hands the buffer's input stream to the subclass's onExecute, and an END
 * status closes the output stream so that the reader sees the end of audio. Subclasses push
 * decoded items with addResult, and callers pull them with getResult, which waits up to six
 * seconds each time. close runs onClose once, stops the executor and marks the decoder closed,
 * after which getResult throws.
 */
package com.cm.speech.asr;

import android.annotation.TargetApi;

import com.cm.speech.ashmem.log.CLog;
import com.cm.speech.http.Result;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class AsrDecoder implements IDecoder {
    public final String TAG ="AsrDecoder";
    /**
     * Each decoder instance has its own factory, so thread numbering restarts at 1 for every
     * instance.
     */
    public final ThreadFactory sThreadFactory = new ThreadFactory() {
        public final AtomicInteger mCount = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r,
                    "decoder #" + mCount.getAndIncrement());
        }
    };

    public String mCpid = null;

    public final String mSid;
    public final Map<String, Object> mParams;
    /**
     * Unbounded queue filled by addResult on the decode side and drained by getResult.
     */
    public final LinkedBlockingDeque<Result.JsonResult> mResults;
    public volatile boolean mIsClosed = false;

    public InputOutputBuffer cycleBuffer = null;
    public boolean mIsSubmitBeginCall;
    public ScheduledExecutorService executor;

    /**
     * 构造函数
     *
     * @param params request parameters
     * @param sid    session id
     * @throws Exception
     */
    @TargetApi(9)
    public AsrDecoder(Map<String, Object> params, String sid) throws Exception {
        cycleBuffer = new InputOutputBuffer(
                80000, "AsrDecoder");
        mResults = new LinkedBlockingDeque<>();
        mParams = params;
        mSid = sid;
        executor = Executors.newSingleThreadScheduledExecutor(sThreadFactory);
    }

    /**
     * 添加结果
     *
     * @param result result to add
     */
    public final void addResult(Result.JsonResult result) {
        if (result == null) return;
        // The first result that carries a non-null cpid fixes mCpid, and later results do not
        // change it.
        if (this.mCpid == null) this.mCpid = result.getCpid();
        mResults.offer(result);
    }

    /**
     * 关闭解码器
     */
    @Override
    public final synchronized void close() {
        // The flag makes repeated close calls do nothing after the first.
        if (!mIsClosed) {
            try {
                // A failing onClose is only printed, so the executor is still stopped and the flag
                // still set.
                onClose();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (executor != null) {
                // shutdownNow also interrupts a decode task that is already running.
                executor.shutdownNow();
                executor = null;
            }
            mIsClosed = true;
        }
    }

    public abstract void onClose() throws Exception;

    public String getCpid() {
        return ((this.mCpid == null) ? "" : this.mCpid);
    }

    /**
     * 获取结果
     *
     * @return the result
     * @throws Exception
     */
    @Override
    public Result.JsonResult getResult() throws Exception {
        if (mIsClosed) {
            throw new Exception(Er.setErrorInfo(Er.ErDescriptor.ERROR_DECODER_CLOSED));
        }
        // Returns null when nothing arrives within 6000 ms, so callers must handle null as well as
        // results.
        return mResults.poll(6000, TimeUnit.MILLISECONDS);
    }

    public abstract void onExecute(final InputStream is) throws Exception;

    /**
     * start
     */
    @Override
    public abstract void start();

    /**
     * 是否已经关闭
     *
     * @return true on closed
     */
    @Override
    public final boolean isClosed() {
        return mIsClosed;
    }

    public boolean isSilence = false;

    @Override
    public void silence() {
        isSilence = true;
    }

    /**
     * Static, so it holds the latest status passed to any decoder instance, not just this one.
     */
    public static SpeechStatus speechStatus;
    @Override
    public final synchronized void sendData( byte[] buffer, int offset, int length,SpeechStatus status) throws Exception {
        speechStatus = status;
        if (length > 0) {
            // Data is written before the status is handled, so bytes sent together with END reach
            // the buffer before its output stream is closed.
            final OutputStream os = cycleBuffer.asOutputStream();
            if (null != os) {
                try {
                    os.write(buffer, offset, length);
                } catch (IOException e) {
                    CLog.w(TAG, "" + e);
                }
            }
        }
        if (status == SpeechStatus.BEGIN) {
            CLog.i(TAG, "status.begin." + mIsClosed);
            // 未关闭时开启一个解码线程
            if (!mIsClosed) {
                // The executor has one thread, so a second BEGIN queues a task that starts only
                // after the first onExecute returns. close and this method share the lock, and
                // close sets mIsClosed, so a BEGIN after close never reaches the nulled executor.
                executor.submit(new StreamDecodeTask(cycleBuffer));
                mIsSubmitBeginCall = true;
            }
            return;
        }
        if (status == SpeechStatus.END && !mIsClosed) {
            //一定要关闭，不能再等待下一包。
            final OutputStream os = cycleBuffer.asOutputStream();
            if (null != os) {
                CLog.d(TAG, "close  OutputStream " + status);
                os.close();
            }
        }
    }

    //exe当前解码器的解码进程
    private class StreamDecodeTask implements Callable<Void> {
        public InputOutputBuffer cycleBuffer;

        public StreamDecodeTask(InputOutputBuffer cycleBuffer) throws IOException {
            if (null != cycleBuffer) {
                this.cycleBuffer = cycleBuffer;
            }
        }

        @Override
        public Void call() throws Exception {
            // Passes null when the task got no buffer, so onExecute must accept a null stream.
            if (null != cycleBuffer) {
                onExecute(cycleBuffer.asInputStream());
            } else {
                onExecute(null);
            }
            return null;
        }
    }
}
