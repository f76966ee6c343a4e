/*
 * Helpers for MD5 checks of files and streams, copying a stream into a file, extracting the first
 * zip entry and moving files. getStreamMd5 closes its input after a full read and writeStream
 * always closes its input. Failures mostly come back as null, false or -1 rather than as
 * exceptions.
 */
package unnamed;

import android.text.TextUtils;

import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class FileUtils {

  /**
   * An empty target gives false; a missing file yields a null digest, which never equals a
   * non-empty target.
   */
  public static boolean checkMd5(File file, String targetMd5) {
    if (TextUtils.isEmpty(targetMd5)) {
      return false;
    }
    String md5 = getFileMd5(file);
    return targetMd5.equals(md5);
  }

  public static boolean checkMd5(InputStream in, String targetMd5) {
    if (TextUtils.isEmpty(targetMd5)) {
      return false;
    }
    String md5 = getStreamMd5(in);
    return targetMd5.equals(md5);
  }

  public static String getFileMd5(File file) {
    if (file == null || !file.exists() || !file.isFile()) {
      return null;
    }

    FileInputStream in = null;
    try {
      in = new FileInputStream(file);
      return getStreamMd5(in);

    } catch (FileNotFoundException e) {
      e.printStackTrace();
      return null;
    }
  }

  /**
   * Digests in 1 KB chunks and returns lowercase hex; any exception, including an unavailable MD5
   * algorithm or a read error, gives null.
   */
  public static String getStreamMd5(InputStream in) {
    if (in == null) {
      return null;
    }

    MessageDigest md = null;
    byte[] buffer = new byte[1024];
    int len;
    try {
      md = MessageDigest.getInstance("MD5");

      while ((len = in.read(buffer, 0, 1024)) != -1) {
        md.update(buffer, 0, len);
      }
      in.close();

    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }

    byte[] b = md.digest();
    return toHexString(b);
  }

  private static String toHexString(byte[] b) {
    StringBuilder sb = new StringBuilder("");
    if (b != null && b.length > 0) {
      for (int i = 0; i < b.length; i++) {
        // Masking makes the byte unsigned and short results get a leading 0: byte -1 gives 255 and
        // "ff", byte 10 gives "a" and then "0a", so each byte takes two characters.
        String s = Integer.toHexString(b[i] & 0xFF);
        if (s.length() < 2) {
          sb.append(0);
        }
        sb.append(s);
      }
    } else {
      // An empty digest gives null, not an empty string.
      return null;
    }

    return sb.toString();
  }

  /**
   * Copies in 4 KB chunks and returns the number of bytes written; both streams are closed even
   * when the copy throws, so callers must not reuse in. The result of ensureParentDir is not
   * checked here.
   */
  public static long writeStream(File file, final InputStream in) throws IOException {
    long count = 0;
    ensureParentDir(file);
    BufferedOutputStream out = null;
    try {
      out = new BufferedOutputStream(new FileOutputStream(file));

      byte[] buffer = new byte[4096];
      int len;

      while ((len = in.read(buffer)) != -1) {
        out.write(buffer, 0, len);
        count += len;
      }
    } finally {
      closeQuietly(out);
      closeQuietly(in);
    }
    return count;
  }

  /**
   * Writes only the first entry; returns -1 when there is none, when it is a directory, or on
   * IOException. writeStream already closes zis, so the close below repeats it.
   */
  public static long unzipFirstEntry(InputStream in, File of) {
    long size = -1;
    try {
      ZipInputStream zis = new ZipInputStream(in);
      ZipEntry entry = zis.getNextEntry();
      if (entry != null && !entry.isDirectory()) {
        size = FileUtils.writeStream(of, zis);
      }
      zis.close();
    } catch (IOException e) {
      e.printStackTrace();
    }
    return size;
  }

  /**
   * Moves the file, by renaming it or else by copying and deleting it; replaces what is at the
   * target. Returns false when the source is missing or the move fails.
   */
  public static boolean moveFile(String from, String to) {
    File source = new File(from);
    File target = new File(to);
    if (!source.isFile() || !ensureParentDir(target)) {
      return false;
    }
    if (target.exists() && !target.delete()) {
      return false;
    }
    // When renaming fails, the file is copied and the source deleted; a failed copy removes the
    // partial target, and the result then depends only on whether the source could be deleted.
    if (source.renameTo(target)) {
      return true;
    }
    try {
      writeStream(target, new FileInputStream(source));
    } catch (IOException e) {
      target.delete();
      return false;
    }
    return source.delete();
  }

  static void closeQuietly(Closeable closeable) {
    try {
      if (closeable != null) {
        closeable.close();
      }
    } catch (Exception ignored) {
    }
  }

  /**
   * true when the parent already exists, otherwise whatever mkdirs reports.
   */
  static boolean ensureParentDir(File file) {
    if (!file.getParentFile().exists()) {
      return file.getParentFile().mkdirs();
    }
    return true;
  }
}
