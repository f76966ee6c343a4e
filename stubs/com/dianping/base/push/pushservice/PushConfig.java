// Stand-in for the push SDK's settings: what the app hands the SDK when it starts push.
package com.dianping.base.push.pushservice;

public interface PushConfig {

    boolean isEnabled();

    String getAppId();

    String getAppKey();

    String getChannel();

    String getDeviceId();

    int getSmallIcon();

    int getLargeIcon();

    int getNotificationColor();

    int getPriority();
}
