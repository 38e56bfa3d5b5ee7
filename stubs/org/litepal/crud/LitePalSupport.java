// Stand-in for LitePal (not served by Maven Central): only the members this app calls.
package org.litepal.crud;

/**
 * Base class of the app's table models. A model maps to the table named after its class; its
 * row id lives here (0 while the object has no row).
 */
public class LitePalSupport {
    long baseObjId;

    /** Inserts a new row, or updates this object's row when it has one. False when the write fails (e.g. a UNIQUE clash). */
    public boolean save() {
        return LitePalDb.get().save(this);
    }

    /** Deletes this object's row; returns the number of rows deleted (0 when it was never saved). */
    public int delete() {
        return LitePalDb.get().delete(this);
    }
}
