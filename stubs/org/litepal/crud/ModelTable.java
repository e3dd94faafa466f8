/*
 * Stand-in for LitePal's table mapping (org.litepal.crud): a model class's table is named after the
 * class, with an "id" primary key (filled into the model's own id field when it has one) and a column
 * per stored field. A List of other models is a one-to-many link: their rows get an "<owner>_id"
 * column holding the owner's id. Tables and missing columns (those links included) are made on first use.
 */
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

final class ModelTable {

    private static final Map<Class<?>, ModelTable> TABLES = new HashMap<>();

    private final Class<?> modelClass;
    private final String name;
    private Field idField;
    /** Lower-case column name to field. */
    private final Map<String, Field> columns = new LinkedHashMap<>();
    /** One-to-many links: a List field, and the model class it lists. */
    private final Map<Field, Class<?>> links = new LinkedHashMap<>();
    /** Lower-case names of the columns the table has in the database last made ready. */
    private final Set<String> existing = new HashSet<>();
    private SQLiteDatabase readyIn;

    static synchronized ModelTable of(Class<?> modelClass) {
        ModelTable table = TABLES.get(modelClass);
        if (table == null) {
            table = new ModelTable(modelClass);
            TABLES.put(modelClass, table);
        }
        return table;
    }

    private ModelTable(Class<?> modelClass) {
        this.modelClass = modelClass;
        this.name = modelClass.getSimpleName().toLowerCase(Locale.ROOT);
        for (Class<?> c = modelClass; c != null && c != DataSupport.class && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()) {
                    continue;
                }
                field.setAccessible(true);
                String column = field.getName().toLowerCase(Locale.ROOT);
                if (column.equals("id") || column.equals("_id")) {
                    idField = field;
                } else if (Collection.class.isAssignableFrom(field.getType())) {
                    Type type = field.getGenericType();
                    if (type instanceof ParameterizedType) {
                        Type item = ((ParameterizedType) type).getActualTypeArguments()[0];
                        if (item instanceof Class && DataSupport.class.isAssignableFrom((Class<?>) item)) {
                            links.put(field, (Class<?>) item);
                        }
                    }
                } else if (sqlType(field.getType()) != null && !columns.containsKey(column)) {
                    columns.put(column, field);
                }
            }
        }
    }

    private static String sqlType(Class<?> type) {
        if (type == String.class) {
            return "text";
        }
        if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
            return "real";
        }
        if (type == byte[].class) {
            return "blob";
        }
        // char and Character fields get no type here and are not stored, whereas LitePal keeps
        // them as text columns.
        if (type.isPrimitive() && type != char.class || Number.class.isAssignableFrom(type) && type.getName().startsWith("java.lang.")
                || type == Boolean.class || type == Date.class) {
            return "integer";
        }
        return null;
    }

    /** Makes the table and its columns in the current database, once per database. */
    synchronized SQLiteDatabase ready() {
        SQLiteDatabase db = LitePal.getDatabase();
        if (db != readyIn) {
            // Any model class gets its table here the first time it is used; LitePal makes tables
            // only for the classes listed in the mapping of litepal.xml.
            db.execSQL("create table if not exists " + name + " (id integer primary key autoincrement)");
            existing.clear();
            try (Cursor cursor = db.rawQuery("pragma table_info(" + name + ")", null)) {
                while (cursor.moveToNext()) {
                    existing.add(cursor.getString(cursor.getColumnIndex("name")).toLowerCase(Locale.ROOT));
                }
            }
            for (Field field : columns.values()) {
                addColumn(db, field.getName(), sqlType(field.getType()));
            }
            readyIn = db;
            for (Class<?> linked : links.values()) {
                ModelTable table = of(linked);
                table.ready();
                table.addColumn(db, name + "_id", "integer");
            }
        }
        return db;
    }

    private synchronized void addColumn(SQLiteDatabase db, String column, String type) {
        if (existing.add(column.toLowerCase(Locale.ROOT))) {
            // Columns are only ever added here, with no version check, and never dropped or
            // retyped; LitePal alters its tables when the version in litepal.xml rises, removing
            // the columns of deleted fields as well.
            db.execSQL("alter table " + name + " add column " + column + " " + type);
        }
    }

    /** conditions: a where clause and its arguments, as in DataSupport.where. */
    <T> List<T> find(String[] selected, String... conditions) {
        String[] queried = null;
        if (selected != null && selected.length > 0) {
            queried = new String[selected.length + 1];
            queried[0] = "id";
            System.arraycopy(selected, 0, queried, 1, selected.length);
        }
        List<T> models = new ArrayList<>();
        try (Cursor cursor = ready().query(name, queried, clause(conditions), arguments(conditions), null, null, null)) {
            while (cursor.moveToNext()) {
                models.add(read(cursor));
            }
        }
        return models;
    }

    int delete(String... conditions) {
        String clause = clause(conditions);
        return ready().delete(name, clause == null ? "1" : clause, arguments(conditions));
    }

    private static String clause(String[] conditions) {
        return conditions == null || conditions.length == 0 ? null : conditions[0];
    }

    private static String[] arguments(String[] conditions) {
        return conditions == null || conditions.length < 2 ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
    }

    /** Inserts the model, or updates its row when it was saved before; then links the models it lists. */
    void save(SQLiteDatabase db, DataSupport model) {
        ContentValues values = new ContentValues();
        try {
            for (Map.Entry<String, Field> column : columns.entrySet()) {
                put(values, column.getValue().getName(), column.getValue().get(model));
            }
            if (model.foreignKeys != null) {
                for (Map.Entry<String, Long> key : model.foreignKeys.entrySet()) {
                    addColumn(db, key.getKey(), "integer");
                    values.put(key.getKey(), key.getValue());
                }
            }
            if (model.baseObjId > 0) {
                db.update(name, values, "id = ?", new String[]{String.valueOf(model.baseObjId)});
            } else {
                model.baseObjId = db.insertOrThrow(name, "id", values);
                setId(model, model.baseObjId);
            }
            String foreignKey = name + "_id";
            for (Field link : links.keySet()) {
                Collection<?> items = (Collection<?>) link.get(model);
                if (items == null) {
                    continue;
                }
                for (Object item : items) {
                    DataSupport linked = (DataSupport) item;
                    if (linked.baseObjId > 0) {
                        ContentValues key = new ContentValues();
                        key.put(foreignKey, model.baseObjId);
                        db.update(of(linked.getClass()).name, key, "id = ?", new String[]{String.valueOf(linked.baseObjId)});
                    } else {
                        linked.putForeignKey(foreignKey, model.baseObjId);
                    }
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void put(ContentValues values, String column, Object value) {
        if (value == null) {
            values.putNull(column);
        } else if (value instanceof Boolean) {
            values.put(column, (Boolean) value ? 1 : 0);
        } else if (value instanceof Date) {
            values.put(column, ((Date) value).getTime());
        } else if (value instanceof Float || value instanceof Double) {
            values.put(column, ((Number) value).doubleValue());
        } else if (value instanceof Number) {
            values.put(column, ((Number) value).longValue());
        } else if (value instanceof byte[]) {
            values.put(column, (byte[]) value);
        } else {
            values.put(column, value.toString());
        }
    }

    private void setId(Object model, long id) throws IllegalAccessException {
        if (idField == null) {
            return;
        }
        Class<?> type = idField.getType();
        if (type == long.class || type == Long.class) {
            idField.set(model, id);
        } else if (type == int.class || type == Integer.class) {
            idField.set(model, (int) id);
        }
    }

    @SuppressWarnings("unchecked")
    private <T> T read(Cursor cursor) {
        try {
            Constructor<?> constructor = modelClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            Object model = constructor.newInstance();
            for (int i = 0; i < cursor.getColumnCount(); i++) {
                String column = cursor.getColumnName(i).toLowerCase(Locale.ROOT);
                if (column.equals("id")) {
                    if (model instanceof DataSupport) {
                        ((DataSupport) model).baseObjId = cursor.getLong(i);
                    }
                    setId(model, cursor.getLong(i));
                }
                Field field = columns.get(column);
                if (field != null && !cursor.isNull(i)) {
                    field.set(model, value(cursor, i, field.getType()));
                }
            }
            return (T) model;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot load " + modelClass.getName(), e);
        }
    }

    private static Object value(Cursor cursor, int i, Class<?> type) {
        if (type == String.class) {
            return cursor.getString(i);
        } else if (type == int.class || type == Integer.class) {
            return cursor.getInt(i);
        } else if (type == long.class || type == Long.class) {
            return cursor.getLong(i);
        } else if (type == short.class || type == Short.class) {
            return cursor.getShort(i);
        } else if (type == byte.class || type == Byte.class) {
            return (byte) cursor.getInt(i);
        } else if (type == boolean.class || type == Boolean.class) {
            return cursor.getInt(i) != 0;
        } else if (type == float.class || type == Float.class) {
            return cursor.getFloat(i);
        } else if (type == double.class || type == Double.class) {
            return cursor.getDouble(i);
        } else if (type == Date.class) {
            return new Date(cursor.getLong(i));
        }
        return cursor.getBlob(i);
    }
}
