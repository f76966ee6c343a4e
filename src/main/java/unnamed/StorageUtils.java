/*
 * A single static query that wraps StatFs and turns any runtime failure into 0.
 */
package unnamed;

import android.os.Environment;
import android.os.StatFs;

/**
 * Free space on the shared storage, where downloads are kept.
 */
public class StorageUtils {

    /**
     * Bytes available to the app on the shared storage; 0 when it cannot be read.
     */
    public static long getAvailableSize() {
        try {
            return new StatFs(Environment.getExternalStorageDirectory().getPath()).getAvailableBytes();
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
