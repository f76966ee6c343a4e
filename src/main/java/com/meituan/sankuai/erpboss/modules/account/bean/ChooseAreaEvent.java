/*
 * Carries a chosen province, city and district and turns them into an area id and display strings.
 * Any level may be null; each method skips null levels, so a partial choice still gives usable
 * output.
 */
package com.meituan.sankuai.erpboss.modules.account.bean;

import android.text.TextUtils;

import com.meituan.sankuai.erpboss.location.bean.Address;

import java.io.Serializable;

/**
 * 选中市区信息
 */
public class ChooseAreaEvent implements Serializable {
    public Address province;
    public Address city;
    public Address district;

    /**
     * The most specific level wins: district, else city, else province; 0 means nothing is chosen.
     */
    public int getAreaId() {
        if (district != null) {
            return district.id;
        }
        if (city != null) {
            return city.id;
        }
        if (province != null) {
            return province.id;
        }
        return 0;
    }
    
    @Override
    public String toString() {
        return toPramaString();
    }
    
    /**
     * Non-blank names are joined in province, city, district order; with only province A and city
     * B set the result is A/B/, trailing slash kept.
     */
    public String toPramaString() {
        StringBuilder builder = new StringBuilder();
        if (province != null && !TextUtils.isEmpty(province.chineseName)) {
            builder.append(province.chineseName).append('/');
        }
        if (city != null && !TextUtils.isEmpty(city.chineseName)) {
            builder.append(city.chineseName).append('/');
        }
        if (district != null && !TextUtils.isEmpty(district.chineseName)) {
            builder.append(district.chineseName);
        }
        return builder.toString();
    }
    
    public String toUIString() {
        StringBuilder builder = new StringBuilder();
        String cityName = "";
        String provinceName = "";
        String districtName = "";
        
        if (city != null) {
            cityName = city.chineseName;
        }
        
        // Province is dropped when its name equals the city's, so province X, city X and district
        // Y show as X/Y.
        if (province != null && !TextUtils.equals(cityName, province.chineseName)) {
            provinceName = province.chineseName;
        }
        
        if (district != null) {
            districtName = district.chineseName;
        }
        if (!TextUtils.isEmpty(provinceName)) {
            builder.append(provinceName).append('/');
        }
        if (!TextUtils.isEmpty(cityName)) {
            builder.append(cityName).append('/');
        }
        if (!TextUtils.isEmpty(districtName)) {
            builder.append(districtName);
        }
        
        return builder.toString();
    }
}
