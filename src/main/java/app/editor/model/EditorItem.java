/*
 * One editor entry. index, count, title, url and summary are fixed at construction, and a bitmap
 * can be attached later.
 */
package app.editor.model;

import android.graphics.Bitmap;

public class EditorItem {
    public final int count;
    public final String title;
    public final int index;
    public final String summary;
    public final String url;
    /**
     * Null until setBitmap is called; the getter returns whatever was last set.
     */
    public Bitmap bitmap;

    public EditorItem(int index, int count, String title, String url, String summary) {
        this.index = index;
        this.count = count;
        this.title = title;
        this.url = url;
        this.summary = summary;
    }

    public Bitmap getBitmap() {
        return this.bitmap;
    }

    public String getUrl() {
        return this.url;
    }

    public int getCount() {
        return this.count;
    }

    public String getTitle() {
        return this.title;
    }

    public int getIndex() {
        return this.index;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
