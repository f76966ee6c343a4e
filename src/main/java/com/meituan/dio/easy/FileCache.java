/*
 * Returns a DioFile for a filesystem path, reusing loaded files through a small LRU cache keyed by
 * canonical path. A cached entry is reused only while the file exists and its last-modified time
 * matches the one recorded at load. Otherwise it is dropped and the file is loaded again. With
 * caching off, each call wraps the path in a new DioFile without loading it.
 */
package com.meituan.dio.easy;

import android.util.LruCache;

import java.io.File;
import java.io.IOException;

import unnamed.StringHelper;

public class FileCache {
    public static final FileCache INSTANCE = new FileCache();

    private boolean enabled = true;

    private int maxSize = 5;

    /**
     * The size is read from maxSize once, here, so the cache holds up to five entries.
     */
    private LruCache<String, CacheEntry> entries = new LruCache<String, CacheEntry>(maxSize);

    private FileCache() {
    }

    DioFile openFile(String path) {
        DioFile file = null;
        if (StringHelper.isEmpty(path)) return null;
        File realfile = new File(path);
        if (!enabled) {
            file = new DioFile(realfile);
        } else {
            // 有效的状态才使用缓存
            String absPath;
            try {
                // The canonical path lets different spellings of one file share an entry; if
                // resolving it fails, the raw path becomes the key.
                absPath = realfile.getCanonicalPath();
            } catch (IOException e) {
                absPath = path;
            }
            CacheEntry entry = entries.get(absPath);
            if (entry != null) {
                file = entry.file;
                boolean expire = !realfile.exists() || realfile.lastModified() != entry.timestamp;
                if (expire) {
                    file = null;
                    entries.remove(absPath);
                }
            }

            if (file == null) {
                file = new DioFile(realfile);
                // Only a successful load is cached, so a file that fails is loaded again on the
                // next call, but the unloaded DioFile is still returned.
                if (DioFile.load(file, false)) {
                    entries.put(absPath, new CacheEntry(file, realfile.lastModified()));
                }
            }
        }
        return file;
    }

    protected static class CacheEntry {
        DioFile file;
        long timestamp = -1;

        public CacheEntry(DioFile file, long timestamp) {
            this.file = file;
            this.timestamp = timestamp;
        }
    }
}
