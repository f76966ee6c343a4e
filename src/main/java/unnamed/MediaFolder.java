/*
 * Groups media items under a folder name and path, and filters entries as they come in. setItems
 * drops null entries and entries whose display path fails WidgetUtils.isValidPath, then keeps the
 * filtered list. addItem rejects a path on validity, file size, a black suffix list and a white
 * suffix list before it appends a MediaItem. Equality needs both the name and the path, and
 * getItemPaths maps the stored items to their display paths.
 */
package unnamed;

import android.text.TextUtils;

import com.sankuai.titans.widget.WidgetUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MediaFolder {
    private String name;
    private String path;
    private long lastModified;
    private List<MediaItem> items = new ArrayList<>();

    @Override
    public boolean equals(Object that) {
        if (this == that) {
            return true;
        }

        if (!(that instanceof MediaFolder)) {
            return false;
        }

        MediaFolder observerFolder = (MediaFolder) that;
        boolean nameExist = !TextUtils.isEmpty(name);
        boolean otherNameExist = !TextUtils.isEmpty(observerFolder.name);

        if (nameExist && otherNameExist) {
            if (TextUtils.equals(name, observerFolder.name)) {
                return TextUtils.equals(path, observerFolder.path);
            } else {
                return false;
            }
        }

        return false;
    }

    @Override
    public int hashCode() {
        if (TextUtils.isEmpty(name)) {
            return TextUtils.isEmpty(path) ? 0 : path.hashCode();
        }

        int result = name.hashCode();
        if (TextUtils.isEmpty(path)) {
            return result;
        }

        result = 31 * result + path.hashCode();
        return result;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }

    public List<MediaItem> getItems() {
        return items;
    }

    public void setItems(List<MediaItem> items) {
        if (items == null) {
            return;
        }

        // The list passed in is filtered in place and then kept rather than copied, so the
        // caller's list loses the removed entries too. A null argument is ignored and the current
        // list stays.
        int size = items.size();
        int i = 0;
        // visits each original entry once, removing the invalid ones in place
        for (int checked = 0; checked < size; checked++) {
            // Index i only advances when an entry stays, because remove shifts the later entries
            // down. Example: [bad, ok, bad] removes at 0, keeps ok at 0 so i becomes 1, then
            // removes at 1, leaving [ok].
            MediaItem observerItem = items.get(i);
            if (observerItem == null || !WidgetUtils.isValidPath(observerItem.getDisplayPath())) {
                items.remove(i);
            } else {
                i++;
            }
        }

        this.items = items;
    }

    public List<String> getItemPaths() {
        List<String> itemPaths = new ArrayList<>(items.size());
        for (MediaItem item : items) {
            itemPaths.add(item.getDisplayPath());
        }
        return itemPaths;
    }

    public void addItem(int mediaId, String path, int mediaType, long dateAdded, long maxDuration, String blackSuffix, String whiteSuffix) {
        if (!WidgetUtils.isValidPath(path)) {
            return;
        }

        // maxDuration is compared with File.length, which is the file's size in bytes; a value of
        // 0 or less skips this check.
        if (maxDuration > 0) {
            File file = new File(path);
            if (file.length() > maxDuration) {
                return;
            }
        }

        if (!TextUtils.isEmpty(blackSuffix)) {
            String tmpPath = path;
            String suffix = "";

            // The suffix is the text after the last dot, and a path with no dot or ending in a dot
            // gives an empty suffix. Example: "/a/b.JPG" gives "JPG", which is compared as "jpg".
            int dot = tmpPath.lastIndexOf(".");
            if ((dot >= 0) && (dot + 1 != tmpPath.length())) {
                suffix = tmpPath.substring(dot + 1);
            }

            // This is a substring test on the lowercased list, so the suffix "jp" matches
            // "jpg,png". An empty suffix is contained in any string, so dotless paths are rejected
            // whenever a black list is set.
            if (blackSuffix.toLowerCase().contains(suffix.toLowerCase())) {
                return;
            }
        }

        if (!TextUtils.isEmpty(whiteSuffix)) {
            String tmpPath = path;
            String suffix = "";

            int dot = tmpPath.lastIndexOf(".");
            if ((dot >= 0) && (dot + 1 != tmpPath.length())) {
                suffix = tmpPath.substring(dot + 1);
            }

            // The empty suffix of a dotless path always passes the white list, since any string
            // contains the empty string.
            if (!whiteSuffix.toLowerCase().contains(suffix.toLowerCase())) {
                return;
            }
        }

        // No duplicate check is made here, so an item with a repeated mediaId is appended again.
        items.add(new MediaItem(mediaId, path, mediaType, dateAdded));
    }
}
