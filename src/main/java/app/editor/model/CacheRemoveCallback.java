/*
 * A cache callback that removes this key from the same cache once an operation completes, whatever
 * error it reports.
 */
package app.editor.model;

public class CacheRemoveCallback
        implements ImageCache.CacheCallback {
    public final ImageCache cache;
    public final String key;

    public CacheRemoveCallback(ImageCache cache, String key) {
        this.cache = cache;
        this.key = key;
    }

    @Override
    public void onComplete(CacheError error) {
        this.cache.remove(this.key);
    }
}
