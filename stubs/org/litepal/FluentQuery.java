// Stand-in for LitePal (not served by Maven Central): only the members this app calls.
package org.litepal;

import org.litepal.crud.LitePalDb;

import java.util.List;

/** A query being built by LitePal.where(...).order(...) and run by a find method. */
public class FluentQuery {
    private String[] conditions;
    private String order;

    FluentQuery() {
    }

    FluentQuery where(String... conditions) {
        this.conditions = conditions;
        return this;
    }

    /** ORDER BY clause, e.g. "timestamp desc". */
    public FluentQuery order(String column) {
        this.order = column;
        return this;
    }

    /** The matching rows (an empty list when none match). */
    public <T> List<T> find(Class<T> modelClass) {
        return LitePalDb.get().query(modelClass, conditions, order, null);
    }

    /** The first matching row in the query's order (row id order when none is set), or null. */
    public <T> T findFirst(Class<T> modelClass) {
        List<T> list = LitePalDb.get().query(modelClass, conditions, order, "1");
        return list.isEmpty() ? null : list.get(0);
    }

    /** The last matching row in the query's order (row id order when none is set), or null. */
    public <T> T findLast(Class<T> modelClass) {
        if (order == null) {
            List<T> list = LitePalDb.get().query(modelClass, conditions, "id DESC", "1");
            return list.isEmpty() ? null : list.get(0);
        }
        List<T> list = LitePalDb.get().query(modelClass, conditions, order, null);
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }
}
