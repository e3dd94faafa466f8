/*
 * Stand-in for LitePal's org.litepal.crud.DataSupport (1.x API): the base class of the app's stored
 * models, with the static finds, deletes and saves the app calls. Each model class gets a table of its
 * own (see ModelTable); values always go to SQLite as parameters.
 */
package org.litepal.crud;

import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataSupport {

    /** The row id once saved, 0 before. */
    long baseObjId;

    /**
     * Foreign-key columns ("owner table_id") to write with this row: set when an owner that holds this
     * model in a list was saved before it.
     */
    Map<String, Long> foreignKeys;

    void putForeignKey(String column, long ownerId) {
        if (foreignKeys == null) {
            foreignKeys = new HashMap<>();
        }
        foreignKeys.put(column, ownerId);
    }

    public static <T> List<T> findAll(Class<T> modelClass, long... ids) {
        if (ids == null || ids.length == 0) {
            return ModelTable.of(modelClass).find(null);
        }
        StringBuilder in = new StringBuilder("id in (");
        String[] conditions = new String[ids.length + 1];
        for (int i = 0; i < ids.length; i++) {
            in.append(i == 0 ? "?" : ", ?");
            conditions[i + 1] = String.valueOf(ids[i]);
        }
        conditions[0] = in.append(')').toString();
        return ModelTable.of(modelClass).find(null, conditions);
    }

    public static ClusterQuery where(String... conditions) {
        return new ClusterQuery().where(conditions);
    }

    public static ClusterQuery select(String... columns) {
        return new ClusterQuery(columns);
    }

    public static int deleteAll(Class<?> modelClass, String... conditions) {
        return ModelTable.of(modelClass).delete(conditions);
    }

    /** The delete runs on a background thread once a callback is given to listen. */
    public static AsyncExecutor<Integer> deleteAllAsync(final Class<?> modelClass, final String... conditions) {
        return new AsyncExecutor<>(() -> deleteAll(modelClass, conditions));
    }

    /** Saves the whole collection in one transaction; the callback is told whether it succeeded. */
    public static <T extends DataSupport> AsyncExecutor<Boolean> saveAllAsync(final Collection<T> collection) {
        return new AsyncExecutor<>(() -> {
            for (T model : collection) {
                ModelTable.of(model.getClass()).ready();
            }
            SQLiteDatabase db = LitePal.getDatabase();
            db.beginTransaction();
            try {
                for (T model : collection) {
                    ModelTable.of(model.getClass()).save(db, model);
                }
                db.setTransactionSuccessful();
                return true;
            } catch (RuntimeException e) {
                return false;
            } finally {
                db.endTransaction();
            }
        });
    }
}
