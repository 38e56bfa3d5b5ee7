// Stand-in for LitePal (not served by Maven Central): the small ORM behind LitePal and
// LitePalSupport (not part of the library's API). Reads assets/litepal.xml, keeps one table per
// model class (named after the class, an "id" INTEGER PRIMARY KEY plus one column per field) and
// maps rows to objects by reflection. Values always go in as SQL parameters.
package org.litepal.crud;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Xml;

import org.litepal.annotation.Column;
import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class LitePalDb {
    private static Context appContext;
    private static LitePalDb instance;

    private final SQLiteOpenHelper helper;
    private final List<String> mappedClasses = new ArrayList<>();
    private final Map<Class<?>, List<Field>> columns = new HashMap<>();
    private final Set<Class<?>> ready = new HashSet<>();

    /** Called by LitePal.initialize: remembers the context; the database opens on first use. */
    public static synchronized void init(Context context) {
        Context app = context.getApplicationContext();
        appContext = app != null ? app : context;
        instance = null;
    }

    public static synchronized LitePalDb get() {
        if (instance == null) {
            if (appContext == null) {
                throw new IllegalStateException("LitePal.initialize(Context) was not called");
            }
            instance = new LitePalDb(appContext);
        }
        return instance;
    }

    private LitePalDb(Context context) {
        String dbName = null;
        int version = 1;
        try (InputStream in = context.getAssets().open("litepal.xml")) {
            XmlPullParser p = Xml.newPullParser();
            p.setInput(in, "UTF-8");
            for (int e = p.getEventType(); e != XmlPullParser.END_DOCUMENT; e = p.next()) {
                if (e != XmlPullParser.START_TAG) continue;
                if ("dbname".equals(p.getName())) {
                    dbName = p.getAttributeValue(null, "value");
                } else if ("version".equals(p.getName())) {
                    version = Integer.parseInt(p.getAttributeValue(null, "value").trim());
                } else if ("mapping".equals(p.getName())) {
                    mappedClasses.add(p.getAttributeValue(null, "class").trim());
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("cannot read assets/litepal.xml", e);
        }
        if (dbName == null || dbName.trim().isEmpty()) {
            throw new IllegalStateException("assets/litepal.xml has no <dbname value=...>");
        }
        dbName = dbName.trim();
        if (!dbName.endsWith(".db")) dbName += ".db";
        helper = new SQLiteOpenHelper(context, dbName, null, version) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /** Opens the database and makes sure the tables of all mapped classes (and of type) exist with all their columns. */
    private synchronized SQLiteDatabase db(Class<?> type) {
        SQLiteDatabase db = helper.getWritableDatabase();
        if (ready.isEmpty()) {
            for (String name : mappedClasses) {
                try {
                    ensureTable(db, Class.forName(name));
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException("litepal.xml maps a missing class " + name, e);
                }
            }
        }
        if (type != null) ensureTable(db, type);
        return db;
    }

    private void ensureTable(SQLiteDatabase db, Class<?> type) {
        if (!ready.add(type)) return;
        String table = table(type);
        Set<String> existing = new HashSet<>();
        try (Cursor c = db.rawQuery("PRAGMA table_info(" + quote(table) + ")", null)) {
            int nameIdx = c.getColumnIndexOrThrow("name");
            while (c.moveToNext()) existing.add(c.getString(nameIdx).toLowerCase());
        }
        if (existing.isEmpty()) {
            StringBuilder sql = new StringBuilder("CREATE TABLE ").append(quote(table))
                    .append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field f : fields(type)) {
                sql.append(", ").append(quote(f.getName())).append(' ').append(sqlType(f.getType()));
                if (isUnique(f)) sql.append(" UNIQUE");
            }
            db.execSQL(sql.append(')').toString());
            return;
        }
        // A newer model version may have added fields: add their columns (UNIQUE through an index,
        // since SQLite cannot add a UNIQUE column).
        for (Field f : fields(type)) {
            if (existing.contains(f.getName().toLowerCase())) continue;
            db.execSQL("ALTER TABLE " + quote(table) + " ADD COLUMN " + quote(f.getName()) + " " + sqlType(f.getType()));
            if (isUnique(f)) {
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS " + quote(table + "_" + f.getName() + "_unique")
                        + " ON " + quote(table) + " (" + quote(f.getName()) + ")");
            }
        }
    }

    private static boolean isUnique(Field f) {
        Column c = f.getAnnotation(Column.class);
        return c != null && c.unique();
    }

    private static String table(Class<?> type) {
        return type.getSimpleName();
    }

    private static String quote(String name) {
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }

    /** The mapped fields of type and its superclasses below LitePalSupport. */
    private synchronized List<Field> fields(Class<?> type) {
        List<Field> list = columns.get(type);
        if (list != null) return list;
        list = new ArrayList<>();
        for (Class<?> c = type; c != null && c != LitePalSupport.class && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic()) continue;
                Column col = f.getAnnotation(Column.class);
                if (col != null && col.ignore()) continue;
                if (sqlType(f.getType()) == null) continue;
                if (f.getName().equalsIgnoreCase("id") || f.getName().equalsIgnoreCase("_id")) continue;
                f.setAccessible(true);
                list.add(f);
            }
        }
        columns.put(type, list);
        return list;
    }

    private static String sqlType(Class<?> t) {
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class
                || t == short.class || t == Short.class || t == byte.class || t == Byte.class
                || t == boolean.class || t == Boolean.class || t == Date.class) return "INTEGER";
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) return "REAL";
        if (t == String.class || t == char.class || t == Character.class) return "TEXT";
        if (t == byte[].class) return "BLOB";
        return null;
    }

    private ContentValues values(Object model) {
        ContentValues cv = new ContentValues();
        try {
            for (Field f : fields(model.getClass())) {
                Object v = f.get(model);
                String k = f.getName();
                if (v == null) cv.putNull(k);
                else if (v instanceof Boolean) cv.put(k, (Boolean) v ? 1 : 0);
                else if (v instanceof Date) cv.put(k, ((Date) v).getTime());
                else if (v instanceof Character) cv.put(k, v.toString());
                else if (v instanceof Integer) cv.put(k, (Integer) v);
                else if (v instanceof Long) cv.put(k, (Long) v);
                else if (v instanceof Short) cv.put(k, (Short) v);
                else if (v instanceof Byte) cv.put(k, (Byte) v);
                else if (v instanceof Float) cv.put(k, (Float) v);
                else if (v instanceof Double) cv.put(k, (Double) v);
                else if (v instanceof byte[]) cv.put(k, (byte[]) v);
                else cv.put(k, v.toString());
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return cv;
    }

    boolean save(LitePalSupport model) {
        Class<?> type = model.getClass();
        SQLiteDatabase db = db(type);
        ContentValues cv = values(model);
        if (model.baseObjId > 0) {
            int n = db.update(quote(table(type)), cv, "id = ?", new String[]{String.valueOf(model.baseObjId)});
            if (n > 0) return true;
        }
        long id = db.insert(quote(table(type)), null, cv);
        if (id == -1) return false;
        model.baseObjId = id;
        setIdField(model, id);
        return true;
    }

    int delete(LitePalSupport model) {
        if (model.baseObjId <= 0) return 0;
        Class<?> type = model.getClass();
        int n = db(type).delete(quote(table(type)), "id = ?", new String[]{String.valueOf(model.baseObjId)});
        model.baseObjId = 0;
        return n;
    }

    /** DELETE with an optional where clause: conditions[0] is the clause, the rest its ? values. */
    public int deleteAll(Class<?> type, String... conditions) {
        String where = conditions != null && conditions.length > 0 ? conditions[0] : null;
        return db(type).delete(quote(table(type)), where, args(conditions));
    }

    /**
     * SELECT rows of type. conditions as in deleteAll; order is an ORDER BY clause or null (row
     * id order); limit is a LIMIT clause or null.
     */
    public <T> List<T> query(Class<T> type, String[] conditions, String order, String limit) {
        String where = conditions != null && conditions.length > 0 ? conditions[0] : null;
        List<Field> fs = fields(type);
        String[] cols = new String[fs.size() + 1];
        cols[0] = "id";
        for (int i = 0; i < fs.size(); i++) cols[i + 1] = quote(fs.get(i).getName());
        List<T> out = new ArrayList<>();
        try (Cursor c = db(type).query(quote(table(type)), cols, where, args(conditions), null, null,
                order != null ? order : "id", limit)) {
            while (c.moveToNext()) out.add(toObject(type, fs, c));
        }
        return out;
    }

    private static String[] args(String[] conditions) {
        if (conditions == null || conditions.length < 2) return null;
        return Arrays.copyOfRange(conditions, 1, conditions.length);
    }

    private <T> T toObject(Class<T> type, List<Field> fs, Cursor c) {
        try {
            Constructor<T> ctor = type.getDeclaredConstructor();
            ctor.setAccessible(true);
            T obj = ctor.newInstance();
            long id = c.getLong(0);
            ((LitePalSupport) obj).baseObjId = id;
            setIdField(obj, id);
            for (int i = 0; i < fs.size(); i++) {
                int col = i + 1;
                if (c.isNull(col)) {
                    if (!fs.get(i).getType().isPrimitive()) fs.get(i).set(obj, null);
                    continue;
                }
                fs.get(i).set(obj, read(fs.get(i).getType(), c, col));
            }
            return obj;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot build " + type.getName() + " from a row", e);
        }
    }

    private static Object read(Class<?> t, Cursor c, int col) {
        if (t == int.class || t == Integer.class) return c.getInt(col);
        if (t == long.class || t == Long.class) return c.getLong(col);
        if (t == short.class || t == Short.class) return c.getShort(col);
        if (t == byte.class || t == Byte.class) return (byte) c.getInt(col);
        if (t == boolean.class || t == Boolean.class) return c.getInt(col) != 0;
        if (t == float.class || t == Float.class) return c.getFloat(col);
        if (t == double.class || t == Double.class) return c.getDouble(col);
        if (t == Date.class) return new Date(c.getLong(col));
        if (t == char.class || t == Character.class) {
            String s = c.getString(col);
            return s.isEmpty() ? '\0' : s.charAt(0);
        }
        if (t == byte[].class) return c.getBlob(col);
        return c.getString(col);
    }

    /** A model may declare its own long/int "id" field: it mirrors the row id. */
    private static void setIdField(Object model, long id) {
        for (Class<?> c = model.getClass(); c != null && c != LitePalSupport.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers())) continue;
                if (!f.getName().equalsIgnoreCase("id") && !f.getName().equalsIgnoreCase("_id")) continue;
                try {
                    f.setAccessible(true);
                    if (f.getType() == long.class || f.getType() == Long.class) f.set(model, id);
                    else if (f.getType() == int.class || f.getType() == Integer.class) f.set(model, (int) id);
                } catch (IllegalAccessException ignored) {
                }
                return;
            }
        }
    }
}
