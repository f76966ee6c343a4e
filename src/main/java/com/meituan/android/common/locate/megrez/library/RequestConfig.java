/*
 * Describes one sensor-update request: whether the start is automatic, the callback interval, and
 * an optional start location. SensorAPI.requestUpdate accepts a config only when checkValid
 * passes. AutoStartMode fixes automatic mode with no start location, and ManualStartMode fixes
 * manual mode, where a valid start location is required.
 */
package com.meituan.android.common.locate.megrez.library;

import android.location.Location;

import com.meituan.android.common.locate.megrez.library.utils.MegrezLogUtils;

/**
 * service request config
 * it defines in which mode, in what interval, use what start location to execute sensor request
 */
public class RequestConfig {

    private boolean isAutoMode = false;
    /**
     * Stays 0 after the no-arg constructor; 0 passes validation and only negative values fail.
     */
    private long callbackInterval;
    private StartLocation mStartLocation;

    /**
     * Leaves manual mode and a null start location, so checkValid fails until setStartLocation or
     * setAutoMode(true) is called.
     */
    public RequestConfig(){}

    public RequestConfig(boolean isAutoMode,long interval,StartLocation location){
        this.isAutoMode = isAutoMode;
        this.callbackInterval = interval;
        this.mStartLocation  = location;
    }

    public StartLocation getStartLocation() {
        return mStartLocation;
    }

    public void setStartLocation(StartLocation loc) {
        this.mStartLocation = loc;
    }

    public boolean isAutoMode() {
        return isAutoMode;
    }

    public void setAutoMode(boolean autoMode) {
        isAutoMode = autoMode;
    }

    /**
     * callback interval
     */
    public long getCallbackInterval() {
        return this.callbackInterval;
    }

    public void setCallbackInterval(long milis) {
        this.callbackInterval = milis;
    }

    /**
     * Example: interval -1 fails; interval 0 in auto mode with a null start location passes;
     * interval 0 in manual mode passes only if the start location is non-null and its own
     * checkValid passes.
     */
    public boolean checkValid(){
        if (callbackInterval < 0){
            MegrezLogUtils.d("exception:interval too short");
            return false;
        }
        // In auto mode the start location is never examined, so an invalid or null one is
        // accepted.
        if (!isAutoMode){
            if (mStartLocation == null){
                MegrezLogUtils.d("exception:not valid force mode params");
                return false;
            }
            if (!mStartLocation.checkValid()){
                return false;
            }
        }

        return true;
    }

    /**
     * start location, heading, cep and speed
     */
    public static class StartLocation {

        double latitude;
        double longitude;
        double heading;
        /**
         * Defaults of 1.0 for cep and 0 for speed apply only after the no-arg constructor.
         */
        double cep = 1.0;
        double altitude;
        double speed = 0;

        /**
         * Altitude comes third here, before heading, which differs from the field order.
         */
        public StartLocation(double lat,double lng,double alti,double heading,double cep,double spd){
            this.latitude = lat;
            this.longitude = lng;
            this.heading = heading;
            this.altitude = alti;
            this.cep = cep;
            this.speed = spd;
        }

        @Deprecated
        public StartLocation(Location location,double heading,double cep,double speed){
           // The Location must be non-null; its latitude, longitude and altitude are unpacked into
           // the main constructor.
           this(location.getLatitude(),location.getLongitude(),location.getAltitude(),heading,cep,speed);
        }

        public StartLocation(){}

        public double getSpeed() {
            return speed;
        }

        public void setSpeed(double speed) {
            this.speed = speed;
        }

        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }

        public double getLatitude() {
            return latitude;
        }

        public double getLongitude() {
            return longitude;
        }

        public double getHeading() {
            return heading;
        }

        public void setHeading(double heading) {
            this.heading = heading;
        }

        public double getCep() {
            return cep;
        }

        public void setCep(double cep) {
            this.cep = cep;
        }

        public double getAltitude() {
            return altitude;
        }

        public void setAltitude(double altitude) {
            this.altitude = altitude;
        }

        public boolean checkValid(){
            // Heading must lie in [-180, 180] inclusive: 180 passes and 270 fails.
            if (heading < -180 || heading > 180){
                return false;
            }
            // A latitude or longitude of exactly 0 fails, so a start on the equator or the prime
            // meridian is rejected; cep, speed and altitude are not checked.
            if (latitude == 0 || longitude == 0){
                return false;
            }

            return true;
        }
    }

    public static class AutoStartMode extends RequestConfig{

        public AutoStartMode(long callbackInterval){
            // A null start location is accepted because checkValid skips it in auto mode.
            super(true,callbackInterval,null);
        }
    }

    public static class ManualStartMode extends RequestConfig{

        public ManualStartMode(long callbackInterval,StartLocation start){
            // The start location must be non-null and valid, or requestUpdate rejects the config.
            super(false,callbackInterval,start);
        }
    }

}
