/*
 * An immutable, serializable location: the constructor sets the fields once and they are only read
 * afterwards, so it can travel in an Intent or Bundle.
 */
package com.components.erp.lib.bean;

import java.io.Serializable;

/**
 * 宿主提供的定位地址
 */
public class AddressInfo implements Serializable {
    /**
     * The coordinates are stored as given, with no range check.
     */
    private double latitude;
    private double longitude;
    private String address;

    public AddressInfo(double latitude, double longitude, String address) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.address = address;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getAddress() {
        return address;
    }
}
