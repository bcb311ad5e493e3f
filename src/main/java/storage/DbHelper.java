/*
 * Wraps a SQLite database opened through DatabaseOpenHelper and offers create, read, update and
 * delete calls over BaseEntity objects, plus raw table queries. Every public operation brackets
 * its work with acquire() and release(), which count users and close the helper when the count
 * returns to zero. The batch writes and the two table-level writes each run inside one transaction
 * that commits only if all their work finishes; single-entity writes run without one. Query
 * results come back as lists of maps from column name to string value.
 */
package storage;

import app.alarm.BaseEntity;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class DbHelper {
    /**
     * Null until the first acquire(); each private helper throws
     * UninitializedPropertyAccessException when called before that. It keeps the last handle even
     * after release() closes the helper.
     */
    private SQLiteDatabase database;
    private final DatabaseOpenHelper helper;
    /**
     * Number of acquire() calls not yet released; it is changed only inside the synchronized
     * acquire() and release().
     */
    private int openCount;

    public DbHelper(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.helper = new DatabaseOpenHelper(context);
        this.openCount = 0;
    }

    /**
     * Starts a transaction on the current handle. Callers pair it with endTransaction() in a
     * finally block, so a thrown exception still ends the transaction.
     */
    private void begin() {
        SQLiteDatabase sQLiteDatabase = this.database;
        if (sQLiteDatabase == null) {
            Intrinsics.throwUninitializedPropertyAccessException("database");
            sQLiteDatabase = null;
        }
        sQLiteDatabase.beginTransaction();
    }

    private long insertRow(String tableName, ContentValues values) {
        SQLiteDatabase sQLiteDatabase = this.database;
        if (sQLiteDatabase == null) {
            Intrinsics.throwUninitializedPropertyAccessException("database");
            sQLiteDatabase = null;
        }
        return sQLiteDatabase.insert(tableName, null, values);
    }

    private void deleteRows(String tableName, String whereClause, String[] whereArgs) {
        SQLiteDatabase sQLiteDatabase = this.database;
        if (sQLiteDatabase == null) {
            Intrinsics.throwUninitializedPropertyAccessException("database");
            sQLiteDatabase = null;
        }
        sQLiteDatabase.delete(tableName, whereClause, whereArgs);
    }

    /**
     * SQLite commits here only if markTransactionSuccessful() ran since begin(); otherwise every
     * change made in between is rolled back.
     */
    private void endTransaction() {
        SQLiteDatabase sQLiteDatabase = this.database;
        if (sQLiteDatabase == null) {
            Intrinsics.throwUninitializedPropertyAccessException("database");
            sQLiteDatabase = null;
        }
        sQLiteDatabase.endTransaction();
    }

    /**
     * Copies each cursor row into its own map, reading every column as a string, so a numeric id
     * comes back as text and a SQL NULL as a null value. If two columns share a name, the later
     * one overwrites the earlier. A query with no rows yields an empty list, and the cursor is
     * closed before returning.
     */
    private List<HashMap<String, String>> rawQueryRows(String sql, String[] selectionArgs) {
        ArrayList arrayList = new ArrayList();
        SQLiteDatabase sQLiteDatabase = this.database;
        if (sQLiteDatabase == null) {
            Intrinsics.throwUninitializedPropertyAccessException("database");
            sQLiteDatabase = null;
        }
        Cursor cursor = sQLiteDatabase.rawQuery(sql, selectionArgs);
        Intrinsics.checkNotNullExpressionValue(cursor, "rawQuery(...)");
        if (cursor.moveToFirst()) {
            do {
                HashMap hashMap = new HashMap();
                int columnCount = cursor.getColumnCount();
                for (int i = 0; i < columnCount; i++) {
                    hashMap.put(cursor.getColumnName(i), cursor.getString(i));
                }
                arrayList.add(hashMap);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return arrayList;
    }

    private void markTransactionSuccessful() {
        SQLiteDatabase sQLiteDatabase = this.database;
        if (sQLiteDatabase == null) {
            Intrinsics.throwUninitializedPropertyAccessException("database");
            sQLiteDatabase = null;
        }
        sQLiteDatabase.setTransactionSuccessful();
    }

    private void updateRows(String tableName, ContentValues cv, String whereClause, String[] whereArgs) {
        SQLiteDatabase sQLiteDatabase = this.database;
        if (sQLiteDatabase == null) {
            Intrinsics.throwUninitializedPropertyAccessException("database");
            sQLiteDatabase = null;
        }
        sQLiteDatabase.update(tableName, cv, whereClause, whereArgs);
    }

    // Closes the helper once the last acquire() has been released.
    public final synchronized void release() {
        // Example: two nested users raise the count to 2; the first release leaves 1, and the
        // second reaches 0 and closes the helper along with its open database.
        int i = this.openCount - 1;
        this.openCount = i;
        if (i == 0) {
            this.helper.close();
        }
    }

    /**
     * All inserts share one transaction, so if any insert throws, the rows inserted earlier are
     * rolled back. The same list is returned, with each entity's id now set.
     */
    public final List insertAll(List entities) {
        Intrinsics.checkNotNullParameter(entities, "entities");
        acquire();
        begin();
        try {
            Iterator it = entities.iterator();
            while (it.hasNext()) {
                BaseEntity baseEntity = (BaseEntity) it.next();
                // SQLiteDatabase.insert returns the new row id as a long, or -1 on failure; the
                // value is cast to int, so a failed insert leaves the entity with id -1.
                baseEntity.setId((int) insertRow(baseEntity.getTableName(), baseEntity.getContentValues()));
            }
            markTransactionSuccessful();
        } finally {
            endTransaction();
            release();
        }
        return entities;
    }

    /**
     * Runs without a transaction; the entity gets its new row id (or -1) and is returned.
     */
    public final BaseEntity insert(BaseEntity entity) {
        Intrinsics.checkNotNullParameter(entity, "entity");
        acquire();
        entity.setId((int) insertRow(entity.getTableName(), entity.getContentValues()));
        release();
        return entity;
    }

    /**
     * A null whereClause deletes every row in the table. The whereArgs fill the ? placeholders in
     * order.
     */
    public final void delete(String tableName, String whereClause, String[] whereArgs) {
        Intrinsics.checkNotNullParameter(tableName, "tableName");
        acquire();
        begin();
        try {
            SQLiteDatabase sQLiteDatabase = this.database;
            if (sQLiteDatabase == null) {
                Intrinsics.throwUninitializedPropertyAccessException("database");
                sQLiteDatabase = null;
            }
            sQLiteDatabase.delete(tableName, whereClause, whereArgs);
            markTransactionSuccessful();
        } finally {
            endTransaction();
            release();
        }
    }

    /**
     * Deletes each entity by its id column inside a single transaction, so either all of the
     * deletes commit or none of them do.
     */
    public final void deleteAll(List entities) {
        Intrinsics.checkNotNullParameter(entities, "entities");
        acquire();
        begin();
        try {
            Iterator it = entities.iterator();
            while (it.hasNext()) {
                BaseEntity baseEntity = (BaseEntity) it.next();
                String tableName = baseEntity.getTableName();
                // Example: an id column named id and an id of 7 give "id = ?" with argument "7",
                // so the id is bound as a parameter rather than spliced into the SQL.
                String whereClause = baseEntity.getIdColumn() + " = ?";
                String id = String.valueOf(baseEntity.getId());
                deleteRows(tableName, whereClause, new String[]{id});
            }
            markTransactionSuccessful();
        } finally {
            endTransaction();
            release();
        }
    }

    public final void delete(BaseEntity entity) {
        Intrinsics.checkNotNullParameter(entity, "entity");
        acquire();
        String tableName = entity.getTableName();
        String whereClause = entity.getIdColumn() + " = ?";
        String id = String.valueOf(entity.getId());
        deleteRows(tableName, whereClause, new String[]{id});
        release();
    }

    /**
     * Builds the SQL by concatenation, so tableName, whereClause and orderBy go in verbatim and
     * only whereArgs are bound. Example: ("alarms", "id = ?", {"5"}, "name") gives SELECT  * FROM
     * alarms WHERE id = ? ORDER BY name COLLATE UNICODE ASC. A null whereClause or orderBy drops
     * that clause.
     */
    public final List<HashMap<String, String>> query(String tableName, String whereClause, String[] whereArgs, String orderBy) {
        Intrinsics.checkNotNullParameter(tableName, "tableName");
        String sql = "SELECT  * FROM " + tableName + (whereClause != null ? " WHERE " + whereClause : "") + (orderBy != null ? " ORDER BY " + orderBy + " COLLATE UNICODE ASC" : "");
        acquire();
        List<HashMap<String, String>> rawQueryRows = rawQueryRows(sql, whereArgs);
        release();
        return rawQueryRows;
    }

    // orderBy is used as given, with the caller's collation
    public final List<HashMap<String, String>> queryTableSimple(String tableName, String whereClause, String[] whereArgs, String orderBy) {
        Intrinsics.checkNotNullParameter(tableName, "tableName");
        String sql = "SELECT  * FROM " + tableName + (whereClause != null ? " WHERE " + whereClause : "") + (orderBy != null ? " ORDER BY " + orderBy : "");
        acquire();
        List<HashMap<String, String>> rawQueryRows = rawQueryRows(sql, whereArgs);
        release();
        return rawQueryRows;
    }

    /**
     * Returns the first column of the first row as a string, or null when the query has no rows.
     * Unlike the other query methods, queryArgs must not be null.
     */
    public final String queryString(String query, String[] queryArgs) {
        String result = null;
        Intrinsics.checkNotNullParameter(query, "query");
        Intrinsics.checkNotNullParameter(queryArgs, "queryArgs");
        acquire();
        SQLiteDatabase sQLiteDatabase = this.database;
        if (sQLiteDatabase == null) {
            Intrinsics.throwUninitializedPropertyAccessException("database");
            sQLiteDatabase = null;
        }
        Cursor cursor = sQLiteDatabase.rawQuery(query, queryArgs);
        Intrinsics.checkNotNullExpressionValue(cursor, "rawQuery(...)");
        if (cursor.moveToFirst()) {
            result = cursor.getString(0);
        }
        cursor.close();
        release();
        return result;
    }

    /**
     * Same as query() but selects only the columns listed in toSelect, which is inserted verbatim,
     * for example "id, name".
     */
    public final List<HashMap<String, String>> queryColumns(String tableName, String toSelect, String whereClause, String[] whereArgs, String orderBy) {
        Intrinsics.checkNotNullParameter(tableName, "tableName");
        Intrinsics.checkNotNullParameter(toSelect, "toSelect");
        String sql = "SELECT " + toSelect + " FROM " + tableName + (whereClause != null ? " WHERE " + whereClause : "") + (orderBy != null ? " ORDER BY " + orderBy + " COLLATE UNICODE ASC" : "");
        acquire();
        List<HashMap<String, String>> rawQueryRows = rawQueryRows(sql, whereArgs);
        release();
        return rawQueryRows;
    }

    /**
     * Looks up the row whose id column equals the entity's id and maps only the first matching
     * row. If no row matches, the map returned is empty rather than null.
     */
    public final HashMap<String, String> findById(BaseEntity entity) {
        Intrinsics.checkNotNullParameter(entity, "entity");
        HashMap hashMap = new HashMap();
        String sql = "SELECT  * FROM " + entity.getTableName() + " WHERE " + entity.getIdColumn() + " = ?";
        String[] args = {String.valueOf(entity.getId())};
        acquire();
        SQLiteDatabase sQLiteDatabase = this.database;
        if (sQLiteDatabase == null) {
            Intrinsics.throwUninitializedPropertyAccessException("database");
            sQLiteDatabase = null;
        }
        Cursor cursor = sQLiteDatabase.rawQuery(sql, args);
        Intrinsics.checkNotNullExpressionValue(cursor, "rawQuery(...)");
        if (cursor.moveToFirst()) {
            int columnCount = cursor.getColumnCount();
            for (int i = 0; i < columnCount; i++) {
                hashMap.put(cursor.getColumnName(i), cursor.getString(i));
            }
        }
        cursor.close();
        release();
        return hashMap;
    }

    // Counts users of the open database; each call must be paired with release().
    public final synchronized void acquire() {
        this.openCount++;
        this.database = this.helper.getWritableDatabase();
    }

    /**
     * Passes null as the where clause, so the values in cv are written to every row of the table.
     */
    public final void updateTable(String tableName, ContentValues cv) {
        Intrinsics.checkNotNullParameter(tableName, "tableName");
        Intrinsics.checkNotNullParameter(cv, "cv");
        acquire();
        begin();
        try {
            SQLiteDatabase sQLiteDatabase = this.database;
            if (sQLiteDatabase == null) {
                Intrinsics.throwUninitializedPropertyAccessException("database");
                sQLiteDatabase = null;
            }
            sQLiteDatabase.update(tableName, cv, null, null);
            markTransactionSuccessful();
        } finally {
            endTransaction();
            release();
        }
    }

    /**
     * Writes each entity's content values to its own row, matched by id, all inside one
     * transaction.
     */
    public final void updateAll(List entities) {
        Intrinsics.checkNotNullParameter(entities, "entities");
        acquire();
        begin();
        try {
            Iterator it = entities.iterator();
            while (it.hasNext()) {
                BaseEntity baseEntity = (BaseEntity) it.next();
                String tableName = baseEntity.getTableName();
                ContentValues values = baseEntity.getContentValues();
                String whereClause = baseEntity.getIdColumn() + " = ?";
                String id = String.valueOf(baseEntity.getId());
                updateRows(tableName, values, whereClause, new String[]{id});
            }
            markTransactionSuccessful();
        } finally {
            endTransaction();
            release();
        }
    }

    /**
     * Updates only the row whose id column matches the entity's id; this write runs without a
     * transaction.
     */
    public final void update(BaseEntity entity) {
        Intrinsics.checkNotNullParameter(entity, "entity");
        acquire();
        String tableName = entity.getTableName();
        ContentValues values = entity.getContentValues();
        String whereClause = entity.getIdColumn() + " = ?";
        String id = String.valueOf(entity.getId());
        updateRows(tableName, values, whereClause, new String[]{id});
        release();
    }
}
