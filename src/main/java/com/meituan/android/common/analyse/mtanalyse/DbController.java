/*
 * Stores analytics events in the SQLite table named event and reads them back in ascending _id
 * order. A caller can query a batch, handle it, then remove exactly those rows with delete or
 * deleteById. Writes (insert and both deletes) serialize on one private lock object, while query
 * and count read without it. Every method swallows database errors: insert loses the row, reads
 * return what was gathered so far or zero, and deletes report false.
 */
package com.meituan.android.common.analyse.mtanalyse;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.meituan.android.common.analyse.mtanalyse.dao.Event;

import java.util.ArrayList;
import java.util.List;

public class DbController {
    public static final String TABLENAME = "event";
    /**
     * Selection for paging. Pass the last seen _id as the single argument to query to get the rows
     * after it; for example {"42"} selects rows whose _id is greater than 42.
     */
    public static final String WHERE = "_id > ?";

    private SQLiteOpenHelper sqLiteOpenHelper;
    private Object mLockObj = new Object();

    public DbController(SQLiteOpenHelper sqLiteOpenHelper) {
        this.sqLiteOpenHelper = sqLiteOpenHelper;
    }

    /**
     * Only nm, tm, val and loc are put, so _id is left out of the inserted values. Any failure,
     * including failing to open the database, drops the event without notice.
     */
    public void insert(Event event) {
        synchronized (mLockObj) {
            try {
                SQLiteDatabase db = sqLiteOpenHelper.getWritableDatabase();
                ContentValues values = new ContentValues();
                values.put("nm", event.getNm());
                values.put("tm", event.getTm());
                values.put("val", event.getVal());
                values.put("loc", event.getLoc());
                db.insert(TABLENAME, null, values);
            } catch (Exception e) {
            }
        }
    }

    public List<Event> query(String selection, String[] selectionArgs, int limit) {
        List<Event> events = new ArrayList<Event>();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = sqLiteOpenHelper.getReadableDatabase();
            // All columns are selected, ordered by _id ascending, and the limit is passed as text;
            // a limit of 20 adds LIMIT 20 to the statement.
            cursor = db.query(TABLENAME, null, selection, selectionArgs, null, null, "_id", String.valueOf(limit));
            if (cursor == null) {
                return events;
            }
            if (cursor.getCount() == 0) {
                return events;
            }
            cursor.moveToFirst();
            do {
                // Columns are read by position, so the table's first five columns must be _id, nm,
                // tm, val and loc in that order. Each one maps SQL NULL to a Java null.
                Long id = cursor.isNull(0) ? null : cursor.getLong(0);
                String nm = cursor.isNull(1) ? null : cursor.getString(1);
                String tm = cursor.isNull(2) ? null : cursor.getString(2);
                String val = cursor.isNull(3) ? null : cursor.getString(3);
                Integer loc = cursor.isNull(4) ? null : cursor.getInt(4);
                Event event = new Event(id, nm, tm, val, loc);
                events.add(event);
            } while (cursor.moveToNext());
        } catch (Throwable e) {

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // If reading fails midway, the rows read before the failure are still returned, so a short
        // batch looks the same as an error.
        return events;
    }

    public int count() {
        int cnt = 0;
        Cursor cursor = null;
        try {
            SQLiteDatabase db = sqLiteOpenHelper.getReadableDatabase();
            // COUNT(0) counts every row, because the constant 0 is never NULL.
            String selectQuery = "SELECT COUNT(0) FROM " + TABLENAME;
            cursor = db.rawQuery(selectQuery, null);
            if (cursor == null) {
                return cnt;
            }
            if (cursor.getCount() == 0) {
                return cnt;
            }
            cursor.moveToFirst();
            cnt = cursor.getInt(0);
        } catch (Exception e) {

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return cnt;
    }

    /**
     * Deletes each event by id inside one transaction, so either all rows go or none do. Any
     * failure skips setTransactionSuccessful, and endTransaction then rolls back. An empty list
     * commits an empty transaction and returns true.
     */
    public boolean delete(List<Event> events) {
        synchronized (mLockObj) {
            SQLiteDatabase db = null;
            boolean success = false;
            try {
                db = sqLiteOpenHelper.getWritableDatabase();
                db.beginTransaction();
                for (Event e : events) {
                    String sql = "_id=?";
                    String[] whereArgs = new String[]{String.valueOf(e.getId())};
                    db.delete(TABLENAME, sql, whereArgs);
                }
                db.setTransactionSuccessful();
                success = true;
            } catch (Exception e) {

            } finally {
                // db is null only when opening failed; then there is no transaction to end and
                // success stays false.
                if (db != null) {
                    try {
                        db.endTransaction();
                    } catch (Exception e) {
                        // a failed commit counts as a failed delete
                        success = false;
                    }
                }
            }
            return success;
        }
    }

    /**
     * Same all-or-nothing transaction as delete, but keyed directly by id values instead of Event
     * objects.
     */
    public boolean deleteById(List<Long> ids) {
        synchronized (mLockObj) {
            SQLiteDatabase db = null;
            boolean success = false;
            try {
                db = sqLiteOpenHelper.getWritableDatabase();
                db.beginTransaction();
                for (Long id : ids) {
                    String sql = "_id=?";
                    String[] whereArgs = new String[]{String.valueOf(id)};
                    db.delete(TABLENAME, sql, whereArgs);
                }
                db.setTransactionSuccessful();
                success = true;
            } catch (Exception e) {

            } finally {
                if (db != null) {
                    try {
                        db.endTransaction();
                    } catch (Exception e) {
                        // a failed commit counts as a failed delete
                        success = false;
                    }
                }
            }
            return success;
        }
    }
}
