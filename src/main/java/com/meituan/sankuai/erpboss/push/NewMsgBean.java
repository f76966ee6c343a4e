/*
 * A plain mutable data holder for a push payload. The outer class has getters and setters for the
 * text and link to show. DataBean carries the identifying fields, each annotated with its Gson
 * JSON key.
 */
package com.meituan.sankuai.erpboss.push;

import com.google.gson.annotations.SerializedName;

/**
 * A push message to show as a notification: its title, text, the link it opens, its business type
 * and the message data (parsed from the payload's "data" field).
 */
public class NewMsgBean {

    private String title;
    private String content;
    private String url;
    private String businessType;
    /**
     * This field is package-private and has no annotation, so Gson maps it by its field name,
     * data.
     */
    DataBean data;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getBusinessType() {
        return businessType;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * The message's own fields: its id (which also tells notifications apart), its type (6 is a
     * message that must pop up) and whom it is for.
     */
    public static class DataBean {
        /**
         * Each SerializedName value equals its field name, so renaming a Java field here keeps the
         * JSON mapping intact.
         */
        @SerializedName("messageId")
        String messageId;
        /**
         * type stays 0 when the payload has no type key, and 0 is not the pop-up type.
         */
        @SerializedName("type")
        private int type;
        @SerializedName("tenantId")
        private String tenantId;
        @SerializedName("emid")
        private String emid;

        public String getMessageId() {
            return messageId;
        }

        public int getType() {
            return type;
        }

        public String getTenantId() {
            return tenantId;
        }

        public String getEmid() {
            return emid;
        }
    }
}
