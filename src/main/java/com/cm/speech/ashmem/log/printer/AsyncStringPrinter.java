package com.cm.speech.ashmem.log.printer;

import android.util.Log;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class AsyncStringPrinter extends StringPrinter {
    public static final String TAG = "AsyncStringPrinter";

    /**
     * A single static worker and queue serve every AsyncStringPrinter instance, so all their
     * output is written in enqueue order on one thread.
     */
    public static Worker mWorker = new Worker();

    @Override
    public final void println(int level, String msg) {
        // Levels above Log.ERROR are written at once on the caller's thread, bypassing the queue.
        if (level > Log.ERROR) {
            doPrintln(msg);
        } else {
            // The thread is started before enqueueing so a message never waits on a thread that is
            // not running.
            mWorker.tryStart();
            mWorker.enqueue(this, msg);
        }
    }

    public abstract void doPrintln(String msg);

    private static class PrintMsg {
        public AsyncStringPrinter mPrinter;
        public String mLog;

        public PrintMsg(AsyncStringPrinter printer, String msg) {
            mPrinter = printer;
            mLog = msg;
        }
    }

    private static class Worker implements Runnable {
        public BlockingQueue<PrintMsg> mLogQueue = null;
        public final AtomicBoolean mIsStarted = new AtomicBoolean(false);
        public int mAsyncCount = 0;

        public Worker() {
            // Unbounded queue: put never blocks, and the backlog grows without limit while the
            // writer lags.
            mLogQueue = new LinkedBlockingDeque<>(); // 无界队列
        }

        private void enqueue(AsyncStringPrinter printer, String msg) {
            try {
                mLogQueue.put(new PrintMsg(printer, msg));
            } catch (InterruptedException e) {
                // ignore 正常不会出现
                e.printStackTrace();
            }
        }

        private void tryStart() {
            // The lock keeps the start check and the reset in run() from interleaving, so at most
            // one writer thread runs.
            synchronized (mIsStarted) {
                if (!mIsStarted.getAndSet(true)) {
                    Thread logWriter = new Thread(this);
                    logWriter.setPriority(Thread.MIN_PRIORITY);
                    logWriter.setName(TAG + "-" + (++mAsyncCount));
                    logWriter.start();
                    Log.d(TAG, "Start Writer Thread! " + logWriter.getName());
                }
            }
        }

        @Override
        public void run() {
            Log.d(TAG, "Writer Thread Start! ");
            try {
                while (true) {
                    // take blocks and never returns null, so the loop ends only on interruption.
                    PrintMsg msg = mLogQueue.take(); // 只在 mLogQueue 的无界队列情况下如此实现
                    if (msg == null) {
                        break;
                    } else {
                        msg.mPrinter.doPrintln(msg.mLog);
                    }
                }
            } catch (InterruptedException e) {
                Log.w(TAG, "Poll Log Failed! ", e);
            }
            // Clearing the flag lets the next println start a new thread, named with the next
            // count.
            synchronized (mIsStarted) {
                mIsStarted.set(false);
            }
            Log.d(TAG, "Writer Thread Exit! ");
        }
    }
}
