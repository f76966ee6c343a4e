/*
 * File helpers for recursive deletion filtered by a path predicate, stream copying, and writing
 * through a temporary file that is then renamed into place. They also touch a file's timestamp,
 * creating the file if needed, and compute a file's MD5 as lowercase hex. writeToFile relies on
 * copyStream. The only shared state is the acceptAll filter.
 */
package unnamed;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FileUtils3 {

    /**
     * Accepts every path, so passing it to deleteRecursively deletes the whole tree.
     */
    public static Filter<String, Boolean> acceptAll = new Filter<String, Boolean>() {
        @Override
        public Boolean apply(String param) {
            return true;
        }
    };

    public static boolean deleteRecursively(File file, Filter<String, Boolean> filter) {
        // A missing path counts as success, so deleting the same path twice returns true both
        // times.
        if (!file.exists()) {
            file.delete();
            return true;
        }
        // A rejected path is left untouched, along with everything under it, and the call still
        // reports true. A null filter means no filtering.
        if (filter != null && !filter.apply(file.getPath()).booleanValue()) {
            return true;
        }
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            // listFiles returns null when the directory cannot be read, and the children are then
            // skipped. Results from children are ignored, so a failed child shows up only as the
            // parent's own delete failing.
            if (files != null) {
                for (File child : files) {
                    deleteRecursively(child, filter);
                }
            }
        }
        boolean result = file.delete();
        if (!result) {
            Log.e("FileUtils", "Failed to delete: %s"+file);
        }
        return result;
    }

    public static void copyStream(InputStream in, OutputStream out) throws IOException {
        byte[] bArr = new byte[8192];
        while (true) {
            // Reading stops only when read returns -1, and each chunk is written as read. Neither
            // stream is closed here, so the caller owns both.
            int read = in.read(bArr);
            if (read != -1) {
                out.write(bArr, 0, read);
            } else {
                return;
            }
        }
    }

    /**
     * Writes the stream to a temporary file first, then renames it to the destination.
     */
    public static void writeToFile(InputStream in, File dest) throws IOException {
        // The temporary file sits beside dest with ".tmp" appended, so the rename stays within the
        // same directory.
        File tmp = new File(dest.getPath() + ".tmp");
        try (OutputStream stream = new FileOutputStream(tmp)) {
            Log.i("FileUtils", "Writing to %s"+dest);
            copyStream(in, stream);
        }
        // The try block closes the output stream before the rename. A failed rename leaves the
        // temporary file in place and throws.
        if (!tmp.renameTo(dest)) {
            throw new IOException();
        }
    }

    /**
     * 更新文件修改时间，文件不存在时创建文件
     */
    public static boolean touch(File file) {
        if (!file.exists()) {
            try {
                // Missing parent directories are created first. A failure to create the file is
                // only printed, after which setLastModified returns false.
                file.getParentFile().mkdirs();
                new FileOutputStream(file).close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return file.setLastModified(System.currentTimeMillis());
    }

    public static final String md5Hex(File file) throws IOException {
        char[] hexArray = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        FileInputStream stream = null;
        try {
            stream = new FileInputStream(file);
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            for (int read = stream.read(buffer, 0, 8192); read > -1; read = stream.read(buffer, 0, 8192)) {
                md5.update(buffer, 0, read);
            }
            byte[] md5bytes = md5.digest();
            char[] hexChars = new char[(md5bytes.length * 2)];
            int j = 0;
            int v;
            for (byte b : md5bytes) {
                // Masking with 255 maps the signed byte to 0..255. For example, byte -1 gives
                // v=255, with high nibble 15 and low nibble 15, written as "ff" at positions j and
                // j+1.
                v = b & 255;
                int i = j + 1;
                hexChars[j] = hexArray[v >>> 4];
                j = i + 1;
                hexChars[i] = hexArray[v & 15];
            }
            return new String(hexChars);
        } catch (NoSuchAlgorithmException e2) {
            throw new IOException(e2);
        } finally {
            // Errors on close are swallowed, so they do not replace the digest result or an
            // earlier exception.
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                }
            }
        }
    }

    public interface Filter<T, R> {
        R apply(T param);
    }
}
