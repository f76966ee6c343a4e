/*
 * Builds file paths on shared storage for downloads. createFilePath maps the type to a public
 * folder through dirOf, creates that folder, adds the mime type's extension and numbers the name
 * until it is free. createTempPath gives a fixed name in Download/.temp for a type and id. Both
 * only return paths and never create the file itself.
 */
package unnamed;

import android.os.Environment;
import android.webkit.MimeTypeMap;

import java.io.File;

/**
 * Where downloads go on the shared storage: by media type (1 audio, 2 image, 4 video, 8 app
 * package, anything else) into Music, Pictures, Movies or Download, with the extension of the
 * mime type; unfinished files wait in Download/.temp.
 */
public class FileManager {

    private static final FileManager INSTANCE = new FileManager();

    public static FileManager getInstance() {
        return INSTANCE;
    }

    public String createFilePath(int fileType, String fileName, String mimeType) {
        File dir = dirOf(fileType);
        dir.mkdirs();
        // A null mime type, or one MimeTypeMap has no extension for, leaves the name bare, so
        // fileName "report" stays "report".
        String extension = mimeType == null ? null : MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
        String name = extension == null || extension.isEmpty() ? fileName : fileName + "." + extension;
        File file = new File(dir, name);
        // an existing file keeps its name: the new one is numbered, e.g. a(1).apk
        for (int i = 1; file.exists(); i++) {
            // Counting starts at 1 and stops at the first free name: with a.apk and a(1).apk
            // present, the result is a(2).apk.
            file = new File(dir, extension == null || extension.isEmpty() ? fileName + "(" + i + ")"
                    : fileName + "(" + i + ")." + extension);
        }
        return file.getPath();
    }

    public String createTempPath(int fileType, String id) {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), ".temp");
        dir.mkdirs();
        // The same type and id always give the same path, e.g. type 4 and id "17" give 4_17.tmp,
        // so repeated calls for one download return one path.
        return new File(dir, fileType + "_" + id + ".tmp").getPath();
    }

    private static File dirOf(int fileType) {
        String type;
        switch (fileType) {
            case 1:
                type = Environment.DIRECTORY_MUSIC;
                break;
            case 2:
                type = Environment.DIRECTORY_PICTURES;
                break;
            case 4:
                type = Environment.DIRECTORY_MOVIES;
                break;
            default:
                type = Environment.DIRECTORY_DOWNLOADS;
                break;
        }
        return Environment.getExternalStoragePublicDirectory(type);
    }
}
