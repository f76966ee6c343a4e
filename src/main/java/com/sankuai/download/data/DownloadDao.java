/*
 * Reads and writes download rows through the ContentResolver at DownloadConfig.contentUri, which
 * is read afresh on every call. Queries map the first matching row to a DownloadBean with toBean.
 * insertIfAbsent adds a row unless the bean's id already exists. updateDownload writes the state
 * plus a set of columns that depends on that state, matched by id. BaseDownloadController uses
 * queryByUrl and insertIfAbsent to resolve a request, and updateDownload on each state change.
 */
package com.sankuai.download.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.sankuai.download.DownloadConfig;

public class DownloadDao extends BaseDao {
    private final String tag = "DownloadDao";

    public DownloadDao(Context context) {
        super(context);
    }

    /**
     * The column names must match the provider's table, because getColumnIndex returns -1 for a
     * column that is absent.
     */
    private DownloadBean toBean(Cursor cursor) {
        DownloadBean downloadBean;
        downloadBean = new DownloadBean();
        downloadBean.setId(cursor.getInt(cursor.getColumnIndex("_id")));
        downloadBean.setState(cursor.getInt(cursor.getColumnIndex("state")));
        downloadBean.setCurrentSize(cursor.getInt(cursor.getColumnIndex("current_size")));
        downloadBean.setProgress(cursor.getInt(cursor.getColumnIndex("progress")));

        downloadBean.setDownloadEndTime(cursor.getLong(cursor.getColumnIndex("download_end_time")));
        downloadBean.setFileSize(cursor.getLong(cursor.getColumnIndex("file_size")));
        downloadBean.setFileName(cursor.getString(cursor.getColumnIndex("file_name")));
        downloadBean.setFilePath(cursor.getString(cursor.getColumnIndex("file_path")));
        downloadBean.setMimeType(cursor.getString(cursor.getColumnIndex("mime_type")));
        downloadBean.setTempPath(cursor.getString(cursor.getColumnIndex("temp_path")));
        downloadBean.setUrl(cursor.getString(cursor.getColumnIndex("url")));
        downloadBean.setSpeed(cursor.getInt(cursor.getColumnIndex("speed")));
        downloadBean.setDownloadBeginTime(cursor.getLong(cursor.getColumnIndex("download_begin_time")));
        downloadBean.setUid(cursor.getString(cursor.getColumnIndex("uid")));

        downloadBean.setDescription(cursor.getString(cursor.getColumnIndex("description")));
        downloadBean.setFileUri(cursor.getString(cursor.getColumnIndex("file_uri")));
        downloadBean.setExtendId(cursor.getString(cursor.getColumnIndex("extend_id")));
        downloadBean.setFileMd5(cursor.getString(cursor.getColumnIndex("file_md5")));
        return (downloadBean);
    }

    /**
     * An id at or below zero skips the query and returns null, which insertIfAbsent treats as
     * absent.
     */
    public DownloadBean queryById(int id) {
        Log.i(tag, "queryDownloadModel id : " + id);
        if (id > 0) {
            String selection = "_id =  " + id;
            Cursor c = context.getContentResolver().query(DownloadConfig.contentUri,
                    null, selection, null, null);

            try {
                // Only the first row is used. The cursor is closed in finally on every path,
                // including the early return.
                if (c != null && c.moveToNext()) {
                    return (toBean(c));
                }
            } finally {
                if (c != null) c.close();
            }
        }

        return null;
    }

    /**
     * The URL is bound as a selection argument, and a null URL returns null without querying. If
     * several rows share a URL, only the first one returned is used.
     */
    public DownloadBean queryByUrl(String url) {
        Log.i(tag, "queryDownloadModel url : " + url);
        if (url != null) {
            String[] selectionArgs = {url};
            Cursor c = context.getContentResolver().query(DownloadConfig.contentUri,
                    null, "url = ? ", selectionArgs, null);

            try {
                if (c != null && c.moveToNext()) {
                    return (toBean(c));
                }
            } finally {
                if (c != null) c.close();
            }
        }
        return null;
    }


    /**
     * Synchronized per DAO instance, so the check and the insert of concurrent calls on the same
     * DAO do not interleave.
     */
    public synchronized DownloadBean insertIfAbsent(DownloadBean download) {
        Log.i(tag, "insertDownloadModel download : " + download);

        // Existence is checked by id, not by URL, so a bean with an id at or below zero is always
        // inserted.
        DownloadBean origin = queryById(download.getId());
        if (origin == null) {
            ContentValues values = new ContentValues();
            values.put("url", download.getUrl());
            values.put("mime_type", download.getMimeType());
            values.put("state", download.getState());

            values.put("speed", download.getSpeed());
            values.put("progress", download.getProgress());
            values.put("file_name", download.getFileName());

            values.put("file_size", download.getFileSize());
            values.put("current_size", download.getCurrentSize());
            values.put("download_begin_time", download.getDownloadBeginTime());

            values.put("download_end_time", download.getDownloadEndTime());

            // For state 3, the end time is replaced by the current time, overriding the value put
            // just above.
            if (download.getState() == 3) {
                values.put("download_end_time", System.currentTimeMillis());
            }
            values.put("description", download.getDescription());
            values.put("extend_id", download.getExtendId());
            values.put("file_md5", download.getFileMd5());

            // The new id is taken from the returned URI. A null URI or a non-numeric last segment
            // leaves the bean with id 0.
            Uri uri = context.getContentResolver().insert(DownloadConfig.contentUri, values);
            int downloadId = parseId(uri);
            download.setId(downloadId);
        } else {
            // An existing row contributes only its id. The passed bean's other fields are returned
            // unchanged, not refreshed from the row.
            download.setId(origin.getId());
        }
        return download;
    }

    /**
     * The state is always written, and the other columns depend on it. State 1 adds the progress
     * fields, state 3 adds the completion fields and blanks temp_path, and state 2 adds the
     * restart fields. Returns the number of updated rows, which is 0 when no row has the id.
     */
    public int updateDownload(DownloadBean downloadBean) {
        Log.i(tag, "updateDownloadState download : " + downloadBean);

        ContentValues values = new ContentValues();
        values.put("state", downloadBean.getState());

        switch (downloadBean.getState()) {
            case 1:
                values.put("current_size", downloadBean.getCurrentSize());
                values.put("file_size", downloadBean.getFileSize());
                values.put("progress", downloadBean.getProgress());
                values.put("speed", downloadBean.getSpeed());
                break;
            case 3:
                values.put("download_end_time", downloadBean.getDownloadEndTime());
                values.put("file_path", downloadBean.getFilePath());
                values.put("file_name", downloadBean.getFileName());
                values.put("temp_path", "");
                values.put("file_uri", downloadBean.getFileUri());
                values.put("file_md5", downloadBean.getFileMd5());
                values.put("current_size", downloadBean.getCurrentSize());
                values.put("file_size", downloadBean.getFileSize());
                values.put("progress", downloadBean.getProgress());
                values.put("speed", downloadBean.getSpeed());
                break;
            case 2:
                values.put("url", downloadBean.getUrl());
                values.put("download_begin_time", downloadBean.getDownloadBeginTime());
                values.put("file_size", downloadBean.getFileSize());
                values.put("temp_path", downloadBean.getTempPath());
                values.put("progress", downloadBean.getProgress());
                values.put("current_size", downloadBean.getCurrentSize());
                values.put("download_end_time", downloadBean.getDownloadEndTime());
                break;
            default:
                break;
        }
        String where = "_id = " + downloadBean.getId();
        int n = context.getContentResolver().update(DownloadConfig.contentUri,
                values, where, null);
        return n;
    }

}
