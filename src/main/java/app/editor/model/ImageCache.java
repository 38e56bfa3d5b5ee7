package app.editor.model;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Editor images kept as files in one folder (one file per key) and, once loaded, in memory.
 */
public class ImageCache {

    /** Told when a cache operation ends; error is null on success. */
    public interface CacheCallback {
        void onComplete(CacheError error);
    }

    private final File dir;
    private final Map<String, Bitmap> memory = new HashMap<>();

    public ImageCache(File dir) {
        this.dir = dir;
    }

    /** Reads the key's file into memory; false when there is no readable image. */
    public synchronized boolean load(String key) {
        Bitmap bitmap = BitmapFactory.decodeFile(new File(dir, key).getPath());
        if (bitmap == null) {
            return false;
        }
        memory.put(key, bitmap);
        return true;
    }

    public synchronized Bitmap get(String key) {
        return memory.get(key);
    }

    /** Drops the key from memory and deletes its file. */
    public synchronized void remove(String key) {
        memory.remove(key);
        new File(dir, key).delete();
    }
}
