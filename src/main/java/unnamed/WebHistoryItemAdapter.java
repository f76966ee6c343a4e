/*
 * Wraps one android.webkit.WebHistoryItem and answers each MTWebHistoryItem getter by calling the
 * same getter on it. The values are read on each call rather than stored.
 */
package unnamed;

import android.graphics.Bitmap;
import android.webkit.WebHistoryItem;

import com.meituan.mtwebkit.MTWebHistoryItem;

/**
 * A system WebView history entry as the web kit's.
 */
class WebHistoryItemAdapter extends MTWebHistoryItem {

    private final WebHistoryItem item;

    public WebHistoryItemAdapter(WebHistoryItem item) {
        this.item = item;
    }

    @Override
    public String getUrl() {
        return item.getUrl();
    }

    @Override
    public String getOriginalUrl() {
        return item.getOriginalUrl();
    }

    @Override
    public String getTitle() {
        return item.getTitle();
    }

    @Override
    public Bitmap getFavicon() {
        return item.getFavicon();
    }
}
