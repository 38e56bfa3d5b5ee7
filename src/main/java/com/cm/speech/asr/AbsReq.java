/*
 * Base for a request that runs once on a worker thread and reports progress as Info objects in a
 * blocking queue. run posts "enter", calls the subclass's onExecute unless the request has been
 * canceled, then posts "exit", carrying the exception if one was thrown. A consumer calls notice,
 * which blocks until the next Info arrives. cancel can run from another thread: it sets the
 * volatile flags and clears the shared AudioQueue. When forced, it also interrupts the thread
 * currently inside run, which run records while executing.
 */
package com.cm.speech.asr;

import com.cm.speech.ashmem.log.CLog;

import app.speech.audio.AudioQueue;

import java.util.Map;
import java.util.concurrent.BlockingDeque;
import java.util.concurrent.LinkedBlockingDeque;

public abstract class AbsReq implements IReq {
    public final BlockingDeque<Info> infoList = new LinkedBlockingDeque<>();
    public volatile boolean isCanceled;
    public volatile boolean isForceCanceled;
    public Map<String, Object> mParams;
    public final String argsDefineFile = "args-config.xml";
    public volatile Thread workingThread;
    private final Object workingThreadLock = new Object();
    public final Console mConsole;
    public final String tag;
    public final String userArgsString;

    public abstract byte[] getLicenseInfo();

    public AbsReq(final Console console, String tag, String userArgsString) {
        this.mConsole = console;
        this.tag = tag;
        this.userArgsString = userArgsString;
    }


    public final void addInfo(Info info) throws Exception {
        try {
            infoList.put(info);
        }catch (Exception e) {
            CLog.u("exception", e.getMessage());
        }
    }


    @Override
    public final Info notice() {
        try {
            return infoList.take();
        } catch (InterruptedException e) {
            CLog.u("exception", e.getMessage());
        }
        // Reached only if the wait is interrupted, so callers must handle a null Info.
        return null;
    }

    @Override
    public final void cancel(final boolean force) {
        CLog.d(tag, "cancel ,force=" + force);
        isCanceled = true;
        isForceCanceled = force;
        AudioQueue.getInstance().clear();
        // The lock makes sure the thread is interrupted only while run still owns it; run clears
        // the field under the same lock on the way out.
        if (force) {
            synchronized (workingThreadLock) {
                Thread thread = workingThread;
                if (thread != null) {
                    thread.interrupt();
                }
            }
        }
        onCancel(force);
    }

    public final boolean isCanceled() {
        return isCanceled;
    }

    public final boolean isForceCanceled() {
        return isForceCanceled;
    }

    public abstract void onExecute();

    public abstract void onCancel(boolean force);

    @Override
    public final void run() {
        // A request canceled before it starts posts neither "enter" nor "exit".
        if (isCanceled()) {
            return;
        }

        try {
            addInfo(
                    new Info("enter", null)
            );

            workingThread = Thread.currentThread();
            workingThread.isInterrupted();
            if (!isCanceled() && !isForceCanceled()) {
                onExecute();
            }

            addInfo(
                    new Info("exit", null)
            );
        } catch (Exception e) {
            CLog.u("exception", e.getMessage());
            try {
                addInfo(
                    new Info("exit", e)
            );
            }catch (Exception e1) {
                e1.printStackTrace();
            }
        } finally {
            synchronized (workingThreadLock) {
                workingThread = null;
            }
        }
    }
}
