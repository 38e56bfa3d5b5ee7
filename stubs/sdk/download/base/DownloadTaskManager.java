// Stand-in for the task registry of the Downloader library (package com.download.library; served
// by JitPack only, not by Maven Central): only the members this app calls, plus register so that
// cancel has tasks to stop.
package sdk.download.base;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Future;

public class DownloadTaskManager {
    private static final DownloadTaskManager INSTANCE = new DownloadTaskManager();

    private final Map<String, Future<?>> tasks = new HashMap<>();

    public static DownloadTaskManager getInstance() {
        return INSTANCE;
    }

    /** Keeps a running download under its URL. */
    public synchronized void register(String url, Future<?> task) {
        tasks.put(url, task);
    }

    /** Stops the download of url; false when none runs. */
    public synchronized boolean cancel(String url) {
        Future<?> task = tasks.remove(url);
        return task != null && task.cancel(true);
    }
}
