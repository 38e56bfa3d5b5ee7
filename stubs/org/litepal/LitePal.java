// Stand-in for LitePal (not served by Maven Central): only the members this app calls.
package org.litepal;

import android.content.Context;

import org.litepal.crud.LitePalDb;

import java.util.List;

/** Entry point: initialize once with a Context, then query the model tables. */
public class LitePal {
    private LitePal() {
    }

    /** Remembers the context; the database named in assets/litepal.xml opens on first use. */
    public static void initialize(Context context) {
        LitePalDb.init(context);
    }

    /** Starts a query: conditions[0] is the where clause with ? marks, the rest are their values. */
    public static FluentQuery where(String... conditions) {
        return new FluentQuery().where(conditions);
    }

    /** All rows of the model's table, in row id order. */
    public static <T> List<T> findAll(Class<T> modelClass) {
        return LitePalDb.get().query(modelClass, null, null, null);
    }

    /** Deletes the rows matching the optional conditions (none: all rows); returns how many. */
    public static int deleteAll(Class<?> modelClass, String... conditions) {
        return LitePalDb.get().deleteAll(modelClass, conditions);
    }
}
