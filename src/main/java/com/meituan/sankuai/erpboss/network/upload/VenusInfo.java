/*
 * Getters-only holders for the answer: the outer class keeps the answer's code and a DataBean,
 * which carries the token, its expireTime and the upload url. data stays null unless it is filled.
 */
package com.meituan.sankuai.erpboss.network.upload;

/**
 * The upload-token answer: where to upload images, with which token, until when.
 */
public class VenusInfo {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String token;
        private long expireTime;
        private String url;

        public String getToken() {
            return token;
        }

        public long getExpireTime() {
            return expireTime;
        }

        public String getUrl() {
            return url;
        }
    }
}
