/*
 * Presents a PushSettings object as a PushConfig by returning an anonymous implementation that
 * forwards every getter to the settings.
 */
package unnamed;

import com.dianping.base.push.pushservice.PushConfig;

public final  class PushConfigAdapters {


  /**
   * The adapter keeps only the settings reference and calls it on every getter instead of copying
   * values up front. A null argument therefore fails only when a getter is first called, not here.
   */
  public static PushConfig adapt(final PushSettings settings) {
    return new PushConfig() {
      @Override
      public boolean isEnabled() {
        return settings.isEnabled();
      }

      @Override
      public String getAppId() {
        return settings.getAppId();
      }

      @Override
      public String getAppKey() {
        return settings.getAppKey();
      }

      @Override
      public String getChannel() {
        return settings.getChannel();
      }

      @Override
      public String getDeviceId() {
        return settings.getDeviceId();
      }

      @Override
      public int getSmallIcon() {
        return settings.getSmallIcon();
      }

      @Override
      public int getLargeIcon() {
        return settings.getLargeIcon();
      }

      @Override
      public int getNotificationColor() {
        return settings.getNotificationColor();
      }

      @Override
      public int getPriority() {
        return settings.getPriority();
      }
    };
  }
}
