/*
 * Gson model of the update endpoint's response, where the top-level versioninfo object becomes a
 * VersionInfo with download URLs, change log, version number and name, checksum and flags.
 * @SerializedName maps the server's keys, several spelled differently from the fields (appurl to
 * apkUrl, forceupdate to forced, versionname to versionName). Because of this, a field can be
 * renamed freely, but changing an annotation value stops that key from being parsed.
 */
package com.meituan.sankuai.erpboss.update.checker;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UpdateInfo implements Serializable {
    /**
     * Stays null when the response has no versioninfo key, which UpdateChecker treats as a check
     * with no result.
     */
    @SerializedName("versioninfo")
    private VersionInfo versionInfo;

    public VersionInfo getVersionInfo() {
        return versionInfo;
    }

    public void setVersionInfo(VersionInfo versionInfo) {
        this.versionInfo = versionInfo;
    }

    public class VersionInfo implements Serializable {

        @SerializedName("appurl")
        private String apkUrl;
        @SerializedName("changeLog")
        private String changeLog;
        @SerializedName("currentVersion")
        private int currentVersion;
        /**
         * Kept as the server's integer; isForced turns it into a yes/no flag.
         */
        @SerializedName("forceupdate")
        private int forced;
        @SerializedName("isUpdated")
        private boolean updated;
        /**
         * Checksum text stored as delivered; nothing in this class checks it against a file.
         */
        @SerializedName("md5")
        private String md5;
        @SerializedName("versionname")
        private String versionName;
        @SerializedName("appHttpsUrl")
        private String appHttpsUrl;

        public String getApkUrl() {
            return apkUrl;
        }

        public void setApkUrl(String apkUrl) {
            this.apkUrl = apkUrl;
        }

        public String getAppHttpsUrl() {
            return appHttpsUrl;
        }

        public void setAppHttpsUrl(String appHttpsUrl) {
            this.appHttpsUrl = appHttpsUrl;
        }

        public String getChangeLog() {
            return changeLog;
        }

        public void setChangeLog(String changeLog) {
            this.changeLog = changeLog;
        }

        public int getCurrentVersion() {
            return currentVersion;
        }

        public void setCurrentVersion(int currentVersion) {
            this.currentVersion = currentVersion;
        }

        /**
         * Any positive value counts as forced: 1 or 2 give true, while 0 or a missing key (default
         * 0) give false.
         */
        public boolean isForced() {
            return forced > 0;
        }

        public void setForced(int forced) {
            this.forced = forced;
        }

        public boolean isUpdated() {
            return updated;
        }

        public void setUpdated(boolean updated) {
            this.updated = updated;
        }

        public String getMd5() {
            return md5;
        }

        public void setMd5(String md5) {
            this.md5 = md5;
        }

        public String getVersionName() {
            return versionName;
        }

        public void setVersionName(String versionName) {
            this.versionName = versionName;
        }

    }
}
