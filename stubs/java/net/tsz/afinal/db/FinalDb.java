/*
 * Stand-in for afinal's FinalDb (net.tsz.afinal.db), which is not served: a small store on
 * Android's SQLite. One table per entity class (its simple name), made on first use, with one TEXT
 * column per non-static String/int/long/boolean field and an autoincrement _id; values are always
 * SQL parameters.
 */
package net.tsz.afinal.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FinalDb {
    private static FinalDb instance;

    private final Context context;
    private final SQLiteDatabase db;
    private final Set<String> tables = new HashSet<>();

    private FinalDb(Context context) {
        this.context = context;
        db = context.openOrCreateDatabase("finaldb.db", Context.MODE_PRIVATE, null);
    }

    public static synchronized FinalDb create(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // Keeps one store per application context, in the file finaldb.db, whereas afinal's
        // create(Context) uses a database named afinal.db by default.
        if (instance == null || instance.context != app) instance = new FinalDb(app);
        return instance;
    }

    public void save(Object entity) {
        List<Field> fields = table(entity.getClass());
        StringBuilder names = new StringBuilder(), marks = new StringBuilder();
        for (Field f : fields) {
            names.append(names.length() > 0 ? "," : "").append('"').append(f.getName()).append('"');
            marks.append(marks.length() > 0 ? ",?" : "?");
        }
        db.execSQL("INSERT INTO \"" + entity.getClass().getSimpleName() + "\" (" + names + ") VALUES (" + marks + ")",
                values(entity, fields, new String[0]));
    }

    /**
     * The args fill ? marks in the where text, whereas afinal's update, findAllByWhere and
     * deleteByWhere take only the where string.
     */
    public void update(Object entity, String where, String... args) {
        List<Field> fields = table(entity.getClass());
        StringBuilder sets = new StringBuilder();
        for (Field f : fields) sets.append(sets.length() > 0 ? "," : "").append('"').append(f.getName()).append("\"=?");
        db.execSQL("UPDATE \"" + entity.getClass().getSimpleName() + "\" SET " + sets + where(where),
                values(entity, fields, args));
    }

    public <T> List<T> findAllByWhere(Class<T> clazz, String where, String... args) {
        List<Field> fields = table(clazz);
        List<T> list = new ArrayList<>();
        try (Cursor c = db.rawQuery("SELECT * FROM \"" + clazz.getSimpleName() + "\"" + where(where) + " ORDER BY _id", args)) {
            while (c.moveToNext()) {
                T item = clazz.getDeclaredConstructor().newInstance();
                for (Field f : fields) {
                    int i = c.getColumnIndex(f.getName());
                    if (i >= 0 && !c.isNull(i)) f.set(item, fromText(f.getType(), c.getString(i)));
                }
                list.add(item);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        return list;
    }

    public void deleteByWhere(Class<?> clazz, String where, String... args) {
        table(clazz);
        db.execSQL("DELETE FROM \"" + clazz.getSimpleName() + "\"" + where(where), args == null ? new String[0] : args);
    }

    private static String where(String where) {
        return where == null || where.trim().isEmpty() ? "" : " WHERE " + where;
    }

    private synchronized List<Field> table(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> k = clazz; k != null && k != Object.class; k = k.getSuperclass()) {
            for (Field f : k.getDeclaredFields()) {
                Class<?> t = f.getType();
                if (Modifier.isStatic(f.getModifiers()) || f.isSynthetic() || f.getName().equals("_id")) continue;
                // Only String, int, long and boolean fields, boxed or not, are stored here,
                // whereas afinal also maps fields such as float, double and Date.
                if (t == String.class || t == int.class || t == Integer.class || t == long.class || t == Long.class
                        || t == boolean.class || t == Boolean.class) {
                    f.setAccessible(true);
                    fields.add(f);
                }
            }
        }
        // The table is named after the class's simple name, whereas afinal by default uses the
        // full class name with its dots turned into underscores.
        if (tables.add(clazz.getSimpleName())) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"" + clazz.getSimpleName()
                    + "\" (_id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field f : fields) sql.append(",\"").append(f.getName()).append("\" TEXT");
            db.execSQL(sql.append(')').toString());
        }
        return fields;
    }

    private static Object[] values(Object entity, List<Field> fields, String[] args) {
        List<Object> values = new ArrayList<>();
        try {
            for (Field f : fields) {
                Object v = f.get(entity);
                values.add(v == null ? null : String.valueOf(v));
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        if (args != null) for (String a : args) values.add(a);
        return values.toArray();
    }

    private static Object fromText(Class<?> type, String s) {
        if (type == int.class || type == Integer.class) return Integer.valueOf(s);
        if (type == long.class || type == Long.class) return Long.valueOf(s);
        if (type == boolean.class || type == Boolean.class) return Boolean.valueOf(s);
        return s;
    }
}
