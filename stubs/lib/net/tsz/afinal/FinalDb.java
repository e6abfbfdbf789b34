// Replacement for the afinal library (net.tsz.afinal, not served by any registry): FinalDb, a small
// object store over android.database.sqlite.
package net.tsz.afinal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import net.tsz.afinal.annotation.sqlite.Id;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stores objects in the database file context.getDatabasePath(name). Table = simple class name; one
 * column per non-static, non-transient field (of the class and its superclasses) of type int, long,
 * float, double, boolean (0/1) or String, or their wrappers; column = field name. The id field (the
 * one annotated {@link Id}, else the field named "id") is the primary key, in column Id.column() when
 * given. A table is created if missing when its class is first used. Lists returned are ArrayLists.
 */
public class FinalDb {
    private static final String TAG = "FinalDb";
    /** One open connection per database file, shared by all instances. */
    private static final Map<String, SQLiteDatabase> OPEN = new HashMap<>();
    private final File file;
    private final boolean debug;
    private final Set<Class<?>> checked = new HashSet<>();

    private FinalDb(File file, boolean debug) {
        this.file = file;
        this.debug = debug;
    }

    /**
     * The file is opened at first use (so it may be put in place after create). version and updateListener are not used: tables are only
     * created, never migrated.
     */
    public static FinalDb create(Context context, String dbName, boolean isDebug, int version, Object updateListener) {
        return new FinalDb(context.getDatabasePath(dbName), isDebug);
    }

    /** Inserts obj. An int/long id of 0 (or null) is left to SQLite and the assigned id is set back. */
    public void save(Object obj) {
        Class<?> c = obj.getClass();
        SQLiteDatabase d = open(c);
        ContentValues cv = values(obj);
        Field id = idField(c);
        boolean auto = false;
        if (id != null && isNumeric(id.getType())) {
            Object v = get(id, obj);
            if (v == null || ((Number) v).longValue() == 0) {
                cv.remove(q(column(id)));
                auto = true;
            }
        }
        long row = d.insert(c.getSimpleName(), null, cv);
        if (debug) {
            Log.d(TAG, "insert " + c.getSimpleName() + " " + cv + " -> " + row);
        }
        if (auto && row != -1) {
            set(id, obj, id.getType() == long.class || id.getType() == Long.class ? (Object) row : (Object) (int) row);
        }
    }

    /** Updates the row with obj's id. */
    public void update(Object obj) {
        Class<?> c = obj.getClass();
        SQLiteDatabase d = open(c);
        Field id = idField(c);
        ContentValues cv = values(obj);
        cv.remove(q(column(id)));
        d.update(c.getSimpleName(), cv, q(column(id)) + "=?", new String[] { String.valueOf(get(id, obj)) });
    }

    /** Deletes the row with obj's id. */
    public void delete(Object obj) {
        Class<?> c = obj.getClass();
        Field id = idField(c);
        open(c).delete(c.getSimpleName(), q(column(id)) + "=?", new String[] { String.valueOf(get(id, obj)) });
    }

    public <T> List<T> findAll(Class<T> clazz) {
        return query(clazz, "SELECT * FROM " + clazz.getSimpleName(), null);
    }

    /** where is used as written; it may end with "order by ..." and a ';'. */
    public <T> List<T> findAllByWhere(Class<T> clazz, String where) {
        String w = where.trim();
        while (w.endsWith(";")) {
            w = w.substring(0, w.length() - 1).trim();
        }
        return query(clazz, "SELECT * FROM " + clazz.getSimpleName() + " WHERE " + w, null);
    }

    /** The row whose id equals id (a String or a number), or null. */
    public <T> T findById(Object id, Class<T> clazz) {
        List<T> list = query(clazz, "SELECT * FROM " + clazz.getSimpleName() + " WHERE "
                + q(column(idField(clazz))) + "=?", new String[] { String.valueOf(id) });
        return list.isEmpty() ? null : list.get(0);
    }

