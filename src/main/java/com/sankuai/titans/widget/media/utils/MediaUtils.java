/*
 * Gathers media store entries into folders for a picker and saves downloaded images into the
 * gallery. loadDirectories starts a PhotoDirectoryLoader through MediaLoaderCallbacks, whose
 * onCreateLoader copies filter options out of the Bundle before buildDirectories reads the cursor,
 * groups rows on the WidgetExecutor pool and posts the folder list to the main looper. Downloads
 * run as DownloadTask on the same pool and write through saveToGallery, which uses a
 * content-resolver descriptor from SDK 29 and a direct file write below it. A static synchronized
 * list holds the selected paths.
 */
package com.sankuai.titans.widget.media.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore.Images;
import android.provider.MediaStore.Images.Media;
import android.provider.MediaStore.MediaColumns;
import android.provider.MediaStore.Video;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.util.Log;
import android.webkit.URLUtil;

import com.sankuai.titans.widget.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ConnectionHelper;
import unnamed.MediaFolder;

public class MediaUtils {

    /**
     * Shared by every caller in the process; only the three synchronized methods below touch it
     * directly.
     */
    private static final List<String> selectedPaths = new ArrayList<>();

    public static Loader loadDirectories(FragmentActivity activity, Bundle arg, DirectoryListener l){
        LoaderManager lm = activity.getSupportLoaderManager();
        // The loader id is fixed at 0, so a second call for the same activity gets the existing
        // loader from LoaderManager rather than a new one.
        Loader loader = lm.initLoader(0, arg, new MediaLoaderCallbacks(activity, l));
        return loader;
    }

    public static synchronized void setSelectedPaths(List<String> selectedPath){
        selectedPaths.clear();
        selectedPaths.addAll(selectedPath);
    }

    /**
     * Returns the list itself, so callers see later set or clear calls, and their reads through it
     * happen outside this lock.
     */
    public static synchronized List<String> getSelectedPaths(){
        return selectedPaths;
    }

    public static synchronized void clearSelectedPaths(){
        selectedPaths.clear();
    }

    /**
     * Returns at once; the outcome arrives later through listener on a background thread.
     */
    public static void startDownload(String url, HashMap<String, String> headers, DownloadListener listener) {
        MediaUtils.runInBackground(new DownloadTask(url, listener, headers));
    }

    public static void runInBackground(Runnable runnable) {
        WidgetExecutor.getInstance().execute(runnable);
    }

    private static int getSdkVersion() {
        // 29 is Android Q
        if (Build.VERSION.CODENAME.charAt(0) == 'Q') {
            return 29;
        }
        return Build.VERSION.SDK_INT;
    }

