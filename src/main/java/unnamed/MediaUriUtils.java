/*
 * Maps between files on external storage and knb-media URIs. MediaUriBuilder removes the external
 * storage root from a file path and wraps the rest in a knb-media URI. getMediaFile goes the other
 * way: it appends the URI path to that root and refuses any result that resolves outside it. Both
 * directions read the root from getExternalStorageDir.
 */
package unnamed;

import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class MediaUriUtils {

    /**
     *
     * 是否是jsb要求的knb-media协议
     */
    public static boolean isKnbMediaUrl(String url) {
        // Parse failures are caught, so any input that cannot be parsed just yields false.
        try {
            Uri uri = Uri.parse(url);
            if (TextUtils.equals(uri.getScheme(), "knb-media")) {
                return true;
            }
        } catch (Throwable e) {
            //ignore
        }
        return false;
    }

    public static boolean isKnbMediaUri(Uri uri) {
        return TextUtils.equals(uri.getScheme(), "knb-media");
    }

    /**
     * 获取 Environment.getExternalStorageDirectory()，外部储存不可用时返回 null
     */
    public static File getExternalStorageDir() {
        //获取外部储存状态
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            //如果状态是可用的
            return Environment.getExternalStorageDirectory();
        }
        return null;
    }

    public static File getMediaFile(String url) {
        if(isKnbMediaUrl(url)){
            Uri uri = Uri.parse(url);
            File baseDir = getExternalStorageDir();
            // This is plain concatenation, so the URI path must begin with a separator; for
            // example, /DCIM/a.jpg under /sdcard gives /sdcard/DCIM/a.jpg.
            File file = new File(baseDir + uri.getPath());
            // Rejects paths that climb out of the root: with root /sdcard, the path /../etc/x
            // resolves to /etc/x and returns null.
            if (!isInsideDir(new File(String.valueOf(baseDir)), file)) {
                return null;
            }
            return file;
        }
        return null;
    }

    private static boolean isInsideDir(File dir, File file) {
        try {
            String dirPath = dir.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            // The trailing separator keeps a sibling such as /sdcard2/x from matching the root
            // /sdcard.
            String prefix = dirPath.endsWith(File.separator) ? dirPath : dirPath + File.separator;
            // Canonical paths resolve .. segments and symbolic links before the prefix test; the
            // root itself also counts as inside.
            return filePath.equals(dirPath) || filePath.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    public static class MediaUriBuilder {
        private Uri fileUri;
        /**
         * toUriString appends each entry here to the URI as a query parameter.
         */
        private Map<String, String> queryParams = new HashMap<>();

        //可以根据自己的需要，把build需要的都加在constructor的参数里面
        public MediaUriBuilder(File file) {
            this.fileUri = Uri.fromFile(file);
        }

        public String toUriString() {
            Uri.Builder uriBuilder = new Uri.Builder();
            uriBuilder.scheme("knb-media");
            uriBuilder.authority("");
            String path = fileUri.getPath();
            // String.replace removes every occurrence of the root path, so /sdcard/DCIM/a.jpg
            // becomes /DCIM/a.jpg.
            if(MediaUriUtils.getExternalStorageDir() != null && !TextUtils.isEmpty(MediaUriUtils.getExternalStorageDir().getPath())){
                path = path.replace(MediaUriUtils.getExternalStorageDir().getPath(),"");
            }

            uriBuilder.path(path);
            for (Map.Entry<String, String> entry : queryParams.entrySet()) {
                uriBuilder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
            return uriBuilder.build().toString();
        }


    }


}
