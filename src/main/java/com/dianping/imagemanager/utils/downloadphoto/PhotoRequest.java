/*
 * Describes a photo request whose cache key, hashed key and file path all derive from its path. It
 * is built through a Builder that starts with a 15-day cache duration and flag value 79. The cache
 * key appends the processor key, so one path with different processors is cached separately, while
 * the hashed key and file path ignore the processor.
 */
package com.dianping.imagemanager.utils.downloadphoto;

import com.dianping.imagemanager.utils.HashUtils;
import com.dianping.imagemanager.utils.ImageProcessor;

public class PhotoRequest extends BaseImageRequest {
	private String extra;
    private PhotoRequest(String path) {
        super(path);
    }

    @Override
    protected void initCacheKey() {
    	// Example: path "a.jpg" with processor key "blur" gives "a.jpg_blur"; with no processor it
    	// gives "a.jpg".
    	cacheKey = processor == null ? getPath() : getPath()+"_"+processor.getKey();
    }

    @Override
    protected void initHashedKey() {
        // A null path yields a null hashed key instead of being hashed.
        hashedKey = getPath() == null ? null : HashUtils.hash(getPath());
    }

    @Override
    protected void initFilePath() {
        filePath = getPath() + getSuffix();
    }

    public void setDuration(long duration) {
        this.cacheDuration = duration;
    }

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public String getExtra() {
		return extra;
	}

	public boolean shouldCache() {
		// Reads the flag bit with value 4; the default 79 (64+8+4+2+1) has it set.
		return hasFlag(4);
	}

	public static class Builder {

        private final PhotoRequest request;

        public Builder(String path) {
            request = new PhotoRequest(path);
            // 15 days in milliseconds: 15*24*60*60*1000 = 1,296,000,000.
            request.setDuration(15L * 24 * 60 * 60 * 1000);
            request.setFlags(79);
        }

        public Builder setDesiredWidth(int desiredWidth) {
            request.setDesiredWidth(desiredWidth);
            return this;
        }

        public Builder setDesiredHeight(int desiredHeight) {
            request.setDesiredHeight(desiredHeight);
            return this;
        }

        public Builder setImageType(int imageType) {
			request.setImageType(imageType);
			return this;
		}

        public Builder setDuration(long duration) {
            request.setDuration(duration);
            return this;
        }

        public Builder setFlags(int flags) {
            request.setFlags(flags);
            return this;
        }

        public Builder setShouldCache(boolean shouldCache) {
            request.setShouldCache(shouldCache);
            return this;
        }

		public Builder setExtra(String extra) {
			request.setExtra(extra);
			return this;
		}

		public Builder setProcessor(ImageProcessor photoProcessor) {
			request.setProcessor(photoProcessor);
			return this;
		}

        public Builder setPixelPrecise(boolean pixelPrecise) {
            request.setPixelPrecise(pixelPrecise);

            return this;
        }

        /**
         * Every setter writes into the one request created by the constructor, and build returns
         * that same instance, so later setter calls still change it.
         */
        public PhotoRequest build() {
            return request;
        }
    }
}
