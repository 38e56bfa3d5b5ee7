/*
 * A cache callback that loads this key from the same cache once an operation completes, whatever
 * error it reports.
 */
package app.editor.model;

public class CacheLoadCallback
        implements ImageCache.CacheCallback {
    public final ImageCache cache;
    public final String key;

    public CacheLoadCallback(ImageCache cache, String key) {
        this.cache = cache;
        this.key = key;
    }

    @Override
    public void onComplete(CacheError error) {
        this.cache.load(this.key);
    }
}
