/*
 * Reads the app's version name and a numeric code derived from it, and gunzips byte arrays for the
 * network code. The version name is cached in a static field once a lookup succeeds.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

public class VersionUtils {
  public static String versionName;

  /**
   * Returns null for null or empty input. Otherwise it inflates the whole stream in 4096-byte
   * reads into a buffer that starts at 16 KB and grows as needed.
   */
  public static byte[] gunzip(byte[] compressed) throws IOException {
    if (isEmpty(compressed)) {
      return null;
    }

    GZIPInputStream gzipInputStream = new GZIPInputStream(new ByteArrayInputStream(compressed));

    ByteArrayOutputStream baos = new ByteArrayOutputStream(16384);
    byte[] buf = new byte[4096];

    int n;
    while ((n = gzipInputStream.read(buf)) > 0) {
      baos.write(buf, 0, n);
    }

    gzipInputStream.close();
    baos.close();

    return baos.toByteArray();
  }

  public static boolean isEmpty(byte[] array) {
    return array == null || array.length == 0;
  }

  public static int getVersionCode(Context context) {
    if (context == null) {
      return 0;
    }
    try {
      String v = getVersionName(context);
      Pattern p = Pattern.compile("");
      Matcher m = p.matcher(v);
      // Dots are removed from the first match before parsing, so a match such as 1.2.3 becomes
      // 123. No match, a null context or a parse failure returns 0.
      if (m.find()) {
        String group = m.group();
        return Integer.parseInt(group.replace(".", ""));
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return 0;
  }


  public static synchronized String getVersionName(Context ctx) {
    // The name is looked up again while the cached value is null or empty; a failed lookup leaves
    // "" so the method returns "" rather than null.
    if (TextUtils.isEmpty(versionName)) {
      try {
        PackageInfo packinfo = ctx
                .getPackageManager()
                .getPackageInfo(ctx.getPackageName(), 0);
        versionName = packinfo.versionName;
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    if (versionName == null) {
      versionName = "";
    }
    return versionName;
  }

  /**
   * Three-way compare of two longs: compare(3, 5) is -1, compare(5, 5) is 0 and compare(7, 5) is
   * 1.
   */
  public static int compare(long lhs, long rhs) {
    return lhs < rhs ? -1 : (lhs == rhs ? 0 : 1);
  }
}
