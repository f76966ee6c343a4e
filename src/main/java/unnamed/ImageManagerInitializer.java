/*
 * Configures the image downloader's disk cache once. init is synchronized and sets initialized
 * only after the setup, so every later call does nothing.
 */
package unnamed;

import android.content.Context;

import com.dianping.imagemanager.utils.downloadphoto.PhotoDownloader;

import java.io.File;

/**
 * Sets the image downloader up once per process: its disk cache goes to cache/dpimage.
 */
public class ImageManagerInitializer {

    private static final ImageManagerInitializer INSTANCE = new ImageManagerInitializer();

    private volatile boolean initialized;

    public static ImageManagerInitializer getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context) {
        // A null context leaves the flag unset, so a later call with a context can still do the
        // setup.
        if (initialized || context == null) {
            return;
        }
        PhotoDownloader.getInstance().setDiskCacheDir(new File(context.getCacheDir(), "dpimage"));
        initialized = true;
    }
}
