/*
 * Statistics calls every getter on its reporter thread each time it posts a batch, so values are
 * read fresh for each batch and off the main thread.
 */
package com.meituan.android.common.statistics.Interface;

/**
 * The app's side of the environment sent with every statistics record; a null value leaves the
 * field out.
 */
public interface IEnvironment {
    String getAppName();

    String getCh();

    String getImsi();

    String getLat();

    String getLch();

    String getLng();

    String getLoginType();

    String getMno();

    String getPs();

    String getPushId();

    String getUid();

    String getCityId();

    String getSubcid();
}
