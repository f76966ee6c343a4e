/*
 * Stores resource records in a SQLite file under the loader's base directory, in one table with a
 * unique index on name, business and version. Any version change, up or down, drops the table and
 * recreates it empty.
 */
package com.meituan.met.mercury.load.repository.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.meituan.met.mercury.load.core.LoaderDirs;

import java.io.File;

/**
 * 负责对资源信息进行存储
 */
public class ResourceDbHelper extends SQLiteOpenHelper {

    public static final int DATABASE_VERSION = 1;
    public static final String DATABASE_NAME = "DDLoader.db";

    private static final String SQL_CREATE_ENTRIES = "CREATE TABLE IF NOT EXISTS resource (_id INTEGER PRIMARY KEY AUTOINCREMENT,name TEXT NOT NULL,business TEXT NOT NULL,version TEXT NOT NULL,md5 TEXT NOT NULL,tags TEXT,url TEXT,localPath TEXT NOT NULL,updateTime INTEGER NOT NULL,mode INTEGER NOT NULL DEFAULT 0,isNewest INTEGER NOT NULL DEFAULT 0,deleteState INTEGER NOT NULL DEFAULT 0,extraData BLOB)";

    private static final String SQL_DELETE_ENTRIES = "DROP TABLE IF EXISTS resource";

    /**
     * A second row with the same name, business and version is rejected; dropping the table also
     * drops this index, so recreating it does not clash.
     */
    private static final String SQL_CREATE_RESOURCE_INDEX = "CREATE UNIQUE INDEX index_resource ON resource (name, business, version)";

    public ResourceDbHelper(Context context) {
        // An absolute path places the file in the loader's base directory rather than the app's
        // default database folder.
        super(context, new File(LoaderDirs.getBaseDir(), DATABASE_NAME).getAbsolutePath(), null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(SQL_CREATE_ENTRIES);
        db.execSQL(SQL_CREATE_RESOURCE_INDEX);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL(SQL_DELETE_ENTRIES);
        onCreate(db);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Downgrades reuse the drop-and-recreate path instead of SQLiteOpenHelper's default, which
        // throws.
        onUpgrade(db, oldVersion, newVersion);
    }
}
