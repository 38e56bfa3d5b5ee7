/*
 * Keeps in-memory state for downloads in one shared instance: each download's Rx subscription,
 * listener and file path, all under one id. remove tears down an id everywhere, disposing its
 * subscription and clearing that id's key in DownloadPreferences.
 */
package app.net.download.cache;

import com.welnonix.lib_base.app.BaseApplication;

import app.logging.Logger2;
import app.net.download.listener.DownloadListener;
import app.net.download.prefs.DownloadPreferences;

import io.reactivex.disposables.Disposable;

import java.util.concurrent.ConcurrentHashMap;

public class DownloadCache {
    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    public static volatile DownloadCache instance;
    //具体的task任务
    public final ConcurrentHashMap<String, Disposable> tasks = new ConcurrentHashMap<>();
    public final ConcurrentHashMap<String, DownloadListener> listeners = new ConcurrentHashMap<>();
    public final ConcurrentHashMap<String, String> paths = new ConcurrentHashMap<>();

    public static DownloadCache getInstance() {
        // The second check under the lock keeps two racing threads from each building a cache.
        if (instance == null) {
            synchronized (DownloadCache.class) {
                if (instance == null) {
                    instance = new DownloadCache();
                }
            }
        }
        return instance;
    }

    public ConcurrentHashMap<String, Disposable> getTasks() {
        return tasks;
    }

    public ConcurrentHashMap<String, DownloadListener> getListeners() {
        return listeners;
    }

    public void putTask(String id, Disposable task) {
        tasks.put(id, task);
    }

    public void putPath(String id, String filePath) {
        paths.put(id, filePath);
    }

    public void putListener(String id, DownloadListener listener) {
        listeners.put(id, listener);
    }

    public String getPath(String id) {
        Logger2.logError("path Map %s", paths);
        return paths.get(id);
    }

    public void remove(String id) {
        // Disposing first stops the running download pipeline before its entries are dropped.
        Disposable task = tasks.get(id);
        if (task != null && !task.isDisposed()) {
            task.dispose();
        }
        tasks.remove(id);
        listeners.remove(id);
        paths.remove(id);
        DownloadPreferences.getInstance(BaseApplication.app).remove2(id);
    }
}
