/*
 * Wraps the list of scrolling payment notices, each holding the label, text and link one notice
 * shows. The outer list is a public field, while each item's fields are read through getters only.
 */
package com.meituan.sankuai.erpboss.modules.main.home.bean;

import java.util.List;

/**
 * The payment notices that scroll on the workbench.
 */
public class PayRotationBean {

    public List<PayRotationItemBean> messages;

    /**
     * One notice: its label, its text and the page it opens.
     */
    public static class PayRotationItemBean {
        private String label;
        private String message;
        private String redirectUrl;

        public String getLabel() {
            return label;
        }

        public String getMessage() {
            return message;
        }

        public String getRedirectUrl() {
            return redirectUrl;
        }
    }
}
