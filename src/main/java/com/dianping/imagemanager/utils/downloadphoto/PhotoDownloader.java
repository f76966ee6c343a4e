/*
 * A process-wide singleton. execSync does the blocking lookup, and exec runs it on a three-thread
 * pool and reports back on the main thread. All callers share the memory cache, the executor and
 * the disk directory. Until setDiskCacheDir is called, cacheFile returns null and both reading and
 * writing the disk cache are skipped, so only memory and network are used.
 */
package com.dianping.imagemanager.utils.downloadphoto;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import com.dianping.imagemanager.utils.downloadphoto.httpservice.HttpDownloadRequest;
import com.dianping.imagemanager.utils.downloadphoto.httpservice.HttpResponse;
import com.dianping.imagemanager.utils.downloadphoto.httpservice.HttpService;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images by URL: from memory, then from the disk cache while the copy is younger than the
 * request's valid time, then from the network. Downloaded bytes are decoded with BitmapFactory
 * (JPEG, PNG, WebP, the first frame of a GIF) and cached.
 */
public class PhotoDownloader {

    private static final PhotoDownloader INSTANCE = new PhotoDownloader();

    /**
     * Sized in bytes, not entries: sizeOf returns each bitmap's byte count. Example: two 1024×1024
     * ARGB_8888 bitmaps of 4 MiB each fill the 8 MiB limit.
     */
    private final LruCache<String, Bitmap> memory = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };
    private final ExecutorService executor = Executors.newFixedThreadPool(3);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Volatile so a directory set on one thread is seen by the pool threads.
     */
    private volatile File diskDir;

    public static PhotoDownloader getInstance() {
        return INSTANCE;
    }

    /** Where downloaded images are kept; without it only the memory cache is used. */
    public void setDiskCacheDir(File dir) {
        // The result of mkdirs is ignored; if the directory cannot be made, later writes fail and
        // write drops them.
        dir.mkdirs();
        diskDir = dir;
    }

    public DownloadResult execSync(ImageDownloadRequest request) {
        String url = request.getUrl();
        Bitmap bitmap = memory.get(url);
        if (bitmap != null) {
            // Status 0 here marks a cache hit, not an error.
            return new DownloadResult(bitmap, 0, null);
        }
        File file = cacheFile(url);
        // Freshness comes from the file's modification time: with the default seven days, a file
        // written eight days ago is skipped and fetched again. A file that does not decode also
        // falls through to the network.
        if (file != null && file.exists() && System.currentTimeMillis() - file.lastModified() < request.getValidTime()) {
            bitmap = BitmapFactory.decodeFile(file.getPath());
            if (bitmap != null) {
                memory.put(url, bitmap);
                return new DownloadResult(bitmap, 0, null);
            }
        }
        // A cache-only miss returns a null result with status 0 and no error, which exec reports
        // as a failure.
        if (request.isCacheOnly()) {
            return new DownloadResult(null, 0, null);
        }
        // 30000 ms becomes both the connect timeout and the read timeout in HttpService.
        HttpResponse response = HttpService.execSync(new HttpDownloadRequest(url, "GET", null, null, 30000L));
        byte[] bytes = (byte[]) response.getFirst();
        // Any status other than 200, including 0 from an exception, is a failure that carries
        // HttpService's status and exception; for an HTTP error status that exception is null.
        if (response.getStatusCode() != 200 || bytes == null) {
            return new DownloadResult(null, response.getStatusCode(), (Throwable) response.getSecond());
        }
        // Bytes that do not decode give status 200 with an error and are neither cached nor
        // written to disk.
        bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        if (bitmap == null) {
            return new DownloadResult(null, 200, new IllegalArgumentException("not an image: " + url));
        }
        memory.put(url, bitmap);
        // Only cacheType 0 writes to disk. The raw downloaded bytes are stored rather than the
        // bitmap, so a later read decodes the same bytes.
        if (file != null && request.getCacheType() == 0) {
            write(file, bytes);
        }
        return new DownloadResult(bitmap, 200, null);
    }

    /**
     * Runs on the calling thread, before the work is queued.
     */
    public void exec(final ImageDownloadRequest request, final DownloadListener listener) {
        listener.onDownloadStarted(request);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final DownloadResult result = execSync(request);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Success depends only on a non-null bitmap, not on the status code.
                        if (result.getResult() != null) {
                            listener.onDownloadFinished(request, result);
                        } else {
                            listener.onDownloadFailed(request, result);
                        }
                    }
                });
            }
        });
    }

    private File cacheFile(String url) {
        File dir = diskDir;
        if (dir == null) {
            return null;
        }
        try {
            // The file name is the URL's MD5 as 32 lower-case hex digits; %032x restores leading
            // zeros that BigInteger would drop. Any exception leaves the URL without a disk copy
            // instead of failing the download.
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
            return new File(dir, String.format("%032x", new BigInteger(1, digest)));
        } catch (Exception e) {
            return null;
        }
    }

    private static void write(File file, byte[] bytes) {
        // The bytes go to a .tmp sibling first and are renamed into place, so the cache file only
        // appears once it is complete. A failed write deletes the temp file and leaves any older
        // file untouched.
        File temp = new File(file.getPath() + ".tmp");
        try (FileOutputStream out = new FileOutputStream(temp)) {
            out.write(bytes);
        } catch (Exception e) {
            temp.delete();
            return;
        }
        temp.renameTo(file);
    }
}
