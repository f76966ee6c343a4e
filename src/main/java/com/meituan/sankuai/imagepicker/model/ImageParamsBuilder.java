/*
 * Builds an ImageParams in which every field the caller did not set comes from the globally
 * configured params. Each fluent method writes into one ImageParams instance and raises a matching
 * flag. build() then copies each unflagged field from ImagePickerImpl's config params, or from a
 * fresh ImageParams when the config has none. It returns that same held instance, not a copy.
 */
package com.meituan.sankuai.imagepicker.model;

import unnamed.ImagePickerImpl;

public class ImageParamsBuilder {

    /**
     * Each flag records that the caller chose the value, so a value explicitly set to 0 or false
     * is kept rather than replaced by the default.
     */
    private boolean compressionSet;
    private boolean maxWidthSet;
    private boolean maxHeightSet;
    private boolean needClipSet;
    private boolean clipWidthSet;
    private boolean clipHeightSet;
    private boolean maxNumSet;
    private boolean limitSizeSet;
    private boolean resultTypeSet;
    private boolean scaleImageSizeSet;

    private ImageParams params = new ImageParams();


    public static ImageParamsBuilder create() {
        return new ImageParamsBuilder();
    }

    public ImageParamsBuilder compression(int compression) {
        params.setCompression(compression);
        this.compressionSet = true;
        return this;
    }

    public ImageParamsBuilder maxWidth(int maxWidth) {
        params.setMaxWidth(maxWidth);
        this.maxWidthSet = true;
        return this;
    }

    public ImageParamsBuilder maxHeight(int maxHeight) {
        params.setMaxHeight(maxHeight);
        this.maxHeightSet = true;
        return this;
    }

    public ImageParamsBuilder needClip(boolean needClip) {
        params.setNeedClip(needClip);
        this.needClipSet = true;
        return this;
    }

    public ImageParamsBuilder resultType(int resultType) {
        params.setResultType(resultType);
        this.resultTypeSet = true;
        return this;
    }

    public ImageParamsBuilder clipWidth(int clipWidth) {
        params.setClipWidth(clipWidth);
        this.clipWidthSet = true;
        return this;
    }

    public ImageParamsBuilder clipHeight(int clipHeight) {
        params.setClipHeight(clipHeight);
        this.clipHeightSet = true;
        return this;
    }

    public ImageParamsBuilder maxNum(int maxNum) {
        params.setMaxNum(maxNum);
        this.maxNumSet = true;
        return this;
    }

    public ImageParamsBuilder limitSize(long limitSize) {
        params.setLimitSize(limitSize);
        this.limitSizeSet = true;
        return this;
    }

    public ImageParamsBuilder scaleImageSize(long scaleImageSize) {
        params.setScaleImageSize(scaleImageSize);
        this.scaleImageSizeSet = true;
        return this;
    }

    public ImageParams build() {
        applyDefaults();
        return params;
    }

    private ImageParams loadDefaults() {
        // When the configured params are null, a new ImageParams supplies the defaults, for
        // example maxNum 1 and limitSize 2147483647.
        final ImageParams imageParams = ImagePickerImpl.getInstance().getConfig().getParams();
        if (imageParams == null) {
            return new ImageParams();
        }

        return imageParams;
    }

    /**
     * Defaults go in through the fluent methods, which also raise the flags. A second build()
     * therefore finds every flag set and reloads nothing. For example, create().maxNum(9).build()
     * with a configured maxWidth of 1080 gives maxNum 9 and maxWidth 1080.
     */
    private void applyDefaults() {
        final ImageParams defaultImageParams = loadDefaults();

        if (!compressionSet) {
            this.compression(defaultImageParams.getCompression());
        }
        if (!maxWidthSet) {
            this.maxWidth(defaultImageParams.getMaxWidth());
        }
        if (!maxHeightSet) {
            this.maxHeight(defaultImageParams.getMaxHeight());
        }

        if (!clipWidthSet) {
            this.clipWidth(defaultImageParams.getClipWidth());
        }

        if (!clipHeightSet) {
            this.clipHeight(defaultImageParams.getClipHeight());
        }
        if (!maxNumSet) {
            this.maxNum(defaultImageParams.getMaxNum());
        }
        if (!limitSizeSet) {
            this.limitSize(defaultImageParams.getLimitSize());
        }
        if (!needClipSet) {
            this.needClip(defaultImageParams.isNeedClip());
        }
        if (!resultTypeSet) {
            this.resultType(defaultImageParams.getResultType());
        }
        if (!scaleImageSizeSet) {
            this.scaleImageSize(defaultImageParams.getScaleImageSize());
        }
    }
}
