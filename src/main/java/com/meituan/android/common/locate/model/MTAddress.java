/*
 * Immutable address parts that travel through a Parcel. writeToParcel writes the eight strings in
 * field order, and the Parcel constructor reads them back in the same order through the main
 * constructor.
 */
package com.meituan.android.common.locate.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The address parts of a location, carried in its extras under "mtaddress".
 */
public class MTAddress implements Parcelable {

    private final String country;
    private final String province;
    private final String city;
    private final String district;
    private final String detail;
    private final String adcode;
    private final String townCode;
    private final String townShip;

    public MTAddress(String country, String province, String city, String district, String detail,
                     String adcode, String townCode, String townShip) {
        this.country = country;
        this.province = province;
        this.city = city;
        this.district = district;
        this.detail = detail;
        this.adcode = adcode;
        this.townCode = townCode;
        this.townShip = townShip;
    }

    /**
     * The reads must match writeToParcel one for one. Reordering or adding a field on only one
     * side shifts every later value into the wrong field.
     */
    protected MTAddress(Parcel in) {
        this(in.readString(), in.readString(), in.readString(), in.readString(), in.readString(),
                in.readString(), in.readString(), in.readString());
    }

    public String getCity() {
        return city;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(country);
        dest.writeString(province);
        dest.writeString(city);
        dest.writeString(district);
        dest.writeString(detail);
        dest.writeString(adcode);
        dest.writeString(townCode);
        dest.writeString(townShip);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    /**
     * CREATOR is the public static field that Android's Parcelable mechanism looks up to rebuild
     * the object. newArray only allocates an empty array.
     */
    public static final Creator<MTAddress> CREATOR = new Creator<MTAddress>() {
        @Override
        public MTAddress createFromParcel(Parcel in) {
            return new MTAddress(in);
        }

        @Override
        public MTAddress[] newArray(int size) {
            return new MTAddress[size];
        }
    };
}
