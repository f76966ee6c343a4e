/*
 * Holds the result fields of an image upload: the stored file key, the original file name and
 * size, and a link to the original. Gson fills each field from its annotated key, and fields
 * missing from the JSON stay null. No field is validated, and the setters store values as given.
 */
package com.meituan.erp.staffsdk.net.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * StaffVenusBean.java
 *
 * 图片上传的返回实体类
 */

public class StaffVenusBean implements Serializable {

    /**
     * Read from the "fileKey" key. It is returned separately from the link in mOriginalLink.
     */
    @SerializedName("fileKey")
    private String mFileKey;
    @SerializedName("originalFileName")
    private String mOriginalFileName;
    /**
     * The size arrives as a String. Any arithmetic needs it parsed first, and a null or
     * non-numeric value fails at that parse.
     */
    @SerializedName("originalFileSize")
    private String mOriginalFileSize;
    /**
     * May be null if the response has no "originalLink" key, so display code should check before
     * loading it.
     */
    @SerializedName("originalLink")
    private String mOriginalLink;

    public String getFileKey() {
        return mFileKey;
    }

    public void setFileKey(String mFileKey) {
        this.mFileKey = mFileKey;
    }

    public String getOriginalFileName() {
        return mOriginalFileName;
    }

    public void setOriginalFileName(String mOriginalFileName) {
        this.mOriginalFileName = mOriginalFileName;
    }

    public String getOriginalFileSize() {
        return mOriginalFileSize;
    }

    public void setOriginalFileSize(String mOriginalFileSize) {
        this.mOriginalFileSize = mOriginalFileSize;
    }

    public String getOriginalLink() {
        return mOriginalLink;
    }

    public void setOriginalLink(String mOriginalLink) {
        this.mOriginalLink = mOriginalLink;
    }

    @Override
    public String toString() {
        return "StaffVenusBean{" +
                "mFileKey='" + mFileKey + '\'' +
                ", mOriginalFileName='" + mOriginalFileName + '\'' +
                ", mOriginalFileSize='" + mOriginalFileSize + '\'' +
                ", mOriginalLink='" + mOriginalLink + '\'' +
                '}';
    }
}
