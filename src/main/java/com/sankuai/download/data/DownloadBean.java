/*
 * A mutable row holder with plain getters and setters. No setter checks its value, so keeping
 * state, progress and the sizes consistent is left to the code that fills the row.
 */
package com.sankuai.download.data;

/**
 * One download as the tb_download table stores it. state: 0 new, 1 downloading (progress), 2
 * started, 3 finished, 4 failed, 5 out of space, 6 interrupted. speed is in bytes per second.
 */
public class DownloadBean {

    private int id;
    private String url;
    private String filePath;
    private String fileName;
    private String mimeType;
    private String tempPath;
    private String fileUri;
    private String mediaProviderUri;
    private String uid;
    private String extendId;
    private String fileMd5;
    private String description;
    private long downloadBeginTime;
    private long downloadEndTime;
    /**
     * A plain int; nothing here checks it against the listed codes, so any value is stored.
     */
    private int state;
    private long fileSize;
    /**
     * Kept apart from fileSize and progress; nothing in this class derives one from the others, so
     * whoever updates a download must keep all three in step.
     */
    private long currentSize;
    /**
     * Set directly, never computed from currentSize and fileSize, so it shows whatever the last
     * setter call stored.
     */
    private int progress;
    /**
     * An int in bytes per second, so it holds speeds up to about 2 GB per second.
     */
    private int speed;
    private int priority;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public String getTempPath() {
        return tempPath;
    }

    public void setTempPath(String tempPath) {
        this.tempPath = tempPath;
    }

    public String getFileUri() {
        return fileUri;
    }

    public void setFileUri(String fileUri) {
        this.fileUri = fileUri;
    }

    public void setMediaProviderUri(String mediaProviderUri) {
        this.mediaProviderUri = mediaProviderUri;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getExtendId() {
        return extendId;
    }

    public void setExtendId(String extendId) {
        this.extendId = extendId;
    }

    public String getFileMd5() {
        return fileMd5;
    }

    public void setFileMd5(String fileMd5) {
        this.fileMd5 = fileMd5;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public long getDownloadBeginTime() {
        return downloadBeginTime;
    }

    public void setDownloadBeginTime(long downloadBeginTime) {
        this.downloadBeginTime = downloadBeginTime;
    }

    public long getDownloadEndTime() {
        return downloadEndTime;
    }

    public void setDownloadEndTime(long downloadEndTime) {
        this.downloadEndTime = downloadEndTime;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public long getCurrentSize() {
        return currentSize;
    }

    public void setCurrentSize(long currentSize) {
        this.currentSize = currentSize;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getSpeed() {
        return speed;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public int getPriority() {
        return priority;
    }

    @Override
    public String toString() {
        // Only id, url, state, progress, the two sizes and filePath are printed; for example
        // "DownloadBean{id=3, url=null, state=1, progress=40, currentSize=0, fileSize=0,
        // filePath=null}". The md5, uris and times are left out.
        return "DownloadBean{id=" + id + ", url=" + url + ", state=" + state + ", progress=" + progress
                + ", currentSize=" + currentSize + ", fileSize=" + fileSize + ", filePath=" + filePath + "}";
    }
}
