/*
 * Describes a popup decision: whether to show it, per-day count and interval settings, a title and
 * tip text, and a "no more reminders" text and image URL. Each field is read and written through
 * plain accessors, and nothing here enforces the counts.
 */
package com.meituan.sankuai.erpboss.modules.erestaurant.bean;

import android.support.annotation.Keep;

@Keep
public class QueryNeedPopWindowResultTO {
    private String noMoreRemindersImageUrl;
    private String noMoreRemindersTips;
    /**
     * False by default, so a reply that leaves it out reads as no popup.
     */
    private boolean popWindow;
    /**
     * Primitive ints, so this field and the interval below read 0 when absent.
     */
    private int popWindowCountForEveryDay;
    private int popWindowInterval;
    private String tips;
    private String tipsTitle;

    public void setNoMoreRemindersImageUrl(String noMoreRemindersImageUrl) {
        this.noMoreRemindersImageUrl = noMoreRemindersImageUrl;
    }

    public String getNoMoreRemindersImageUrl() {
        return this.noMoreRemindersImageUrl;
    }

    public void setNoMoreRemindersTips(String noMoreRemindersTips) {
        this.noMoreRemindersTips = noMoreRemindersTips;
    }

    public String getNoMoreRemindersTips() {
        return this.noMoreRemindersTips;
    }

    public void setPopWindow(boolean popWindow) {
        this.popWindow = popWindow;
    }

    public boolean isPopWindow() {
        return this.popWindow;
    }

    public String getTips() {
        return this.tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getTipsTitle() {
        return this.tipsTitle;
    }

    public void setTipsTitle(String tipsTitle) {
        this.tipsTitle = tipsTitle;
    }

    public void setPopWindowCountForEveryDay(int popWindowCountForEveryDay) {
        this.popWindowCountForEveryDay = popWindowCountForEveryDay;
    }

    public int getPopWindowCountForEveryDay() {
        return this.popWindowCountForEveryDay;
    }

    public void setPopWindowInterval(int popWindowInterval) {
        this.popWindowInterval = popWindowInterval;
    }

    public int getPopWindowInterval() {
        return this.popWindowInterval;
    }
}
