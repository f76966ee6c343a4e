/*
 * Owns the download database. A single helper shared across the process opens it, and the first
 * time the file is created it builds the one table that records each download's URL, paths, sizes,
 * timing, state and progress. The version is 1 and onUpgrade only logs, so raising the version
 * alone leaves an existing table as it is.
 */
package com.sankuai.download.data.provider;

import android.content.Context;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DatabaseOpenHelper extends SQLiteOpenHelper {
    private final String TAG = this.getClass().getSimpleName();

    private static final int VERSION_BASE = 1;              //初始化版本
    private static final int CURRENT_VERSION = VERSION_BASE;  //当前版本
    private static final String DB_DOWNLOAD_NAME = "DB_DOWNLOAD_MANAGER";   //数据库名称

    /**
     * Shared instance; it keeps the Context from the first getInstance call for the rest of the
     * process.
     */
    private static DatabaseOpenHelper databaseOpenHelper;

    /**
     * Synchronized so that two threads calling at once cannot build two helpers over the same
     * database file.
     */
    public static synchronized DatabaseOpenHelper getInstance(Context context){
        if (databaseOpenHelper == null){
            databaseOpenHelper = new DatabaseOpenHelper(context);
        }
        return databaseOpenHelper;
    }



    public DatabaseOpenHelper(Context context) {
        this(context, DB_DOWNLOAD_NAME, null, CURRENT_VERSION);
    }

    public DatabaseOpenHelper(Context context, String name,
                               SQLiteDatabase.CursorFactory factory, int version) {
        this(context, name, factory, version, null);
    }

    public DatabaseOpenHelper(Context context, String name,
                               SQLiteDatabase.CursorFactory factory, int version,
                               DatabaseErrorHandler errorHandler) {
        super(context, name, factory, version, errorHandler);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLiteOpenHelper calls onCreate only when the database file does not exist yet, so an
        // existing database never runs this again.
        createDownloadTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // No migration step runs here; while CURRENT_VERSION equals VERSION_BASE this is not
        // reached at all.
        Log.i(TAG, "onUpgrade oldVersion : " + oldVersion + ", newVersion : " + newVersion);
    }



    private void createDownloadTable(SQLiteDatabase db) {
        // Columns declared LONG get NUMERIC affinity under SQLite's type rules, which still stores
        // whole millisecond timestamps as integers. The numeric columns default to 0, so a fresh
        // row starts with zero size, progress and state.
        String createSQL = " CREATE TABLE tb_download(_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "url TEXT," +                        //下载链接
                "file_path TEXT," +                  //文件路径（下载完后的文件路径）
                "file_name TEXT," +                  //文件名称
                "mime_type TEXT," +                  //文件类型
                "temp_path TEXT," +                  //临时文件路径
                "file_uri TEXT," +                   //文件路径(如果不为空表示已下载，或者在下载的拷贝过程中)
                "media_provider_uri TEXT," +         //扫描后返回的路径
                "uid TEXT," +                        //用户唯一ID
                "extend_id TEXT," +                  //扩展ID(标识下载的唯一性)
                "file_md5 TEXT," +                    //文件MD5值
                "description TEXT," +                //描述
                "download_begin_time LONG DEFAULT 0," +  //开始下载时间戳
                "download_end_time LONG  DEFAULT 0," +   //下载完成时间戳
                "state INTEGER  DEFAULT 0," +            //当前状态
                "file_size INTEGER DEFAULT 0," +         //原始文件大小
                "current_size INTEGER  DEFAULT 0," +     //当前下载文件的大小
                "progress INTEGER  DEFAULT 0," +         //下载进度
                "deleted INTEGER DEFAULT 0," +           //是否删除
                "speed INTEGER DEFAULT 0," +             //保存速度
                "priority INTEGER DEFAULT 0" +           //优先级
                ");";
        db.execSQL(createSQL);
    }
}
