/*
 * Holds a set of location-related settings (flags, counts, intervals and timestamps), each with a
 * default assigned where the field is declared and each reached through a plain getter/setter pair
 * that stores whatever it is given, with no range checks. Only the navi report sensor pair is
 * public; the constructor and every other accessor are package-private, so instances are created
 * and filled in only from this package. Implementing Serializable lets an instance's field values
 * be written out and read back with standard Java serialization.
 */
package com.meituan.mars.android.libmain.updater;

import java.io.Serializable;

public class LocationConfig implements Serializable {
  private boolean enableReport = true;
  private int gpsMode = 1;
  /**
   * The product 10 * 60 * 1000 is computed in int arithmetic as 600,000, well inside int range,
   * and then widened to long.
   */
  private long interval = 10 * 60 * 1000;

  /**
   * Stays 0 until setUpdateTime is called, so readers must treat 0 as the initial, unset value.
   */
  private long updateTime = 0;

  /**
   * Starts null, so getRepoUrl returns null until setRepoUrl has been called; callers must allow
   * for that.
   */
  private String repoUrl = null;
  /**
   * Like updateTime, this reads 0 until its setter is called.
   */
  private long lastUpdateJar = 0;

  /**
   * One of only two public accessors here; it reads isPermitNaviReportSensor, which is declared
   * further down, and Java allows that for an instance field used inside a method.
   */
  public boolean isEnableNaviReportSensor() {
    return isPermitNaviReportSensor;
  }

  public void setNaviReportSensorEnable(boolean enable) {
    isPermitNaviReportSensor = enable;
  }

  private boolean clearCollectorJar = false;

  /**
   * This and the four scan and inert time fields below all default to 0 until set.
   */
  private long locateWifiScanInterval = 0;

  private long collectWifiScanDurationTime = 0;

  private long collectInertDurationTime = 0;

  private long collectInertIntervalTime = 0;

  private long collectWifiScanInterval = 0;
  /**
   * Defaults to 0, and the alog upload limit is the separate field alogUploadLimit.
   */
  private int crashDailyUploadLimit = 0;
  private boolean enableMegrezSensorModule = false;
  private boolean enableAlogWrite = false;
  private boolean enableAlogUpload = false;
  private boolean enableSubprocessMegrez = false;
  /**
   * Defaults of 500 and 20; they are changed through setMaxAppColl and setFsAppsMin.
   */
  private int maxAppsColl = 500;
  private int fsAppsMin = 20;
  private long gpsFixFirtWaitNormal = 0;
  private long gpsFixFirstWaitInstant = 0;

  /**
   * Defaults to 50 until setAlogUploadLimit replaces it.
   */
  private int alogUploadLimit = 50;

  /**
   * Defaults to 1 until setMultiWifiScanTimes replaces it.
   */
  private int multiWifiScanTimes = 1;

  /**
   * Defaults to true and is read and written only through the public pair near the top of the
   * class.
   */
  private boolean isPermitNaviReportSensor = true;

  /**
   * Package-private, so only classes in this package can create instances; the field initializers
   * above supply every starting value.
   */
  LocationConfig() {
  }

  boolean isEnableSubprocessMegrez() {
    return enableSubprocessMegrez;
  }

  void setEnableSubprocessMegrez(boolean enableSubprocessMegrez) {
    this.enableSubprocessMegrez = enableSubprocessMegrez;
  }

  int getAlogUploadLimit() {
    return alogUploadLimit;
  }

  void setAlogUploadLimit(int alogUploadLimit) {
    this.alogUploadLimit = alogUploadLimit;
  }

  boolean isEnableMegrezSensorModule() {
    return enableMegrezSensorModule;
  }

  void setEnableMegrezSensorModule(boolean enableMegrezSensorModule) {
    this.enableMegrezSensorModule = enableMegrezSensorModule;
  }

  long getCollectWifiScanDurationTime() {
    return collectWifiScanDurationTime;
  }

  void setCollectWifiScanDurationTime(long collectWifiScanDurationTime) {
    this.collectWifiScanDurationTime = collectWifiScanDurationTime;
  }

  long getCollectInertDurationTime() {
    return collectInertDurationTime;
  }

  void setCollectInertDurationTime(long collectInertDurationTime) {
    this.collectInertDurationTime = collectInertDurationTime;
  }

  long getCollectInertIntervalTime() {
    return collectInertIntervalTime;
  }

  void setCollectInertIntervalTime(long collectInertIntervalTime) {
    this.collectInertIntervalTime = collectInertIntervalTime;
  }

  int getCrashDailyUploadLimit() {
    return crashDailyUploadLimit;
  }

  void setCrashDailyUploadLimit(int crashDailyUploadLimit) {
    this.crashDailyUploadLimit = crashDailyUploadLimit;
  }

  long getLocateWifiScanInterval() {
    return locateWifiScanInterval;
  }

  void setLocateWifiScanInterval(long locateWifiScanInterval) {
    this.locateWifiScanInterval = locateWifiScanInterval;
  }

  long getCollectWifiScanInterval() {
    return collectWifiScanInterval;
  }

  void setCollectWifiScanInterval(long collectWifiScanInterval) {
    this.collectWifiScanInterval = collectWifiScanInterval;
  }

  boolean isClearCollectorJar() {
    return clearCollectorJar;
  }

  void setClearCollectorJar(boolean clearCollectorJar) {
    this.clearCollectorJar = clearCollectorJar;
  }

  long getLastUpdateJar() {
    return lastUpdateJar;
  }

  void setLastUpdateJar(long lastUpdateJar) {
    this.lastUpdateJar = lastUpdateJar;
  }

  long getUpdateTime() {
    return updateTime;
  }

  void setUpdateTime(long updateTime) {
    this.updateTime = updateTime;
  }

  String getRepoUrl() {
    return repoUrl;
  }

  void setRepoUrl(String repoUrl) {
    this.repoUrl = repoUrl;
  }

  boolean isEnableReport() {
    return enableReport;
  }

  void setEnableReport(boolean enableReport) {
    this.enableReport = enableReport;
  }

  int getGpsMode() {
    return gpsMode;
  }

  void setGpsMode(int gpsMode) {
    this.gpsMode = gpsMode;
  }

  long getInterval() {
    return interval;
  }

  void setInterval(long interval) {
    this.interval = interval;
  }

  boolean isEnableAlogWrite() {
    return enableAlogWrite;
  }

  void setEnableAlogWrite(boolean enableAlogWrite) {
    this.enableAlogWrite = enableAlogWrite;
  }

  /**
   * The setter is named setMaxAppColl and the getter getMaxAppsColl; both read or write the same
   * field, maxAppsColl.
   */
  void setMaxAppColl(int size) {
    this.maxAppsColl = size;
  }

  int getMaxAppsColl() {
    return maxAppsColl;
  }

  void setFsAppsMin(int size) {
    this.fsAppsMin = size;
  }

  int getFsAppsMin() {
    return fsAppsMin;
  }

  void setMultiWifiScanTimes(int times) {
    this.multiWifiScanTimes = times;
  }

  int getMultiWifiScanTimes() {
    return multiWifiScanTimes;
  }

  boolean isEnableAlogUpload() {
    return enableAlogUpload;
  }

  void setEnableAlogUpload(boolean enableAlogUpload) {
    this.enableAlogUpload = enableAlogUpload;
  }
}
