package unnamed;

import android.content.Context;

import com.dianping.titans.cache.MimeTypeInputStream;
import com.dianping.titans.cache.ResourceInterceptor;

import java.io.FileInputStream;
import java.io.FileNotFoundException;

public final class LocalImageCacheLoader implements ResourceInterceptor {

    @Override
    public MimeTypeInputStream intercept(Context context, String key, String url) {
        if (MediaUriUtils.isKnbMediaUrl(url)) {
            FileInputStream inputStream = null;
            try {
                inputStream = new FileInputStream(MediaUriUtils.getMediaFile(url));
            } catch (FileNotFoundException e) {
                //ignored
            }
            // A null stream means the file was not found, so the method falls through to null.
            if (inputStream != null) {
                return new MimeTypeInputStream("image/*", inputStream, MimeTypeInputStream.Type.LOCAL_ID);
            }
        }
        return null;
    }

    @Override
    public void init(Context context) {
    }
}
