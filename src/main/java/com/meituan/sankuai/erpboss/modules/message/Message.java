/*
 * Plain holder for one store message. Most fields are only read; messageId, url and status also
 * have setters, so a caller can set status to 2 to mark a message read or replace its url.
 */
package com.meituan.sankuai.erpboss.modules.message;

/**
 * One message to the store: title, opening text, send time, the pages it links to, and whether
 * it was read (status 1 unread, 2 read).
 */
public class Message {

    private long messageId;
    private String title;
    private String header;
    private String sendTime;
    private String redirectUrl;
    /**
     * url is kept apart from redirectUrl, and each has its own getter.
     */
    private String url;
    private int status;

    public long getMessageId() {
        return messageId;
    }

    public void setMessageId(long messageId) {
        this.messageId = messageId;
    }

    public String getTitle() {
        return title;
    }

    public String getHeader() {
        return header;
    }

    public String getSendTime() {
        return sendTime;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
