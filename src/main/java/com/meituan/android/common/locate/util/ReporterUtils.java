/*
 * Gzips a byte array in memory for upload, and logs and returns null on an I/O failure.
 */
package com.meituan.android.common.locate.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

public class ReporterUtils {

    /**
     * @return the bytes gzipped, or null when they cannot be
     */
    public static byte[] gz(byte[] data) {
        if (data == null) {
            return null;
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(bos)) {
            gzip.write(data);
        } catch (IOException e) {
            LogUtils.log(ReporterUtils.class, e);
            return null;
        }
        // Read only after the try block has closed the gzip stream, which writes its trailer; read
        // any earlier, the bytes would be incomplete.
        return bos.toByteArray();
    }
}
