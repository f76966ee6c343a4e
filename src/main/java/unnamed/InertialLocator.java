/*
 * Listens to passive GPS fixes and GPS satellite status and, when the GPS signal is judged lost,
 * starts an inertial engine seeded with the last valid GPS fix. The engine's results go out
 * through notifyLocation. The location listener records each GPS fix, its arrival time and its
 * accuracy into two small trackers. The status listener combines those records with satellite
 * counts to decide, on every satellite update, whether GPS is usable. A change from usable to
 * unusable starts inertial mode and the reverse stops it, while a delayed handler message ends a
 * run after a configured duration.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import com.meituan.mars.android.libmain.updater.ConfigCenter2;
import com.meituan.mars.android.libmain.utils.LogUtils;

import java.util.Iterator;
import java.util.LinkedList;

public class InertialLocator
    extends BaseLocator
{

  private LocationManager locationManager;
  private Location startLocation;
  private Location lastGpsLocation;
  private long lastGpsTime;
  /**
   * Default run length of 300000 ms (five minutes); loadDuration replaces it on every successful
   * onStart.
   */
  private long durationMs = 300000L;
  private boolean started = false;
  /**
   * Holds the GPS-usable verdict from the previous satellite update; starts and stops fire only
   * when the new verdict differs from this one.
   */
  private boolean wasUsingGps = false;
  private InertialLocator.IntervalTracker intervalTracker = new InertialLocator.IntervalTracker();
  private InertialLocator.AccuracyTracker accuracyTracker = new InertialLocator.AccuracyTracker();
  private boolean moduleReady;
  private boolean inertialRunning = false;
  /**
   * A plain new Handler() binds to the looper of the thread that constructs this locator, so that
   * thread must have one. Message 1 is posted by startInertial and removed by stopInertial.
   */
  @SuppressLint("HandlerLeak")
  private Handler timeoutHandler = new Handler()
  {
    public void handleMessage(Message message)
    {
      if (message.what == 1)
      {
        InertialLocator.this.stopInertial("TimeOut");
        LogUtils.d("InertialLocator end collect because timeout");
      }
    }
  };
  private GpsStatus.Listener gpsStatusListener = new GpsStatus.Listener()
  {
    // These three counts hold the results of the latest satellite scan and are zeroed when the GPS
    // switch is found off.
    private int goodSnrCount = 0;
    private int fixCount = 0;
    private int satelliteCount = 0;

    public void onGpsStatusChanged(int event)
    {
      switch (event)
      {
        // Event 1 is GpsStatus.GPS_EVENT_STARTED and is only logged.
        case 1:
          try
          {
            LogUtils.d("InertialLocator  gps event started");
          }
          catch (Throwable e)
          {
            LogUtils.log(getClass(), e);
          }
          break;
        // Event 2 is GPS_EVENT_STOPPED. History is cleared only when the provider is really
        // disabled, or when the check throws; a stop with GPS still enabled keeps all state.
        case 2:
          try
          {
            LogUtils.d("InertialLocator  gps event stopped");
            boolean isEnabled;
            try
            {
              isEnabled = InertialLocator.this.locationManager.isProviderEnabled("gps");
            }
            catch (Exception e)
            {
              LogUtils.log(getClass(), e);
              isEnabled = false;
            }
            if (!isEnabled)
            {
              InertialLocator.this.resetState();
              InertialLocator.this.wasUsingGps = false;
              this.fixCount = (this.goodSnrCount = this.satelliteCount = 0);
              LogUtils.d("InertialLocator  gps switch closed");
            }
          }
          catch (Throwable e)
          {
            LogUtils.log(getClass(), e);
          }
          break;
        // Event 4 is GPS_EVENT_SATELLITE_STATUS, where the GPS-usable verdict is recomputed from
        // fresh counts and the stored fix history.
        case 4:
          try
          {
            updateSatelliteCounts();

            LogUtils.d("InertialLocator  got satellite status,Gps Satellite Fix Count:" + this.fixCount);

            boolean isGpsFixNumOK = this.fixCount >= 4;

            // A satellite counts as good when its SNR is above 25, so this needs at least four
            // such satellites.
            boolean isGpsGoodSnrCountOK = this.goodSnrCount >= 4;

            boolean isLastGpsAccuracyOK = true;
            // The last fix counts as poor when it is worse than 35 m and no better than any
            // accuracy in the tracker. For example, with recent accuracies of 10, 20 and 40, a
            // last fix of 40 fails; with 50 and 40, a last fix of 40 passes because 40 < 50.
            if ((InertialLocator.this.lastGpsLocation != null) && (InertialLocator.this.lastGpsLocation.hasAccuracy()) && (InertialLocator.this.lastGpsLocation.getAccuracy() > 35.0F) &&
                (InertialLocator.this.accuracyTracker.isAccuracyAcceptable(
                    InertialLocator.this.lastGpsLocation.getAccuracy())))
            {
              isLastGpsAccuracyOK = false;
            }

            boolean isGpsIntervalOK = true;
            // This is skipped while no fix has arrived since the last reset. With timestamps 0,
            // 1500 and 3000 the limit is 1500, so a gap of 3000 ms or more marks GPS stale; with
            // fewer than three samples the limit is 1000.
            if (InertialLocator.this.lastGpsTime != 0L)
            {
              long limitInterval = 1000L;
              if (InertialLocator.this.intervalTracker.hasEnoughSamples()) {
                limitInterval = InertialLocator.this.intervalTracker.averageInterval();
              }
              LogUtils.d("InertialLocator gps limit interval time:" + limitInterval);
              if (SystemClock.elapsedRealtime() - InertialLocator.this.lastGpsTime >= 2L * limitInterval) {
                isGpsIntervalOK = false;
              }
            }

            boolean isNowUseGPS = (isGpsFixNumOK) && (isGpsGoodSnrCountOK) && (isGpsIntervalOK) && (isLastGpsAccuracyOK);
            if (LogUtils.isLogEnabled())
            {
              LogUtils.d("InertialLocator gps time gap:" + (SystemClock.elapsedRealtime() - InertialLocator.this.lastGpsTime));
              LogUtils.d("InertialLocator isGpsFixNumOK:" + isGpsFixNumOK);
              LogUtils.d("InertialLocator isGpsGoodSnrCountOK:" + isGpsGoodSnrCountOK);
              LogUtils.d("InertialLocator isGpsIntervalOK:" + isGpsIntervalOK);
              LogUtils.d("InertialLocator isLastGpsAccuracyOK:" + isLastGpsAccuracyOK);
              LogUtils.d("InertialLocator isNowUseGPS:" + isNowUseGPS);
              LogUtils.d("InertialLocator isLastTimeUseGPS:" + InertialLocator.this.wasUsingGps);
            }
            // GPS coming back stops a running inertial session, and GPS being lost starts one.
            // Both need the previous verdict to differ, so repeated identical verdicts do nothing.
            if ((InertialLocator.this.inertialRunning) && (!InertialLocator.this.wasUsingGps) && (isNowUseGPS))
            {
              LogUtils.d("InertialLocator  stop the InertialManager because got gps again");
              InertialLocator.this.stopInertial("GpsNotLost");
            }
            else if ((!InertialLocator.this.inertialRunning) && (InertialLocator.this.wasUsingGps) && (!isNowUseGPS))
            {
              LogUtils.d("InertialLocator  startInertial invoke because no gps");
              InertialLocator.this.startInertial();
            }
            // The verdict is stored after the transition checks so that the next update compares
            // against this one.
            InertialLocator.this.wasUsingGps = isNowUseGPS;
          }
          catch (Throwable e)
          {
            LogUtils.log(getClass(), e);
          }
          break;
      }
    }

    @SuppressLint("MissingPermission")
    private void updateSatelliteCounts() {
      try {
        GpsStatus status = InertialLocator.this.locationManager.getGpsStatus(null);
        // When no status or satellite list is available, the previous counts are left unchanged.
        if (status == null) {
          return;
        }

        Iterator<GpsSatellite> iterator = status.getSatellites().iterator();
        if (iterator == null) {
          return;
        }
        int iUsedInFixCount = 0;
        int goodSnrCount = 0;
        int totalCount = 0;

        try
        {
          while (iterator.hasNext())
          {
            GpsSatellite satellite = iterator.next();
            // A null satellite ends the scan without storing any counts, so the previous values
            // remain.
            if (satellite == null) {
              return;
            }
            iUsedInFixCount += (satellite.usedInFix() ? 1 : 0);
            totalCount++;
            if (satellite.getSnr() > 25.0F) {
              goodSnrCount++;
            }
          }
        } catch (Throwable ignored) {
          // a failing iteration keeps the counts gathered so far
        }
        this.satelliteCount = totalCount;
        this.goodSnrCount = goodSnrCount;
        this.fixCount = iUsedInFixCount;
      } catch (Throwable e) {
        LogUtils.d("InertialLocator LocationManager getGpsStatus EXCEPTION");
      }
    }


  };

  private LocationListener locationListener = new LocationListener()
  {
    public void onLocationChanged(Location location)
    {
      if (location == null) {
        return;
      }
      String provider = location.getProvider();
      // The passive provider delivers fixes requested by any app for every provider, so only "gps"
      // fixes are kept.
      if ((provider == null) || (!"gps".equals(provider)))
        return;
      // lastGpsLocation and lastGpsTime change on every GPS fix, but startLocation changes only on
      // valid ones, so the seed can be older than the last fix.
      InertialLocator.this.lastGpsLocation = location;
      InertialLocator.this.lastGpsTime = SystemClock.elapsedRealtime();
      if (InertialLocator.this.isValidLocation(location))
      {
        LogUtils.d("InertialLocator record valid start location");
        InertialLocator.this.startLocation = location;
      }
      else
      {
        LogUtils.d("InertialLocator not a valid location,not record");
      }
      LogUtils.d("InertialLocator MegrezManagerBridge.onPassiveGpsGot");
      MegrezManager.onPassiveGps(location);

      // Both trackers are fed here, so the satellite check always sees this fix among its accuracy
      // samples.
      InertialLocator.this.intervalTracker.record(SystemClock.elapsedRealtime());
      InertialLocator.this.accuracyTracker.record(location);

      if (LogUtils.isLogEnabled())
      {
        LogUtils.d("InertialLocator onLocationChanged got passiveGPS");
        LogUtils.d("InertialLocator onLocationChanged " + new StringBuilder().append(
            new StringBuilder().append("lat:")
                .append(location.getLatitude()).toString())
            .append(new StringBuilder().append("lng:").append(location.getLongitude()).toString())
            .append(new StringBuilder().append("bearing:")
                .append(location.hasBearing() ? location.getBearing() : 0.0F)
                .toString())
            .append(new StringBuilder().append("accuracy:")
                .append(location.hasAccuracy() ? location.getAccuracy() : 0.0F)
                .toString()).toString());
      }
    }

    public void onProviderDisabled(String provider)
    {
    }

    public void onProviderEnabled(String provider)
    {
    }

    public void onStatusChanged(String provider, int status, Bundle extras)
    {
    }
  };

  /**
   * Needs non-zero latitude and longitude and a bearing; a coordinate of exactly 0.0 is treated as
   * missing.
   */
  public boolean isValidLocation(Location location)
  {
    return (location != null) && (location.getLatitude() != 0.0D) && (location.getLongitude() != 0.0D) &&
        (location.hasBearing());
  }

  private InertialEngine inertialEngine;

  private InertialEngine.Callback2 inertialCallback = new InertialEngine.Callback2()
  {
    public void onInertialLocation(Location location)
    {
      // Locations without an extras bundle are dropped because the step and type tags cannot be
      // attached to them.
      if (location.getExtras() == null) {
        return;
      }
      location.getExtras().putInt("step", 5);
      location.getExtras().putInt("type", 4);
      LogUtils.d("InertialLocator inert msg got");
      InertialLocator.this.notifyLocation(location);
    }
  };

  @Override
  public boolean isReady()
  {
    return (this.moduleReady) && (this.inertialEngine != null);
  }

  public InertialLocator(Context context)
  {
    // The engine is built only when MegrezManager is ready at construction. Otherwise isReady
    // stays false for this instance's lifetime, and onStart and onStop do nothing.
    this.locationManager = ((LocationManager)context.getSystemService("location"));

    this.moduleReady = MegrezManager.isReady();
    LogUtils.d("InertialLocator isUseMegrezModule:" + this.moduleReady);
    if (!this.moduleReady)
    {
      LogUtils.d("InertialLocator megrez module not ready");
      return;
    }

    this.inertialEngine = new InertialNavigator(context, this);
    this.inertialEngine.setCallback(this.inertialCallback);
  }

  @Override
  protected int onStart()
  {
    // Returns 4 on every path. Listeners are registered only when both this locator and the engine
    // report ready.
    if (!isReady())
    {
      LogUtils.d("InertialLocator megrez not ready,not onStart");
      return 4;
    }

    if ((this.inertialEngine != null) && (!this.inertialEngine.isReady()))
    {
      LogUtils.d("InertialLocator lack of core sensor,so not start the inertialLocator");
      return 4;
    }

    loadDuration();

    // Clearing wasUsingGps means inertial mode cannot start until one satellite update has first
    // judged GPS usable.
    this.started = false;
    this.wasUsingGps = false;
    this.inertialRunning = false;
    LogUtils.d("InertialLocator  onStart");

    registerListeners();
    return 4;
  }

  @Override
  @SuppressLint("MissingPermission")
  protected void onStop()
  {
    if (!isReady())
    {
      LogUtils.d("InertialLocator megrez not ready,not onStop");
      return;
    }

    resetState();

    // Each teardown step has its own try, so a failure in one still lets the later removals run.
    try
    {
      this.locationManager.removeUpdates(this.locationListener);
    }
    catch (Throwable e)
    {
      LogUtils.log(getClass(), e);
    }
    try
    {
      this.locationManager.removeGpsStatusListener(this.gpsStatusListener);
    }
    catch (Throwable e)
    {
      LogUtils.log(getClass(), e);
    }
    try
    {
      if (this.inertialEngine != null) {
        this.inertialEngine.stop("DefaultCondition");
      }
    }
    catch (Throwable e)
    {
      LogUtils.log(getClass(), e);
    }
    LogUtils.d("InertialLocator  onStop");
  }

  @SuppressLint("MissingPermission")
  private void registerListeners()
  {
    try
    {
      // A minimum of 1000 ms and 0 m between updates means every passive fix, at most one per
      // second, reaches the listener.
      this.locationManager.requestLocationUpdates("passive", 1000L, 0.0F, this.locationListener);
    }
    catch (Throwable e)
    {
      LogUtils.log(getClass(), e);
    }
    try
    {
      this.locationManager.addGpsStatusListener(this.gpsStatusListener);
    }
    catch (Throwable e)
    {
      LogUtils.log(getClass(), e);
    }
  }

  public void startInertial()
  {
    // A seed needs a valid GPS fix, with a bearing, whose own timestamp is no more than 30 s
    // behind the wall clock. A fix taken 31 s ago is refused and inertial mode stays off.
    if (!isValidLocation(this.startLocation))
    {
      LogUtils.d("InertialLocator no valid start loc,no startInertial.");
      return;
    }
    if (System.currentTimeMillis() - this.startLocation.getTime() > 30000L)
    {
      LogUtils.d("InertialLocator gps startloc timeout,no startInertial.");
      return;
    }

    boolean isSuccess = false;
    try
    {
      if (this.inertialEngine != null) {
        isSuccess = this.inertialEngine.startWithLocation(this.startLocation);
      }
    }
    catch (Throwable e)
    {
      LogUtils.log(getClass(), e);
    }
    // A failed start goes through stopInertial, which also wipes the GPS history, so a later start
    // needs a fresh valid fix.
    if (!isSuccess)
    {
      LogUtils.d("InertialLocator stop inertial because not start ok");
      stopInertial("DefaultCondition");
      return;
    }

    this.inertialRunning = true;
    // The timeout is armed only after a successful start, and it calls stopInertial("TimeOut")
    // when it fires.
    this.timeoutHandler.sendEmptyMessageDelayed(1, this.durationMs);

    LogUtils.d("InertialLocator startInertial OK" +
        "startLocation:" + this.startLocation.getLatitude() + "," + this.startLocation.getLongitude() +
        "hasBearing:" + this.startLocation.hasBearing());
  }

  public void stopInertial(String reason)
  {
    // The flag is cleared and any pending timeout removed before the reset, so an old timeout
    // cannot stop a later run.
    this.inertialRunning = false;
    this.timeoutHandler.removeMessages(1);
    try
    {
      resetState();

      if (this.inertialEngine != null) {
        this.inertialEngine.stop(reason);
      }
    }
    catch (Throwable e)
    {
      LogUtils.log(getClass(), e);
    }
  }

  /**
   * Clears the fix history and both trackers but leaves wasUsingGps and the satellite counts
   * alone.
   */
  public void resetState()
  {
    this.startLocation = null;
    this.lastGpsTime = 0L;
    this.lastGpsLocation = null;
    this.intervalTracker.clear();
    this.accuracyTracker.clear();
  }

  /**
   * Reads "coll_inert_duration" from the config. A stored value of 1 or less, a missing key or a
   * read failure gives 300000 ms, while missing preferences return early and keep the previous
   * duration.
   */
  private void loadDuration()
  {
    long configDuration = 0L;
    try
    {
      SharedPreferences sps = ConfigCenter2.getConfigPreferences(LocationCollector2.getContext());
      if (sps == null) {
        return;
      }
      configDuration = sps.getLong("coll_inert_duration", 0L);
    }
    catch (Throwable e)
    {
      LogUtils.log(getClass(), e);
    }
    if (configDuration <= 1L) {
      this.durationMs = 300000L;
    } else {
      this.durationMs = configDuration;
    }
  }

  /**
   * A sliding window of fix arrival times, in elapsedRealtime milliseconds, used to learn the
   * normal GPS update interval.
   */
  private static class IntervalTracker
  {
    LinkedList<Long> timestamps = new LinkedList();

    public void record(long timestamp)
    {
      // Trimming happens only when the size is already above 5, so at most six timestamps are
      // held.
      if (this.timestamps.size() > 5) {
        this.timestamps.removeFirst();
      }
      this.timestamps.addLast(Long.valueOf(timestamp));
    }

    public boolean hasEnoughSamples()
    {
      return this.timestamps.size() >= 3;
    }

    /**
     * Averages the gaps between neighbouring timestamps and never returns less than 1000. For
     * example, 0, 500 and 1000 average to 500, so 1000 is returned. The 1500 fallback for under
     * three samples is unused by the status listener, which checks hasEnoughSamples first.
     */
    public long averageInterval()
    {
      if (this.timestamps.size() < 3) {
        return 1500L;
      }
      long totalAvg = 0L;
      for (int i = 1; i < this.timestamps.size(); i++) {
        totalAvg += ((Long)this.timestamps.get(i)).longValue() - ((Long)this.timestamps.get(i - 1)).longValue();
      }
      totalAvg /= (this.timestamps.size() - 1);
      LogUtils.d("InertialLocator totalAvg:" + totalAvg + " size:" + this.timestamps.size());
      return totalAvg > 1000L ? totalAvg : 1000L;
    }

    public void clear()
    {
      this.timestamps.clear();
    }
  }

  /**
   * A window of up to six recent fix accuracies in metres; fixes without accuracy are ignored.
   */
  private static class AccuracyTracker
  {
    LinkedList<Float> accuracies = new LinkedList();

    public void record(Location location)
    {
      if (location == null) {
        return;
      }
      if (!location.hasAccuracy()) {
        return;
      }
      if (this.accuracies.size() > 5) {
        this.accuracies.removeFirst();
      }
      this.accuracies.addLast(Float.valueOf(location.getAccuracy()));
    }

    /**
     * Returns true only when the value is at least as large as every stored accuracy, meaning no
     * better than any recent fix; an empty window returns true.
     */
    public boolean isAccuracyAcceptable(float accuracy)
    {
      for (Float f : this.accuracies) {
        if (accuracy < f.floatValue()) {
          return false;
        }
      }
      return true;
    }

    public void clear()
    {
      this.accuracies.clear();
    }
  }
}
