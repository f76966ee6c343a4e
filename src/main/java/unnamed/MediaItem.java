/*
 * Describes one media-store entry by id, file path, type and date added. Identity rests only on
 * mediaId, and the display path switches from the raw file path to a content URI on SDK 29 and
 * above.
 */
package unnamed;

import android.content.ContentUris;
import android.net.Uri;
import android.provider.MediaStore;

import com.sankuai.titans.widget.WidgetUtils;

public class MediaItem {

    private int mediaId;
    private String path;
    private int mediaType = 1;
    private long dateAdded;

    public MediaItem(int mediaId, String path, int type, long dateAdded) {
        this.mediaId = mediaId;
        this.path = path;
        this.mediaType = type;
        this.dateAdded = dateAdded;
    }

    public Uri getUri() {
        // type 2 is a video, anything else an image
        if (mediaType == 2) {
            // Builds the content URI by appending mediaId to the external video collection URI, or
            // to the external image collection URI.
            return ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, mediaId);
        }
        return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, mediaId);
    }

    /**
     * Equality and hashCode use only mediaId, so two items with different paths but the same id
     * count as the same item.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (!(obj instanceof MediaItem)) {
            return false;
        }

        MediaItem observerItem = (MediaItem) obj;
        return mediaId == observerItem.mediaId;
    }

    @Override
    public int hashCode() {
        return mediaId;
    }

    /**
     * MediaFolder validates and lists items through this value, so on SDK 29 and above those
     * checks see the URI string rather than the file path.
     */
    public String getDisplayPath(){
        if(WidgetUtils.getSdkVersion() >= 29){
            return this.getUri().toString();
        }else{
            return this.path;
        }
    }

    public String getFilePath(){
        return this.path;
    }

    public long getDateAdded() {
        return dateAdded;
    }

    public int getMediaType() {
        return mediaType;
    }
}
