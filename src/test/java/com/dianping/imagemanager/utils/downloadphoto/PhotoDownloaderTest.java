/*
 * Builds a 4×3 red WebP image, serves it from a LocalCollector, and checks PhotoDownloader's
 * synchronous path. A cache-only request misses before any download. A normal request then fetches
 * and decodes the image with one hit to the server. The same cache-only request afterwards returns
 * the image.
 */
package com.dianping.imagemanager.utils.downloadphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.meituan.android.common.LocalCollector;

import java.io.ByteArrayOutputStream;
import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoDownloaderTest {

    @Test
    public void downloadsDecodesAndCachesAWebPImage() throws Exception {
        Bitmap source = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.RED);
        ByteArrayOutputStream webp = new ByteArrayOutputStream();
        // Lossless WebP keeps the colour exact, so Color.RED can be compared directly after
        // decoding.
        source.compress(Bitmap.CompressFormat.WEBP_LOSSLESS, 100, webp);

        PhotoDownloader downloader = PhotoDownloader.getInstance();
        downloader.setDiskCacheDir(new File(RuntimeEnvironment.getApplication().getCacheDir(), "dpimage"));
        try (LocalCollector server = new LocalCollector()) {
            server.answer = webp.toByteArray();
            String url = server.url() + "/dish.webp";
            ImageDownloadRequest cacheOnly = new ImageDownloadRequest.Builder(url).setCacheOnly(true).build();
            // Nothing has been downloaded yet, so cache-only gives no result.
            assertNull(downloader.execSync(cacheOnly).getResult());

            Bitmap bitmap = (Bitmap) downloader.execSync(new ImageDownloadRequest.Builder(url).build()).getResult();
            assertEquals(4, bitmap.getWidth());
            assertEquals(3, bitmap.getHeight());
            assertEquals(Color.RED, bitmap.getPixel(1, 1));
            // take(1) returns the one request the server received, and its path must be the
            // image's.
            assertEquals("/dish.webp", server.take(1).path);

            assertEquals(bitmap, downloader.execSync(cacheOnly).getResult());
        }
    }
}
