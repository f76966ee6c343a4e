/*
 * Serializable settings for picking, compressing and cropping images, copied as a whole by
 * ImageParamsBuilder and read by CropImageActivity. Fields without an initializer start at 0 or
 * false. Those with one start as follows: maxNum 1, limitSize 2147483647, resultType 1 and
 * scaleImageSize 524288 bytes.
 */
package com.meituan.sankuai.imagepicker.model;

import java.io.Serializable;

/**
 * 图片参数
 */

public class ImageParams implements Serializable {
    /**
     * The crop screen uses this only when it is above 0, then clamps it into 50..100, so the
     * default 0 means its own quality of 85.
     */
    private int compression; // 压缩质量[50-100]
    private int maxWidth; //最大宽度
    private int maxHeight;//最大高度
    private boolean needClip;//是否需要剪切
    /**
     * In the crop screen, clipWidth 0 gives a 1.0 aspect ratio, and the output is scaled only when
     * both clip sizes are above 0.
     */
    private int clipWidth;//剪切宽度
    private int clipHeight;//剪切高度
    private int maxNum = 1;//图片最大选择数量,默认1
    /**
     * Held as a long, but the default is the int maximum, 2147483647.
     */
    private long limitSize = Integer.MAX_VALUE;//单个图片的最大限制,默认Integer.Max
    private int resultType = 1;//结果的方式
    /**
     * 1L << 19 is 524288 bytes, that is 512 KiB.
     */
    private long scaleImageSize = (1L << 19); //超过多少字节需要进行压缩

    public int getCompression() {
        return compression;
    }

    public void setCompression(int compression) {
        this.compression = compression;
    }

    public int getMaxWidth() {
        return maxWidth;
    }

    public void setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
    }

    public int getMaxHeight() {
        return maxHeight;
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }

    public boolean isNeedClip() {
        return needClip;
    }

    public void setNeedClip(boolean needClip) {
        this.needClip = needClip;
    }

    public int getClipWidth() {
        return clipWidth;
    }

    public void setClipWidth(int clipWidth) {
        this.clipWidth = clipWidth;
    }

    public int getClipHeight() {
        return clipHeight;
    }

    public void setClipHeight(int clipHeight) {
        this.clipHeight = clipHeight;
    }

    public int getMaxNum() {
        return maxNum;
    }

    public void setMaxNum(int maxNum) {
        this.maxNum = maxNum;
    }

    public long getLimitSize() {
        return limitSize;
    }

    public void setLimitSize(long limitSize) {
        this.limitSize = limitSize;
    }

    public int getResultType() {
        return resultType;
    }

    public void setResultType(int resultType) {
        this.resultType = resultType;
    }

    public long getScaleImageSize() {
        return scaleImageSize;
    }

    public void setScaleImageSize(long scaleImageSize) {
        this.scaleImageSize = scaleImageSize;
    }

    @Override
    public String toString() {
        return "ImageParams{" +
                "compression=" + compression +
                ", maxWidth=" + maxWidth +
                ", maxHeight=" + maxHeight +
                ", needClip=" + needClip +
                ", clipWidth=" + clipWidth +
                ", clipHeight=" + clipHeight +
                ", maxNum=" + maxNum +
                ", limitSize=" + limitSize +
                ", resultType=" + resultType +
                ", scaleImageSize=" + scaleImageSize +
                '}';
    }
}
