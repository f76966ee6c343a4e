/*
 * A mutable holder of a reverse-geocoding result. Each field has a plain getter and setter and
 * nothing is checked, so strings never set stay null and city ids never set stay 0.
 */
package com.meituan.android.common.locate.model;

/**
 * The address of a point (reverse geocoding): names from country to district, the full address
 * line and the city ids.
 */
public class GeoCoderInfo {

    private String country;
    private String province;
    private String city;
    private String district;
    private String detail;
    /**
     * Holds the full address line. It is written through setInfo and read through getFullInfo, the
     * one pair whose names differ from the field's.
     */
    private String info;
    private String adcode;
    private String townCode;
    private String townShip;
    /**
     * The two city ids are separate long values, stored exactly as given. Nothing here ties them
     * to the city name.
     */
    private long mtCityID;
    private long dpCityID;

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getFullInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getAdcode() {
        return adcode;
    }

    public void setAdcode(String adcode) {
        this.adcode = adcode;
    }

    public String getTownCode() {
        return townCode;
    }

    public void setTownCode(String townCode) {
        this.townCode = townCode;
    }

    public String getTownShip() {
        return townShip;
    }

    public void setTownShip(String townShip) {
        this.townShip = townShip;
    }

    public long getMtCityID() {
        return mtCityID;
    }

    public void setMtCityID(long mtCityID) {
        this.mtCityID = mtCityID;
    }

    public long getDpCityID() {
        return dpCityID;
    }

    public void setDpCityID(long dpCityID) {
        this.dpCityID = dpCityID;
    }
}
