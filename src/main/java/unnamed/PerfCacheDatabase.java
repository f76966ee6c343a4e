/*
 * Singleton wrapper around the performance_cache.db SQLite file that runs query, insert and delete
 * under one lock. init must run first to create the open helper. Before that, query fails on a
 * null helper and insert and delete return -1. Each insert first trims the target table so that
 * tb_crash stays under the crash store limit from the metrics configuration, removing the oldest
 * rows by id.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 性能模块用增删查
 *
 */
public class PerfCacheDatabase {
    private SQLiteOpenHelper dbHelper;

    private static volatile PerfCacheDatabase sInstance;

    private final Object lock = new Object();

    private PerfCacheDatabase() {
    }

    public static PerfCacheDatabase getInstance() {
        if (sInstance == null) {
            synchronized (PerfCacheDatabase.class) {
                if (sInstance == null) {
                    sInstance = new PerfCacheDatabase();
                }
            }
        }
        return sInstance;
    }

    public void init(Context context) {
        // Schema version 11. A fresh install builds tb_crash through the same CREATE plus ALTER
        // steps the upgrade path applies, so both paths end with the same columns.
        dbHelper = new SQLiteOpenHelper(context, "performance_cache.db", null, 11) {
            @Override
            public void onCreate(SQLiteDatabase sqLiteDatabase) {
                sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS tb_crash (id INTEGER PRIMARY KEY AUTOINCREMENT, log TEXT, guid TEXT, activity TEXT, option TEXT, ts INTEGER, version TEXT)");
                sqLiteDatabase.execSQL("ALTER TABLE tb_crash ADD uuid TEXT");
                sqLiteDatabase.execSQL("ALTER TABLE tb_crash ADD city INTEGER");
                sqLiteDatabase.execSQL("ALTER TABLE tb_crash ADD os TEXT");
                sqLiteDatabase.execSQL("ALTER TABLE tb_crash ADD ch TEXT");
                sqLiteDatabase.execSQL("ALTER TABLE tb_crash ADD net TEXT");
            }

            @Override
            public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
                // Upgrades step through every version gap in order. For example, version 7 gets
                // only the version-8 columns and the dropped obsolete tables, while anything below
                // 6 loses its stored crashes.
                if (oldVersion < 6) {
                    sqLiteDatabase.execSQL("DROP TABLE IF EXISTS tb_crash");
                    sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS tb_crash (id INTEGER PRIMARY KEY AUTOINCREMENT, log TEXT, guid TEXT, activity TEXT, option TEXT, ts INTEGER, version TEXT)");
                }
                if (oldVersion < 7) {
                    sqLiteDatabase.execSQL("ALTER TABLE tb_crash ADD uuid TEXT");
                }
                if (oldVersion < 8) {
                    sqLiteDatabase.execSQL("ALTER TABLE tb_crash ADD city INTEGER");
                    sqLiteDatabase.execSQL("ALTER TABLE tb_crash ADD os TEXT");
                    sqLiteDatabase.execSQL("ALTER TABLE tb_crash ADD ch TEXT");
                    sqLiteDatabase.execSQL("ALTER TABLE tb_crash ADD net TEXT");
                }

                if (oldVersion < 11) {
                    sqLiteDatabase.execSQL("DROP TABLE IF EXISTS tb_fps_session");
                    sqLiteDatabase.execSQL("DROP TABLE IF EXISTS tb_anr");
                    sqLiteDatabase.execSQL("DROP TABLE IF EXISTS tb_traffic_session");
                    sqLiteDatabase.execSQL("DROP TABLE IF EXISTS tb_store_crash");
                }
            }
        };
    }

    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit) {
        synchronized (lock) {
            // The cursor is returned from inside the lock but read by the caller after the lock is
            // released, and the caller must close it.
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            if (db == null) {
                return null;
            }
            return db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
        }
    }

    public long insert(String table, ContentValues value) {
        long ret = -1;
        synchronized (lock) {
            try {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                // Trimming runs before the insert so the new row fits within the limit.
                trimRows(db, table);

                if (db != null) {
                    ret = db.insert(table, null, value);
                }
            } catch (Throwable t) {
            }
        }
        return ret;
    }

    public int delete(String table, String whereClause, String[] whereArgs) {
        // Returns -1 when the database cannot be opened or the delete throws, otherwise the number
        // of rows removed.
        int ret = -1;
        synchronized (lock) {
            try {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                if (db != null) {
                    ret = db.delete(table, whereClause, whereArgs);
                }
            } catch (Throwable t) {
            }
        }
        return ret;
    }

    /**
     * 根据配置，删除已满的表
     */
    private void trimRows(SQLiteDatabase db, String table) {
        if (db != null && table != null) {
            try {
                long delta = countExcess(db, table);
                if (delta > 0) {
                    // Exactly delta rows are removed, oldest first by ascending id.
                    db.execSQL(String.format("DELETE FROM %s WHERE id IN(SELECT id FROM %s ORDER BY id ASC LIMIT %d)", table, table, delta));
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    private long countExcess(SQLiteDatabase db, String table) {
        com.meituan.metrics.config.MetricsConfig config = com.meituan.metrics.Metrics.getInstance().getConfig();
        if (config == null) {
            return 0;
        }
        if ("tb_crash".equals(table)) {
            // The +1 leaves room for the row about to be inserted. With a limit of 50 and 52 rows,
            // delta is 3, leaving 49 before the insert brings the table to 50. Other tables are
            // never trimmed.
            return countRows(db, table) - config.getCrashStoreLimit() + 1;
        }
        return 0;
    }

    private long countRows(SQLiteDatabase db, String table) {
        try {
            Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM " + table, null);
            cursor.moveToFirst();
            long res = cursor.getLong(0);
            cursor.close();

            return res;
        } catch (Throwable t) {
            // A failed count reads as 0, which for any limit of 1 or more gives no positive
            // excess, so no rows are deleted.
            return 0;
        }
    }
}
