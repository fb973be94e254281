/**
 * Stand-in for LitePal's DataSupport (not served by Maven): keeps rows in Android's SQLite. Each
 * entity class that extends it gets a table named after the class, created on first use from the
 * entity's declared non-static, non-transient fields (String/char to TEXT, integral and boolean
 * types to INTEGER, float/double to REAL), plus an auto-increment primary key column {@code id}
 * that an entity field named {@code id} mirrors. Only the members this app calls.
 */
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteQuery;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import org.litepal.tablemanager.Connector;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public class DataSupport {

    private static final String TAG = "DataSupport";
    private static final String ID = "id";

    /** Tables already checked against the entity, per open database. */
    private static final Map<SQLiteDatabase, Set<String>> READY = new WeakHashMap<>();
    private static final Map<Class<?>, Table> TABLES = new HashMap<>();

    /** Row id this object was saved to or loaded from; 0 while it has never been saved. */
    private transient long baseObjId;

    /**
     * Inserts this object as a new row, or updates its row when it was saved or loaded before.
     * If that row has been deleted in the meantime, a new row is inserted. Returns false when the
     * database refused the write.
     */
    public boolean save() {
        synchronized (DataSupport.class) {
            try {
                Table table = table(getClass());
                SQLiteDatabase db = database(table);
                ContentValues values = table.values(this);
                if (baseObjId > 0) {
                    int updated = db.update(table.quotedName, values, ID + " = ?",
                            new String[]{String.valueOf(baseObjId)});
                    if (updated > 0) {
                        return true;
                    }
                }
                long id = db.insertOrThrow(table.quotedName, ID, values);
                table.assignId(this, id);
                return true;
            } catch (RuntimeException e) {
                Log.e(TAG, "save failed for " + getClass().getName(), e);
                return false;
            }
        }
    }

    /** The row with the smallest id, or null when the table is empty. */
    public static <T> T findFirst(Class<T> modelClass) {
        synchronized (DataSupport.class) {
            List<T> rows = query(modelClass, null, new String[0], "1");
            return rows.isEmpty() ? null : rows.get(0);
        }
    }

    /** All rows, in id order. */
    public static <T> List<T> findAll(Class<T> modelClass) {
        synchronized (DataSupport.class) {
            return query(modelClass, null, new String[0], null);
        }
    }

    /**
     * Starts a query: {@code conditions[0]} is an SQL where clause over the entity's column
     * (field) names, with a {@code ?} for each further element, e.g.
     * {@code where("productName = ? and originName = ?", name, origin)}.
     */
    public static ClusterQuery where(String... conditions) {
        return new ClusterQuery(conditions);
    }

    /** Deletes the row with this id; returns the number of rows deleted (0 or 1). */
    public static int delete(Class<?> modelClass, long id) {
        synchronized (DataSupport.class) {
            return deleteWhere(modelClass, ID + " = ?", new String[]{String.valueOf(id)});
        }
    }

    /**
     * Deletes every row matching the conditions ({@code conditions[0]} a where clause, the rest
     * its arguments), or every row when no condition is given. Returns the number deleted.
     */
    public static int deleteAll(Class<?> modelClass, String... conditions) {
        synchronized (DataSupport.class) {
            if (conditions == null || conditions.length == 0 || conditions[0] == null
                    || conditions[0].trim().isEmpty()) {
                return deleteWhere(modelClass, null, new String[0]);
            }
            return deleteWhere(modelClass, conditions[0], arguments(conditions));
        }
    }

    // ---------------------------------------------------------------------------------------
    // Internal plumbing shared with ClusterQuery.

    /** The bind arguments after the where clause; null entries bind SQL NULL. */
    static String[] arguments(String[] conditions) {
        if (conditions == null || conditions.length <= 1) {
            return new String[0];
        }
        String[] args = new String[conditions.length - 1];
        System.arraycopy(conditions, 1, args, 0, args.length);
        return args;
    }

    /** Runs SELECT * with an optional where clause, in id order, and builds the entities. */
    static <T> List<T> query(Class<T> modelClass, String where, final String[] args, String limit) {
        Table table = table(modelClass);
        SQLiteDatabase db = database(table);
        StringBuilder sql = new StringBuilder("SELECT * FROM ").append(table.quotedName);
        if (where != null && !where.trim().isEmpty()) {
            sql.append(" WHERE ").append(where);
        }
        sql.append(" ORDER BY ").append(ID).append(" ASC");
        if (limit != null) {
            sql.append(" LIMIT ").append(limit);
        }
        // Arguments are bound here rather than through selectionArgs, which rejects null.
        SQLiteDatabase.CursorFactory binder = new SQLiteDatabase.CursorFactory() {
            @Override
            public Cursor newCursor(SQLiteDatabase database, SQLiteCursorDriver driver,
                                    String editTable, SQLiteQuery query) {
                bind(query, args);
                return new SQLiteCursor(driver, editTable, query);
            }
        };
        Cursor cursor = db.rawQueryWithFactory(binder, sql.toString(), null, null);
        try {
            List<T> rows = new ArrayList<>();
            Map<String, Integer> columns = columnIndexes(cursor);
            while (cursor.moveToNext()) {
                rows.add(table.read(modelClass, cursor, columns));
            }
            return rows;
        } finally {
            cursor.close();
        }
    }

    private static int deleteWhere(Class<?> modelClass, String where, String[] args) {
        Table table = table(modelClass);
        SQLiteDatabase db = database(table);
        String sql = "DELETE FROM " + table.quotedName + (where == null ? "" : " WHERE " + where);
        SQLiteStatement statement = db.compileStatement(sql);
        try {
            bind(statement, args);
            return statement.executeUpdateDelete();
        } finally {
            statement.close();
        }
    }

    private static void bind(android.database.sqlite.SQLiteProgram program, String[] args) {
        for (int i = 0; i < args.length; i++) {
            if (args[i] == null) {
                program.bindNull(i + 1);
            } else {
                program.bindString(i + 1, args[i]);
            }
        }
    }

    private static Map<String, Integer> columnIndexes(Cursor cursor) {
        Map<String, Integer> columns = new HashMap<>();
        String[] names = cursor.getColumnNames();
        for (int i = 0; i < names.length; i++) {
            columns.put(names[i].toLowerCase(Locale.ROOT), i);
        }
        return columns;
    }

    private static synchronized Table table(Class<?> modelClass) {
        if (!DataSupport.class.isAssignableFrom(modelClass)) {
            throw new IllegalArgumentException(modelClass.getName() + " does not extend DataSupport");
        }
        Table table = TABLES.get(modelClass);
        if (table == null) {
            table = new Table(modelClass);
            TABLES.put(modelClass, table);
        }
        return table;
    }

    /** The open database, with the entity's table created or given its missing columns. */
    private static SQLiteDatabase database(Table table) {
        SQLiteDatabase db = Connector.getDatabase();
        Set<String> ready = READY.get(db);
        if (ready == null) {
            ready = new HashSet<>();
            READY.put(db, ready);
        }
        if (!ready.contains(table.name)) {
            table.create(db);
            ready.add(table.name);
        }
        return db;
    }

    /** The mapping of one entity class to its table. */
    private static final class Table {
        final String name;
        final String quotedName;
        /** Mapped fields other than the id, in declaration order (superclasses first). */
        final List<Field> fields = new ArrayList<>();
        /** The entity's own {@code id} field, or null when it declares none. */
        Field idField;

        Table(Class<?> modelClass) {
            name = modelClass.getSimpleName();
            quotedName = quote(name);
            List<Class<?>> chain = new ArrayList<>();
            for (Class<?> c = modelClass; c != null && c != DataSupport.class; c = c.getSuperclass()) {
                chain.add(c);
            }
            Collections.reverse(chain);
            Set<String> seen = new HashSet<>();
            for (Class<?> c : chain) {
                for (Field field : c.getDeclaredFields()) {
                    int mod = field.getModifiers();
                    if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()
                            || sqlType(field.getType()) == null) {
                        continue;
                    }
                    String key = field.getName().toLowerCase(Locale.ROOT);
                    if (!seen.add(key)) {
                        continue;
                    }
                    field.setAccessible(true);
                    if (ID.equals(key)) {
                        // Only an integral id can mirror the auto-increment key; another is not stored.
                        Class<?> type = field.getType();
                        if (type == long.class || type == Long.class || type == int.class || type == Integer.class) {
                            idField = field;
                        }
                    } else {
                        fields.add(field);
                    }
                }
            }
        }

        void create(SQLiteDatabase db) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quotedName)
                    .append(" (").append(ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field field : fields) {
                sql.append(", ").append(quote(field.getName())).append(' ').append(sqlType(field.getType()));
            }
            db.execSQL(sql.append(')').toString());
            // A table made by an older version of the entity gets the columns added since.
            Set<String> existing = new HashSet<>();
            Cursor info = db.rawQuery("PRAGMA table_info(" + quotedName + ")", null);
            try {
                int nameIndex = info.getColumnIndexOrThrow("name");
                while (info.moveToNext()) {
                    existing.add(info.getString(nameIndex).toLowerCase(Locale.ROOT));
                }
            } finally {
                info.close();
            }
            for (Field field : fields) {
                if (!existing.contains(field.getName().toLowerCase(Locale.ROOT))) {
                    db.execSQL("ALTER TABLE " + quotedName + " ADD COLUMN " + quote(field.getName())
                            + ' ' + sqlType(field.getType()));
                }
            }
        }

        ContentValues values(Object entity) {
            ContentValues values = new ContentValues();
            try {
                for (Field field : fields) {
                    String column = field.getName();
                    Object value = field.get(entity);
                    if (value == null) {
                        values.putNull(column);
                    } else if (value instanceof Boolean) {
                        values.put(column, ((Boolean) value) ? 1 : 0);
                    } else if (value instanceof Character) {
                        values.put(column, value.toString());
                    } else if (value instanceof Double || value instanceof Float) {
                        values.put(column, ((Number) value).doubleValue());
                    } else if (value instanceof Number) {
                        values.put(column, ((Number) value).longValue());
                    } else {
                        values.put(column, value.toString());
                    }
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
            return values;
        }

        void assignId(DataSupport entity, long id) {
            entity.baseObjId = id;
            if (idField == null) {
                return;
            }
            try {
                Class<?> type = idField.getType();
                if (type == long.class || type == Long.class) {
                    idField.set(entity, id);
                } else {
                    idField.set(entity, (int) id);
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }

        <T> T read(Class<T> modelClass, Cursor cursor, Map<String, Integer> columns) {
            T entity;
            try {
                Constructor<T> constructor = modelClass.getDeclaredConstructor();
                constructor.setAccessible(true);
                entity = constructor.newInstance();
                for (Field field : fields) {
                    Integer index = columns.get(field.getName().toLowerCase(Locale.ROOT));
                    if (index != null) {
                        set(entity, field, cursor, index);
                    }
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot build " + modelClass.getName()
                        + " from a row (it needs a no-argument constructor)", e);
            }
            assignId((DataSupport) entity, cursor.getLong(columns.get(ID)));
            return entity;
        }

        private static void set(Object entity, Field field, Cursor cursor, int index)
                throws IllegalAccessException {
            Class<?> type = field.getType();
            if (cursor.isNull(index)) {
                if (!type.isPrimitive()) {
                    field.set(entity, null);
                }
                return;
            }
            if (type == String.class) {
                field.set(entity, cursor.getString(index));
            } else if (type == int.class || type == Integer.class) {
                field.set(entity, cursor.getInt(index));
            } else if (type == long.class || type == Long.class) {
                field.set(entity, cursor.getLong(index));
            } else if (type == short.class || type == Short.class) {
                field.set(entity, cursor.getShort(index));
            } else if (type == byte.class || type == Byte.class) {
                field.set(entity, (byte) cursor.getInt(index));
            } else if (type == boolean.class || type == Boolean.class) {
                field.set(entity, cursor.getInt(index) != 0);
            } else if (type == double.class || type == Double.class) {
                field.set(entity, cursor.getDouble(index));
            } else if (type == float.class || type == Float.class) {
                field.set(entity, cursor.getFloat(index));
            } else if (type == char.class || type == Character.class) {
                String s = cursor.getString(index);
                if (!s.isEmpty()) {
                    field.set(entity, s.charAt(0));
                }
            }
        }

        private static String quote(String identifier) {
            return '"' + identifier.replace("\"", "\"\"") + '"';
        }
    }

    /** The SQLite column type for a field type, or null when the type is not stored. */
    private static String sqlType(Class<?> type) {
        if (type == String.class || type == char.class || type == Character.class) {
            return "TEXT";
        }
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == short.class || type == Short.class || type == byte.class || type == Byte.class
                || type == boolean.class || type == Boolean.class) {
            return "INTEGER";
        }
        if (type == double.class || type == Double.class || type == float.class || type == Float.class) {
            return "REAL";
        }
        return null;
    }
}
