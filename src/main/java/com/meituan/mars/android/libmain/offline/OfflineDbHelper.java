/*
 * Opens a single-table SQLite database named OfflineDb.db, prefixed by the string from
 * q.a(context).c(). The table holds an autoincrement id, a text geohash and a timestamp. Errors in
 * creation and upgrade are caught and only logged.
 */
package com.meituan.mars.android.libmain.offline;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.meituan.mars.android.libmain.provider.q;
import com.meituan.mars.android.libmain.utils.LogUtils;

/**
 * DatabaseHandler definition
 */
public class OfflineDbHelper extends SQLiteOpenHelper {

    private static final int DATABASE_VERSION = 1;

    private static final String DATABASE_NAME = "OfflineDb.db";

    public static final String TABLE_NAME = "OfflineTable";

    public static final String COLUMN_GEOHASH = "GEOHASH";
    public static final String COLUMN_TIMESTAMP = "TIMESTAMP";

    private static final String TAG = "OfflineDbHelper ";

    public OfflineDbHelper(Context context) {
        // SQLiteOpenHelper compares version 1 with the stored version to choose between onCreate
        // and onUpgrade.
        super(context, q.a(context).c() + DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            // SQLite gives the LONG column NUMERIC affinity, so integer timestamps are stored as
            // integers; the brackets quote the names.
            String createTableSql = new StringBuffer()
                    .append("CREATE TABLE IF NOT EXISTS [")
                    .append(TABLE_NAME)
                    .append("] (")
                    .append("[_id] INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, ")
                    .append("[")
                    .append(COLUMN_GEOHASH)
                    .append("] TEXT,")
                    .append("[")
                    .append(COLUMN_TIMESTAMP)
                    .append("] LONG")
                    .append(")")
                    .toString();
            db.execSQL(createTableSql);
            LogUtils.d(TAG + "OfflineDatabase is created");
        } catch (Exception e) {
            LogUtils.d(TAG + "create OfflineDatabase exception: " + e.getMessage());
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // 若update表结构，不需要处理老的表，而是直接删除它
        if (newVersion != DATABASE_VERSION) {
            try {
                // The drop must come first because onCreate uses IF NOT EXISTS and would otherwise
                // keep the old table layout.
                db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
                onCreate(db);
                LogUtils.d(TAG + "upgrade OfflineDatabase success");
            } catch (Exception e) {
                LogUtils.d(TAG + "upgrade OfflineDatabase exception: " + e.getMessage());
            }
        }
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        LogUtils.d(TAG + "OfflineDatabase is Opened");
    }
}