    private SQLiteDatabase open(Class<?> clazz) {
        SQLiteDatabase db;
        synchronized (OPEN) {
            db = OPEN.get(file.getPath());
            if (db == null || !db.isOpen()) {
                file.getParentFile().mkdirs();
                db = SQLiteDatabase.openOrCreateDatabase(file, null);
                OPEN.put(file.getPath(), db);
            }
        }
        synchronized (checked) {
            if (!checked.add(clazz)) {
                return db;
            }
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + clazz.getSimpleName() + " (");
            Field id = idField(clazz);
            boolean first = true;
            for (Field f : fields(clazz)) {
                sql.append(first ? "" : ", ").append(q(column(f))).append(' ');
                first = false;
                Class<?> t = f.getType();
                if (f.equals(id)) {
                    sql.append(isNumeric(t) ? "INTEGER PRIMARY KEY" : "TEXT PRIMARY KEY");
                } else if (t == String.class) {
                    sql.append("TEXT");
                } else if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
                    sql.append("REAL");
                } else {
                    sql.append("INTEGER");
                }
            }
            sql.append(')');
            if (debug) {
                Log.d(TAG, sql.toString());
            }
            db.execSQL(sql.toString());
        }
        return db;
    }

    private <T> List<T> query(Class<T> clazz, String sql, String[] args) {
        if (debug) {
            Log.d(TAG, sql);
        }
        List<T> list = new ArrayList<>();
        try (Cursor cursor = open(clazz).rawQuery(sql, args)) {
            List<Field> fields = fields(clazz);
            while (cursor.moveToNext()) {
                T obj = clazz.getDeclaredConstructor().newInstance();
                for (Field f : fields) {
                    int i = cursor.getColumnIndex(column(f));
                    if (i < 0 || cursor.isNull(i)) {
                        continue;
                    }
                    Class<?> t = f.getType();
                    Object v;
                    if (t == String.class) {
                        v = cursor.getString(i);
                    } else if (t == int.class || t == Integer.class) {
                        v = cursor.getInt(i);
                    } else if (t == long.class || t == Long.class) {
                        v = cursor.getLong(i);
                    } else if (t == float.class || t == Float.class) {
                        v = cursor.getFloat(i);
                    } else if (t == double.class || t == Double.class) {
                        v = cursor.getDouble(i);
                    } else {
                        v = cursor.getInt(i) != 0;
                    }
                    f.set(obj, v);
                }
                list.add(obj);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        return list;
    }

    private static ContentValues values(Object obj) {
        ContentValues cv = new ContentValues();
        for (Field f : fields(obj.getClass())) {
            String col = q(column(f));
            Object v = get(f, obj);
            if (v == null) {
                cv.putNull(col);
            } else if (v instanceof Boolean) {
                cv.put(col, (Boolean) v ? 1 : 0);
            } else if (v instanceof String) {
                cv.put(col, (String) v);
            } else if (v instanceof Integer) {
                cv.put(col, (Integer) v);
            } else if (v instanceof Long) {
                cv.put(col, (Long) v);
            } else if (v instanceof Float) {
                cv.put(col, (Float) v);
            } else {
                cv.put(col, (Double) v);
            }
        }
        return cv;
    }

    /** Stored fields of clazz and its superclasses. */
    private static List<Field> fields(Class<?> clazz) {
        List<Field> list = new ArrayList<>();
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                if (!Modifier.isStatic(m) && !Modifier.isTransient(m) && !f.isSynthetic() && isStored(f.getType())) {
                    f.setAccessible(true);
                    list.add(f);
                }
            }
        }
        return list;
    }

    private static Field idField(Class<?> clazz) {
        Field named = null;
        for (Field f : fields(clazz)) {
            if (f.isAnnotationPresent(Id.class)) {
                return f;
            }
            if (named == null && f.getName().equals("id")) {
                named = f;
            }
        }
        return named;
    }

    private static String column(Field f) {
        Id id = f.getAnnotation(Id.class);
        return id != null && !id.column().isEmpty() ? id.column() : f.getName();
    }

    /** Quotes a column name so that any field name is a valid identifier. */
    private static String q(String column) {
        return "\"" + column + "\"";
    }

    private static boolean isNumeric(Class<?> t) {
        return t == int.class || t == Integer.class || t == long.class || t == Long.class;
    }

    private static boolean isStored(Class<?> t) {
        return t == int.class || t == Integer.class || t == long.class || t == Long.class
                || t == float.class || t == Float.class || t == double.class || t == Double.class
                || t == boolean.class || t == Boolean.class || t == String.class;
    }

    private static Object get(Field f, Object obj) {
        try {
            return f.get(obj);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    private static void set(Field f, Object obj, Object value) {
        try {
            f.set(obj, value);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
