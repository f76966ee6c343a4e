/*
 * Rows hold the log's tag as type, its category, and its JSON form as content, with an
 * autoincrement id that fixes the upload order. Single writes, batch writes and deletes all
 * refresh a cached row count, which calculateDBCount hands out as a live AtomicInteger. Every
 * non-private method is synchronized on this helper, so counting and writing never interleave.
 */
package com.meituan.android.common.kitefly;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Keeps the logs that wait for an upload in the app's "kitefly_logs" database.
 */
class LogCacher extends SQLiteOpenHelper {

    private static final String TABLE = "logs";

    private final Context mContext;
    /**
     * -1 means not yet counted, and calculateDBCount counts on first use.
     */
    private final AtomicInteger count = new AtomicInteger(-1);

    LogCacher(Context context) {
        super(context, "kitefly_logs", null, 1);
        mContext = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, type TEXT, category TEXT,"
                + " content TEXT)");
    }

    /**
     * Empty: raising the version passed to super would leave the existing table as it is.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    synchronized boolean inserLog(Log log) {
        try {
            // insert returns the new row id, or -1 on failure, so any positive id means success.
            boolean inserted = getWritableDatabase().insert(TABLE, null, toValues(log)) > 0;
            // The count is re-read from the table after each insert rather than incremented.
            refreshCount();
            return inserted;
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * All or nothing: the logs are written in one transaction.
     */
    synchronized boolean insertLogs(List<Log> logs) {
        // getWritableDatabase sits outside the try, so a database that cannot be opened throws to
        // the caller instead of returning false.
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            for (Log log : logs) {
                if (db.insert(TABLE, null, toValues(log)) <= 0) {
                    // Returning here skips setTransactionSuccessful, so endTransaction rolls back
                    // every row of this batch inserted so far.
                    return false;
                }
            }
            db.setTransactionSuccessful();
            return true;
        } catch (Throwable e) {
            return false;
        } finally {
            db.endTransaction();
            // The count is refreshed after the transaction ends, so it reflects a rollback as well
            // as a commit.
            refreshCount();
        }
    }

    /**
     * Every cached log, grouped by category in the order they were stored.
     */
    synchronized Map<String, List<LogEntity>> queryLogs() {
        Map<String, List<LogEntity>> result = new LinkedHashMap<>();
        // Ordering by _id keeps insertion order, and the LinkedHashMap keeps categories in the
        // order of their first row.
        Cursor cursor = getReadableDatabase().query(TABLE, null, null, null, null, null, "_id");
        try {
            while (cursor.moveToNext()) {
                LogEntity entity = new LogEntity();
                entity._id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
                entity._type = cursor.getString(cursor.getColumnIndexOrThrow("type"));
                entity._category = cursor.getString(cursor.getColumnIndexOrThrow("category"));
                entity._content = cursor.getString(cursor.getColumnIndexOrThrow("content"));
                List<LogEntity> group = result.get(entity._category);
                if (group == null) {
                    group = new ArrayList<>();
                    result.put(entity._category, group);
                }
                group.add(entity);
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    synchronized void deleteUploadedLog(String id) {
        getWritableDatabase().delete(TABLE, "_id = ?", new String[]{id});
        refreshCount();
    }

    /**
     * The number of cached logs, counted once and then kept up to date by the writes above.
     */
    synchronized AtomicInteger calculateDBCount() {
        if (count.get() < 0) {
            refreshCount();
        }
        // The same AtomicInteger is returned every time and later writes update it, so callers see
        // the live count without asking again.
        return count;
    }

    private void refreshCount() {
        Cursor cursor = getReadableDatabase().rawQuery("SELECT COUNT(*) FROM " + TABLE, null);
        try {
            // COUNT(*) always yields one row; the 0 fallback covers only an empty cursor.
            count.set(cursor.moveToFirst() ? cursor.getInt(0) : 0);
        } finally {
            cursor.close();
        }
    }

    private ContentValues toValues(Log log) throws Exception {
        ContentValues values = new ContentValues();
        values.put("type", log.tag);
        values.put("category", LogConvertor.categoryOf(log));
        values.put("content", LogConvertor.toJson(log).toString());
        return values;
    }
}