    /**
     * Inserts a row holding only the file path and display name into the image or video table; a
     * null result means the insert failed, which saveToGallery turns into an IOException.
     */
    public static Uri insertMediaRecord(Context context, boolean isImage, File targetFile) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(Media.DATA, targetFile.getAbsolutePath());
        contentValues.put(Media.DISPLAY_NAME, targetFile.getName());
        String state = Environment.getExternalStorageState();
        Uri uri = null;
        if (isImage) {
            uri = Images.Media.EXTERNAL_CONTENT_URI;
        } else {
            uri = Video.Media.EXTERNAL_CONTENT_URI;
        }
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return context.getContentResolver().insert(uri, contentValues);
        } else {
            return context.getContentResolver().insert(uri, contentValues);
        }
    }

    /**
     * Copies until read returns 0 or -1, and a null stream on either side writes nothing without
     * error. With the 10240-byte buffer, a 25000-byte stream is written as 10240, 10240 and 4520
     * bytes. Neither stream is closed here.
     */
    private static void copyStream(InputStream is, OutputStream os) throws IOException {
        if (is != null && os != null) {
            byte[] buffer = new byte[10240];
            int n;
            while ((n = is.read(buffer)) > 0) {
                os.write(buffer, 0, n);
            }
        }
    }

    /**
     * Fetches url directly over HTTP with the given headers, saves it to the gallery, and reports
     * onSaved or onFailed to callback from the thread it runs on.
     */
    static class DownloadTask implements Runnable {

        private final String url;

        DownloadListener callback;

        private HashMap<String, String> headers;

        public DownloadTask(String url, DownloadListener callback, HashMap<String, String> headers) {
            this.url = url;
            this.callback = callback;
            this.headers = headers;
        }

        @Override
        public void run() {

            try {
                // Only http and https pass; anything else fails with "no http/https" before any
                // file or connection is made.
                if (!URLUtil.isHttpsUrl(url) && !URLUtil.isHttpUrl(url)) {
                    callback.onFailed(url, "no http/https");
                    return;
                }

                // The image is saved in the public Pictures directory under the name its url gives.
                File targetFile = new File(StorageUtils.getPublicDirectory(Environment.DIRECTORY_PICTURES), URLUtil.guessFileName(url, null, "image/jpeg"));
                URL imageURL = new URL(url);
                HttpURLConnection connection = (HttpURLConnection) ConnectionHelper.wrap(imageURL.openConnection());
                connection.setDoInput(true);
                // Each header entry is added as a request property before connect; a null map
                // sends none.
                if (headers != null) {
                    for (Map.Entry<String, String> entry : headers.entrySet()) {
                        connection.addRequestProperty(entry.getKey(), entry.getValue());
                    }
                }
                connection.connect();
                InputStream inputStream = connection.getInputStream();
                // saveToGallery reads the whole stream before it is closed here.
                MediaUtils.saveToGallery(callback.getContext(), targetFile, targetFile.getName(), "image/*", inputStream);
                if (null != inputStream) {
                    inputStream.close();
                }
                callback.onSaved(url, Uri.fromFile(targetFile));
            } catch (Exception e) {
                callback.onFailed(url, "error");
            } catch (OutOfMemoryError oom) {
                callback.onFailed(url, "oom");
            }
        }
    }

    /**
     * From SDK 29 a new media store row is inserted and the bytes go through its write descriptor,
     * returning the content Uri. Below 29 the bytes go to targetFile and the row for that path is
     * updated or inserted, returning a file Uri. A failed insert at 29 and above throws
     * IOException.
     */
    public static Uri saveToGallery(Context context, File targetFile, String filename, String mimeType, InputStream is) throws IOException {
        if (getSdkVersion() >= 29) {
            Uri uri = insertMediaRecord(context, true, targetFile);
            if (uri == null) {
                throw new IOException("insert error");
            }
            ParcelFileDescriptor pfd = context.getContentResolver().openFileDescriptor(uri, "w");
            try (FileOutputStream fileOutputStream = new FileOutputStream(pfd.getFileDescriptor())) {
                copyStream(is, fileOutputStream);
            }
            return uri;
        } else {
            // The parent directory is created first so the FileOutputStream can open the path.
            if (!targetFile.getParentFile().exists()) {
                targetFile.getParentFile().mkdirs();
            }
            try (FileOutputStream fileOutputStream = new FileOutputStream(targetFile)) {
                copyStream(is, fileOutputStream);
            }
            ContentValues values = new ContentValues(7);
            values.put(Images.Media.TITLE, filename);
            values.put(Images.Media.DISPLAY_NAME, filename);
            values.put(Images.Media.DATE_TAKEN, System.currentTimeMillis());
            values.put(Images.Media.MIME_TYPE, mimeType);
            values.put(Images.Media.DATA, targetFile.getAbsolutePath());
            ContentResolver resolver = context.getContentResolver();
            // Matching on the absolute path keeps one row per file, so saving the same name twice
            // updates the existing row instead of adding another.
            Cursor cursor = resolver.query(Images.Media.EXTERNAL_CONTENT_URI, null, Images.Media.DATA + "=?", new String[]{targetFile.getAbsolutePath()}, null);
            if (cursor.moveToFirst()) {
                long id = cursor.getLong(cursor.getColumnIndex(Images.Media._ID));
                resolver.update(Uri.withAppendedPath(Images.Media.EXTERNAL_CONTENT_URI, "" + id), values, null, null);
            } else {
                resolver.insert(Images.Media.EXTERNAL_CONTENT_URI, values);
            }
            cursor.close();
            return Uri.fromFile(targetFile);
        }
    }

    /**
     * One media store row as read in buildDirectories, carrying the picker filters with it so each
     * folder receives them along with the item.
     */
    private static class MediaItem {
        public int id;
        public String path;
        public int mediaType;
        public long duration;
        public MediaFolder directory;
        public long maxFileSize;
        public String excludeExtName;
        public String includeExtName;
        public long dateAdded;
    }

    /**
     * The filter fields keep their unset values until onCreateLoader fills them from the Bundle,
     * and buildDirectories relies on that having happened first.
     */
    private static class MediaLoaderCallbacks implements LoaderManager.LoaderCallbacks<Cursor> {
        boolean showVideoOnly = false;
        int maxDuration = -1;
        int minDuration = -1;
        long maxFileSize = -1;
        String excludeExtName = null;
        String includeExtName = null;

        private Context context;

        private DirectoryListener callback;

        public MediaLoaderCallbacks(Context context, DirectoryListener callback) {
            this.context = context;
            this.callback = callback;
        }

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            // SHOW_VIDEO_ONLY is read with the same key and default as in PhotoDirectoryLoader, so
            // the table queried and the ALL folder's title agree.
            showVideoOnly = args.getBoolean("SHOW_VIDEO_ONLY", false);
            maxDuration = args.getInt("VIDEO_MAX_DURATION", -1);
            minDuration = args.getInt("VIDEO_MIN_DURATION", -1);
            maxFileSize = args.getLong("maxFileSize", -1);
            excludeExtName = args.getString("excludeExtName", null);
            includeExtName = args.getString("includeExtName", null);
            return new PhotoDirectoryLoader(context, args);
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
            buildDirectories(loader, data);
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {
        }

        public void buildDirectories(Loader<Cursor> loader, Cursor data) {
            // A null cursor, or one whose position already equals its count, returns without any
            // callback. An empty fresh cursor sits at -1 with count 0, so it passes and yields a
            // list holding only the ALL folder.
            if (data == null || data.getPosition() == data.getCount()) {
                return;
            }

            List<MediaItem> allItems = new ArrayList<>();

            // Rows are read on the thread that delivered onLoadFinished; only the grouping below
            // moves to the pool, so the cursor is never read off this thread.
            while (data.moveToNext()) {
                try {
                    long dateAdded = 0L;
                    int id = 0;
                    String bucketId = null;
                    String bucketName = null;
                    String path = null;
                    int mediaType = 0;
                    long duration = 0L;

                    // getColumnIndexOrThrow throws IllegalArgumentException for a missing column,
                    // which the catch below logs, skipping only that row.
                    id = data.getInt(data.getColumnIndexOrThrow(Media._ID));
                    bucketId = data.getString(data.getColumnIndexOrThrow("bucket_id"));
                    bucketName = data.getString(
                            data.getColumnIndexOrThrow("bucket_display_name"));
                    path = data.getString(data.getColumnIndexOrThrow(MediaColumns.DATA));
                    long size = data.getLong(data.getColumnIndexOrThrow(MediaColumns.SIZE));
                    String mimeType = data.getString(data.getColumnIndexOrThrow(MediaColumns.MIME_TYPE));
                    dateAdded = data.getLong(data.getColumnIndexOrThrow(MediaColumns.DATE_ADDED));

                    // Rows with a size of 0 or less are dropped, whatever their type.
                    if (size < 1) {
                        continue;
                    }

                    MediaFolder folder = new MediaFolder();
                    // The folder's name comes from the bucket id and its path from the bucket
                    // display name.
                    folder.setName(bucketId);
                    folder.setPath(bucketName);

                    // Only mime types starting with "video" read the duration column; every other
                    // row, including one with a null mime type, becomes an image with duration 0.
                    if ((mimeType != null && mimeType.startsWith("video"))) { // 如果是视频

                        mediaType = 2;
                        duration = data.getLong(data.getColumnIndexOrThrow("duration"));
                        // Bounds are in seconds and duration in milliseconds. With minDuration 3
                        // and maxDuration 15, 2500 and 16000 are dropped and 10000 kept; the
                        // default -1 makes the lower bound -1000, keeping every non-negative
                        // duration, and a maxDuration of 0 or less removes the upper bound.
                        if (duration < minDuration * 1000 ||
                                (maxDuration > 0 && duration > maxDuration * 1000)) {
                            continue;
                        }
                    } else {
                        // image
                        mediaType = 1;
                    }
                    MediaItem item = new MediaItem();
                    item.id = id;
                    item.path = path;
                    item.duration = duration;
                    item.mediaType = mediaType;
                    item.maxFileSize = maxFileSize;
                    item.excludeExtName = excludeExtName;
                    item.includeExtName = includeExtName;
                    item.directory = folder;
                    item.dateAdded = dateAdded;
                    allItems.add(item);
                } catch (IllegalArgumentException e) {
                    Log.e("MediaStoreHelper", "IllegalArgumentException=" + e.getMessage());
                }
            }


            // allItems is complete before this runs and is not changed afterwards, so the pool
            // thread is its only reader.
            WidgetExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    final List<MediaFolder> folders = new ArrayList<>();
                    // The ALL folder collects every kept item and takes its title from the
                    // video-only or the image string resource.
                    MediaFolder allMedia = new MediaFolder();

                    if (showVideoOnly) {
                        allMedia.setPath(context.getString(R.string.__picker_all_video));
                    } else {
                        allMedia.setPath(context.getString(R.string.__picker_all_image));
                    }
                    allMedia.setName("ALL");

                    for (MediaItem mi : allItems) {
                        // Grouping relies on MediaFolder's equals, since every row builds a new
                        // MediaFolder. The first instance in a group collects the later items, and
                        // its last-modified time is the date added of that group's first item in
                        // cursor order, which PhotoDirectoryLoader sorts newest-modified first.
                        if (!folders.contains(mi.directory)) {
                            mi.directory.addItem(mi.id, mi.path, mi.mediaType, mi.duration, mi.maxFileSize, mi.excludeExtName, mi.includeExtName);

                            mi.directory.setLastModified(mi.dateAdded);
                            folders.add(mi.directory);
                        } else {
                            int idx = folders.indexOf(mi.directory);
                            folders.get(idx).addItem(mi.id, mi.path, mi.mediaType, mi.duration, mi.maxFileSize, mi.excludeExtName, mi.includeExtName);

                        }
                        allMedia.addItem(mi.id, mi.path, mi.mediaType, mi.duration, mi.maxFileSize, mi.excludeExtName, mi.includeExtName);
                    }

                    // ALL is inserted at index 0 after grouping, so it always precedes the bucket
                    // folders.
                    folders.add(0, allMedia);

                    // The list is delivered on the main looper; a null callback drops it.
                    WidgetExecutor.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            if (null != callback) {
                                callback.onDirectoriesLoaded(folders);
                            }
                        }
                    });
                }
            });

        }
    }

    public interface DirectoryListener {
        void onDirectoriesLoaded(List<MediaFolder> folders);
    }

    /**
     * getContext supplies the context saveToGallery writes with; onSaved and onFailed are called
     * on background threads, not the main thread.
     */
    public interface DownloadListener {

        Context getContext();

        void onSaved(String url, Uri uri);

        void onFailed(String url, String error);
    }
}
