/*
 * Generic single-table content provider: every query, insert, update and delete ignores the URI
 * for routing and runs against tableName in the shared database from DatabaseOpenHelper. A
 * subclass must set tableName before the first call, and onCreate must run first so that dbHelper
 * is set.
 */
package com.sankuai.download.data.provider;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.util.Log;

import java.util.ArrayList;

public abstract class BaseProvider extends ContentProvider {

    protected DatabaseOpenHelper dbHelper;
    /**
     * Name of the one table that all operations target; it is null here, so a subclass has to fill
     * it.
     */
    protected String tableName;
    protected String tag = getClass().getSimpleName();

    @Override
    public boolean onCreate() {
        dbHelper = DatabaseOpenHelper.getInstance(getContext());
        return true;
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values){
        // Keeps the framework default, which calls insert below once per row, so each row is a
        // separate write and log line.
        return super.bulkInsert(uri, values);
    }

    @Override
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations) throws OperationApplicationException {
        return super.applyBatch(operations);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteDatabase localSQLiteDatabase = dbHelper.getReadableDatabase();
        return localSQLiteDatabase.query(tableName, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase localSQLiteDatabase = dbHelper.getWritableDatabase();
        long id = localSQLiteDatabase.insert(tableName, null, values);
        Log.i(tag, "insert -> uri : " + uri + ", values : " + values);
        // SQLiteDatabase.insert returns -1 on failure, so a failed insert returns null. On success
        // the row id is appended: a URI ending in /download with row id 7 gives one ending in
        // /download/7.
        if (id > 0) {
            return Uri.withAppendedPath(uri, String.valueOf(id));
        }
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase localSQLiteDatabase = dbHelper.getWritableDatabase();
        return localSQLiteDatabase.delete(tableName, selection, selectionArgs);
    }


    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        Log.i(tag, "update -> uri : " + uri + ", values : " + values + "\n update -> selection : " + selection);
        SQLiteDatabase localSQLiteDatabase = dbHelper.getWritableDatabase();
        return localSQLiteDatabase.update(tableName, values, selection, selectionArgs);
    }
}
