/*
 * Built only through the nested Builder, because the constructor is private. The builder fills one
 * request object and build hands back that same object, so setter calls made on the builder after
 * build still change the request already returned.
 */
package com.dianping.imagemanager.utils.downloadphoto;

/**
 * An image to download. validTime is how long a cached copy stays usable, in milliseconds;
 * cacheType 0 keeps the image on disk as well as in memory; a cache-only request never goes to the
 * network.
 */
public class ImageDownloadRequest extends DownloadRequest {
    private long validTime;
    private int cacheType;
    private boolean cacheOnly;

    private ImageDownloadRequest(String url) {
        super(url);
    }

    public long getValidTime() {
        return validTime;
    }

    public int getCacheType() {
        return cacheType;
    }

    public boolean isCacheOnly() {
        return cacheOnly;
    }

    public static class Builder {
        private final ImageDownloadRequest request;

        public Builder(String url) {
            request = new ImageDownloadRequest(url);
            // The default valid time is seven days: 7 × 24 × 60 × 60 × 1000 = 604,800,000 ms.
            // cacheType and cacheOnly default to 0 and false, which keeps disk caching on and
            // allows the network.
            request.validTime = 7L * 24 * 60 * 60 * 1000;
        }

        public Builder setValidTime(long validTime) {
            request.validTime = validTime;
            return this;
        }

        public Builder setCacheType(int cacheType) {
            request.cacheType = cacheType;
            return this;
        }

        public Builder setCacheOnly(boolean cacheOnly) {
            request.cacheOnly = cacheOnly;
            return this;
        }

        public ImageDownloadRequest build() {
            return request;
        }
    }
}
