package app.lib.common.http.download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.http.HttpManager;
import app.lib.common.http.direct.DirectRequester;
import app.lib.common.http.direct.callback.ResultCallback;
import app.net.api.ApiService;
import app.net.download.cache.DownloadCache;
import app.net.download.listener.DownloadListener;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.ResponseBody;

/**
 * Downloads a file to a folder (through ApiService.download) and uploads one, reporting to a
 * DownloadListener; running tasks are kept in DownloadCache under their id.
 */
public class DownloadManager {

    private static DownloadManager instance;

    public static synchronized DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    public void download(String id, String url, String dir, String name, DownloadListener listener) {
        DownloadCache cache = DownloadCache.getInstance();
        cache.remove(id);
        cache.putListener(id, listener);
        listener.onStart(url);
        Disposable task = HttpManager.getInstance().create(ApiService.class)
                .download(new HashMap<>(), url)
                .subscribeOn(Schedulers.io())
                .flatMap(body -> Observable.<Object[]>create(emitter -> {
                    File folder = new File(dir);
                    folder.mkdirs();
                    File target = new File(folder, name);
                    long total = body.contentLength();
                    long current = 0;
                    int lastPercent = -1;
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(target)) {
                        byte[] buffer = new byte[8192];
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                            current += read;
                            int percent = total > 0 ? (int) (current * 100 / total) : 0;
                            if (percent != lastPercent) {
                                lastPercent = percent;
                                emitter.onNext(new Object[]{percent, total, current, false});
                            }
                        }
                    }
                    emitter.onNext(new Object[]{100, total, current, true, target.getAbsolutePath()});
                    emitter.onComplete();
                }))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(step -> {
                    listener.onProgress(url, (Integer) step[0]);
                    listener.onDownloading(url, (Long) step[1], (Long) step[2], (Boolean) step[3]);
                    if ((Boolean) step[3]) {
                        cache.putPath(id, (String) step[4]);
                        cache.getTasks().remove(id);
                        listener.onFinished(url, (String) step[4]);
                    }
                }, error -> {
                    cache.getTasks().remove(id);
                    listener.onFailed(url, error);
                });
        cache.putTask(id, task);
    }

    public void upload(String url, String username, String filepath, String filename, DownloadListener listener) {
        listener.onStart(url);
        DirectRequester.request(url, Object.class, new ResultCallback<Object>() {
            @Override
            public void fillParams(Map<String, String> params) {
                params.put("username", username);
            }

            @Override
            public void fillFiles(Map<String, File> files) {
                files.put("file", new File(filepath, filename));
            }

            @Override
            public void onProgress(Object tag, int percent, long total, boolean done) {
                listener.onProgress(url, percent);
            }

            @Override
            public void onSuccess(Object item) {
                listener.onFinished(url, new File(filepath, filename).getAbsolutePath());
            }

            @Override
            public void onError(Throwable e) {
                listener.onFailed(url, e);
            }
        });
    }

    public void cancelAll() {
        DownloadCache cache = DownloadCache.getInstance();
        for (String id : new ArrayList<>(cache.getTasks().keySet())) {
            cache.remove(id);
        }
    }
}
