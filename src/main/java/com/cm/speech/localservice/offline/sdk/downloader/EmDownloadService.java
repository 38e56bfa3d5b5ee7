/*
 * Queues EmDownloadAction objects and runs them on a thread pool, using counter to cap how many
 * run at once at ThreadMax. push adds and pop removes queued actions, and each then calls _run,
 * which drains the queue while started is true and a slot is free. Each worker frees its slot and
 * calls _run again when it ends, so the queue keeps draining. stop only clears started: queued
 * actions stay queued, running ones continue, and submitted ones that have not begun return
 * without running.
 */
package com.cm.speech.localservice.offline.sdk.downloader;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class EmDownloadService {
    public static final int THREAD_MAX = 64;
    public final String TAG = "EmDownloadService";
    public final Queue<EmDownloadAction> downloadActions = new ConcurrentLinkedQueue<EmDownloadAction>();
    public final ExecutorService executorService;
    public final int ThreadMax;
    public AtomicInteger counter = new AtomicInteger(0);
    public volatile boolean started = false;

    /**
     * Clamps the limit, so 0 becomes 1 and 100 becomes 64.
     */
    public EmDownloadService(final int threadmax) {
        int t_max = threadmax;
        if (t_max < 1) {
            t_max = 1;
        } else if (t_max > THREAD_MAX) {
            t_max = THREAD_MAX;
        }
        ThreadMax = t_max;
        // The cached pool creates threads on demand; the concurrency limit comes from counter, not
        // from the pool.
        this.executorService = Executors.newCachedThreadPool();
    }

    /**
     * True while any part of this state is claimed or any action for it, matched by reference, is
     * still queued.
     */
    public boolean isDownloading(final EmDownloadState state) {
        if (state.hasPartsInDownloading()) return true;
        for (EmDownloadAction action : downloadActions) {
            if (action.state == state) return true;
        }
        return false;
    }

    public boolean isStarted() { return started; }

    public void pop(final EmDownloadAction action) {
        Log.d(TAG, "pop:action");
        _remove(action);
        _run();
    }

    public void push(final EmDownloadAction action) {
        Log.d(TAG, "push:action");
        downloadActions.offer(action);
        _run();
    }

    public void start() {
        Log.d(TAG, "start");
        if (started) return;
        started = true;
        _run();
    }

    public void stop() {
        Log.d(TAG, "stop");
        if (started == false) return;
        started = false;
    }

    public void pop(final Collection<EmDownloadAction> actions) {
        if (actions != null) {
            for (EmDownloadAction action : actions) {
                _remove(action);
            }
        }
        _run();
    }

    public void push(final Collection<EmDownloadAction> actions) {
        Log.d(TAG, "push:actions");
        for (EmDownloadAction action : actions) {
            downloadActions.offer(action);
        }
        _run();
    }

    /**
     * Only queued actions are removed; actions already handed to the pool keep running.
     */
    public void pop(final EmDownloadState state) {
        List<EmDownloadAction> list = new ArrayList<EmDownloadAction>();
        for (EmDownloadAction action : downloadActions) {
            if (action.state == state) {
                list.add(action);
            }
        }
        pop(list);
    }

    private void _remove(final EmDownloadAction action) {
        Log.d(TAG, "_remove action");
        downloadActions.remove(action);
    }

    /**
     * Synchronized so that the cap check and the increment in the Run constructor cannot
     * interleave across threads and exceed ThreadMax.
     */
    private synchronized void _run() {
        Log.d(TAG, "_run()" + downloadActions.size());
        while (started && !downloadActions.isEmpty() && counter.get() < ThreadMax) {
            EmDownloadAction act = downloadActions.poll();
            // A concurrent pop, which does not take this lock, can empty the queue between the
            // isEmpty check and poll.
            if (act == null) {
                break;
            }
            Log.d(TAG, "add to running:" + act.state.getTargetFile() + "::" + act.part);
            new Run(act);
        }
    }

    private class Run implements Runnable {
        public EmDownloadAction action;

        public Run(final EmDownloadAction _action) {
            this.action = _action;
            // When the part is already claimed, the action is dropped: it is not counted, not
            // submitted and not queued again. Length steps have no part and are always submitted.
            if (action.part != null && action.part.startDownload() == false) return;
            counter.incrementAndGet();
            executorService.submit(this);
        }

        @Override
        public void run() {
            Log.d(TAG, "start run");
            try {
                // Checked again because stop may come after submission.
                if (started == false) return;
                action.run();
            } finally {
                // In finally so the slot is freed even if the action throws, and then the queue is
                // drained again.
                counter.decrementAndGet();
                action = null;
                _run();
            }
        }

    }
}
