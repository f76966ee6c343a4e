/*
 * Persists a per-install random UUID in a hidden file under the log storage directory and hands it
 * back to callers. getInstanceId first returns the in-memory value, then reads the file, and only
 * when the file gives an empty result does it generate a UUID, write it to disk and cache it in
 * memory.
 */
package com.dianping.networklog;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.util.UUID;

class InstanceIdStore {

    /**
     * Set only by createInstanceId, so an ID that is read back from the file is returned without
     * being stored here.
     */
    private static String cachedId;

    /**
     * 读取 instance ID，如果 instance ID 不存在则新建一个。此方法需要进行文件IO，应放在子线程执行
     */
    static String getInstanceId(Context context) {
        // 优先使用缓存的值
        if (cachedId != null) {
            return cachedId;
        }

        // ID不存在则创建一个
        File idFile = getIdFile(context);
        String id = FileUtils2.readFileToString(idFile);
        // An empty string is treated the same as a missing file, so a blank ID file gets
        // overwritten with a fresh UUID.
        if (TextUtils.isEmpty(id)) {
            id = createInstanceId(context);
        }
        return id;
    }

    private static String createInstanceId(Context context) {
        String id = UUID.randomUUID().toString();
        FileUtils2.writeString(getIdFile(context), id);
        cachedId = id;
        return id;
    }

    private static File getIdFile(Context context) {
        File baseDir = LogFileManager.getInstance().getStorage().getDir("networklog_v3");
        // The storage may not supply a directory; in that case this method returns null instead of
        // a File.
        if (baseDir != null) {
            //noinspection ResultOfMethodCallIgnored
            baseDir.mkdirs();
            return new File(baseDir, ".logan_instance_id");
        }
        return null;
    }
}
