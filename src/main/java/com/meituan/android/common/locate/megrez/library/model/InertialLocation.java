/*
 * Mutable result of inertial positioning: position, accuracy radius (cep), heading, speed, motion
 * type and an error flag with its reason. Heading and motion type start at sentinel values, and
 * the hasValid* methods test against those sentinels. Headings are stored in the engine's own
 * convention, and Utils converts them to and from GPS bearings.
 */
package com.meituan.android.common.locate.megrez.library.model;

import android.location.Location;

import com.meituan.android.common.locate.megrez.library.utils.Utils;

public class InertialLocation{
    /**
     * Sentinel meaning that no heading has been set; hasValidHeading compares against it exactly.
     */
    private static final double DEFAULT_INVALID_HEADING_VALUE = -1000;
    public static final int ERROR_CODE_NONE = 0;
    public static final int ERROR_CODE_CPP_FAILED_WHEN_SEND_NATIVE = 1;
    /**
     * Holds one of the ERROR_CODE_* values and is meaningful only when isExceptionHappend is set.
     */
    private int exceptionReason;
    public static final int MOTION_TYPE_Motionless = 0;
    public static final int MOTION_TYPE_Person = 1;
    public static final int MOTION_TYPE_Vehicle = 2;
    public static final int MOTION_TYPE_Default = 3;
    public static final int MOTION_TYPE_INVALID = -1;
    private boolean isExceptionHappend;
    private double latitude;
    private double longtitude;
    private double cep;
    private double height;
    /**
     * Starts invalid unless a constructor or setter supplies a heading, so the default constructor
     * yields hasValidHeading() == false.
     */
    private double heading = DEFAULT_INVALID_HEADING_VALUE;
    /**
     * Stays at MOTION_TYPE_INVALID until setMotionType is called, because no constructor sets it.
     */
    private int motionType = MOTION_TYPE_INVALID;
    private double speed = 0.0;

    public InertialLocation(){

    }

    /**
     * The full constructor takes the heading as given, already in engine convention, and leaves
     * the motion type invalid.
     */
    public InertialLocation(double latitude, double longtitude, double height, double cep, double heading, double speed){
        this.latitude = latitude;
        this.longtitude = longtitude;
        this.cep = cep;
        this.height = height;
        this.heading = heading;
        this.speed = speed;
    }

    /**
     * The constructor copies position and altitude from the Location, but takes heading, cep and
     * speed from the arguments rather than from the fix.
     */
    public InertialLocation(Location trigger, double heading, double cep, double speed){
        this(trigger.getLatitude(), trigger.getLongitude(), trigger.getAltitude(), cep, heading, speed);
    }

    public double getSpeed(){
        return speed;
    }

    public void setSpeed(double speed) {
        this.speed = speed;
    }

    public void setLatitude(final double latitude){
        this.latitude = latitude;
    }

    public void setLongtitude(final double longtitude){
        this.longtitude = longtitude;
    }

    public void setHeight(final double height){
        this.height = height;
    }

    public double getAltitude(){
        return height;
    }

    public double setAltitude(){
        return height;
    }

    public void setCep(final double cep){
        this.cep = cep;
    }

    public void setInertHeadingFromGpsBearing(double _gpsBearing){
        // The GPS bearing is narrowed to float before conversion, so precision beyond float is
        // lost.
        heading = Utils.convertBearing2MegrezHeading((float)_gpsBearing);
    }

    public boolean hasValidHeading(){
        return heading != DEFAULT_INVALID_HEADING_VALUE;
    }

    public void setHeading(double heading){
        this.heading = heading;
    }

    public boolean hasValidMotionType() {
        return motionType != MOTION_TYPE_INVALID;
    }

    public boolean hasValidCoords() {
        // A latitude or longitude of exactly 0.0 counts as invalid, which includes the default
        // value of a freshly built object.
        return latitude != 0.0 && longtitude != 0.0;
    }

    //returns the Megrez heading converted to a bearing
    public float getBearing(){
        // The conversion is done in float; an unset heading of -1000 is converted like any other
        // value.
        return Utils.convertMegrezHeading2Bearing((float)heading);
    }

    public int getMotionType(){
        return motionType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongtitude() {
        return longtitude;
    }

    public double getHeight() {
        return height;
    }

    public double getCep(){
        return cep;
    }

    public double getHeading(){
        return heading;
    }

    public boolean isExceptionHappend() {
        return isExceptionHappend;
    }

    public void setExceptionHappend(boolean isExceptionHappend) {
        this.isExceptionHappend = isExceptionHappend;
    }

    public int getExceptionReason() {
        return exceptionReason;
    }

    public void setExceptionReason(int exceptionReason) {
        this.exceptionReason = exceptionReason;
    }

    public void setMotionType(int motionType) {
        this.motionType = motionType;
    }

    @Override
    public String toString() {
        // The string omits speed and exceptionReason.
        return "InertialLocation{" +
                "isExcep？=" + isExceptionHappend +
                ", latitude=" + latitude +
                ", longtitude=" + longtitude +
                ", height=" + height +
                ", cep=" + cep +
                ", heading=" + heading +
                ", motionType=" + motionType +
                '}';
    }
}
