/*
 * Holds service reminder data: two RemindInfoTo records, plus remindInterval and renewThreshold
 * ints. RemindInfoTo carries buyOut and remind flags, remaining days and an expiry reminder text.
 * Both records are null until set, so callers must check them before reading.
 */
package com.meituan.sankuai.erpboss.modules.erestaurant.bean;

import com.meituan.sankuai.cep.component.commonkit.annotation.NoProGuard;

@NoProGuard
public class WaimaiServiceInfoTO {
    /**
     * Static, so it can be built and deserialized without an outer instance.
     */
    @NoProGuard
    public static class RemindInfoTo {
        private boolean buyOut;
        private String expireRemind;
        /**
         * Defaults to 0 when the data leaves it out.
         */
        private int remainDays;
        private boolean remind;

        public void setBuyOut(boolean buyOut) {
            this.buyOut = buyOut;
        }

        public void setRemind(boolean remind) {
            this.remind = remind;
        }

        public void setRemainDays(int remainDays) {
            this.remainDays = remainDays;
        }

        public void setExpireRemind(String expireRemind) {
            this.expireRemind = expireRemind;
        }

        public int getRemainDays() {
            return this.remainDays;
        }

        public String getExpireRemind() {
            return this.expireRemind;
        }

        public boolean isBuyOut() {
            return this.buyOut;
        }

        public boolean isRemind() {
            return this.remind;
        }
    }

    /**
     * Null until its setter runs, so the matching getter can return null.
     */
    private RemindInfoTo elemeRemindInfo;
    private RemindInfoTo meituanRemindInfo;
    /**
     * Primitive ints; this field and renewThreshold read 0 when absent.
     */
    private int remindInterval;
    private int renewThreshold;

    public WaimaiServiceInfoTO() {

    }

    public void setRenewThreshold(int renewThreshold) {
        this.renewThreshold = renewThreshold;
    }

    public void setRemindInterval(int remindInterval) {
        this.remindInterval = remindInterval;
    }

    public void setMeituanRemindInfo(RemindInfoTo meituanRemindInfo) {
        this.meituanRemindInfo = meituanRemindInfo;
    }

    public void setElemeRemindInfo(RemindInfoTo elemeRemindInfo) {
        this.elemeRemindInfo = elemeRemindInfo;
    }

    public int getRenewThreshold() {
        return this.renewThreshold;
    }

    public int getRemindInterval() {
        return this.remindInterval;
    }

    public RemindInfoTo getMeituanRemindInfo() {
        return this.meituanRemindInfo;
    }

    public RemindInfoTo getElemeRemindInfo() {
        return this.elemeRemindInfo;
    }
}
