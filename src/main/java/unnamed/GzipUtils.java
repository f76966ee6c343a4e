/*
 * Compresses and decompresses whole byte arrays with GZIP in memory, copying through a 4096-byte
 * buffer. Both methods close their three streams in a finally block and swallow close errors,
 * while errors during copying propagate as IOException.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Description : Gzip 工具类
 */
public class GzipUtils {

    /**
     * 使用gzip进行压缩
     */
    public static byte[] compress(byte[] bytes) throws IOException {
        GZIPOutputStream gzip = null;
        ByteArrayOutputStream bos = null;
        ByteArrayInputStream bis = null;
        try {
            bis = new ByteArrayInputStream(bytes);
            bos = new ByteArrayOutputStream();
            gzip = new GZIPOutputStream(bos);
            byte[] buf = new byte[4096];

            int refillSize;
            while((refillSize = bis.read(buf)) != -1) {
                gzip.write(buf, 0, refillSize);
            }

            gzip.flush();
            // finish writes the remaining deflated data and the GZIP trailer into bos; reading
            // toByteArray before it would give an incomplete stream.
            gzip.finish();
            return bos.toByteArray();
        } finally {

            // Each close is wrapped on its own, so one failing close does not stop the others.
            try {
                bis.close();
            } catch (Exception ignored) {
                ;
            }

            try {
                bos.close();
            } catch (Exception ignored) {
                ;
            }

            try {
                gzip.close();
            } catch (Exception ignored) {
                ;
            }

        }
    }

    /**
     * 使用gzip进行解压缩
     * @param compressed 压缩后的字节数据
     */
    public static byte[] decompress(byte[] compressed) throws IOException {
        GZIPInputStream gis = null;
        ByteArrayOutputStream bos = null;
        ByteArrayInputStream bis = null;

        try {
            bis = new ByteArrayInputStream(compressed);
            // The constructor reads the GZIP header, so input that is not GZIP fails here with an
            // IOException.
            gis = new GZIPInputStream(bis);
            byte[] buf = new byte[4096];
            bos = new ByteArrayOutputStream();

            int refill;
            // Reads until the end of the compressed stream; a chunk may be shorter than 4096
            // bytes, so only refill bytes are copied.
            while((refill = gis.read(buf, 0, 4096)) != -1) {
                bos.write(buf, 0, refill);
            }

            bos.flush();
            byte[] result = bos.toByteArray();
            return result;
        } finally {
            try {
                bos.close();
            } catch (Exception ignored) {
                ;
            }

            try {
                gis.close();
            } catch (Exception ignored) {
                ;
            }

            try {
                bis.close();
            } catch (Exception ignored) {
                ;
            }

        }
    }
}
