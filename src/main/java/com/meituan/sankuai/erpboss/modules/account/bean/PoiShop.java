/*
 * Describes a shop being registered, with its channel, location, area, category and device
 * details, and moves between components as a Parcelable. writeToParcel and the Parcel constructor
 * must list the fields in the same order and with the same types. brand, os and osType are never
 * written, so on the receiving side they take their field initializers again. Every construction,
 * unparceling included, runs those initializers, so BossApplication.instance must already exist.
 */
package com.meituan.sankuai.erpboss.modules.account.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.sankuai.cep.component.commonkit.annotation.NoProGuard;
import com.meituan.sankuai.erpboss.AppConfig2;
import com.meituan.sankuai.erpboss.BossApplication;
import com.meituan.sankuai.erpboss.utils.PhoneInfo2;

import java.io.Serializable;

/**
 * 入驻门店信息
 */
@NoProGuard
public class PoiShop implements Parcelable {
    public static final int CHANNEL_WAIMAI = 1211;      //外卖
    public static final int CHANNEL_ERP = 1100;


    public int businessType = 1; // 业务类型
    public int channel; // 渠道编号，如外卖为1211
    public String name; // 门店名称
    public String address; // 门店地址
    public String tenantNo; //业态编号
    public long adAreaId; //行政区id
    public String adAreaName; //行政区名称
    public int category; // 类型ID
    public int cooperationMode = 1; // 合作模式
    public String brand = AppConfig2.brand;
    public double longitude; // 经度
    public double latitude; // 纬度
    public String os = PhoneInfo2.getPhoneOs();
    public int osType = 2;
    public String extra; // 扩展信息
    public String fingerPrint = BossApplication.instance.getDeviceFingerprint();
    public ThirdParty thirdParty; // 第三方开放数据

    public PoiShop() {
    }

    public PoiShop(int channel) {
        this.channel = channel;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; fingerPrint is first set by its
     * initializer and then replaced by the parceled value.
     */
    protected PoiShop(Parcel in) {
        businessType = in.readInt();
        channel = in.readInt();
        name = in.readString();
        address = in.readString();
        tenantNo = in.readString();
        adAreaId = in.readLong();
        adAreaName = in.readString();
        category = in.readInt();
        cooperationMode = in.readInt();
        longitude = in.readDouble();
        latitude = in.readDouble();
        extra = in.readString();
        fingerPrint = in.readString();
        // thirdParty travels as a Serializable, which is why ThirdParty implements Serializable; a
        // null value reads back as null.
        thirdParty = (ThirdParty) in.readSerializable();
    }


    public static final Creator<PoiShop> CREATOR = new Creator<PoiShop>() {
        @Override
        public PoiShop createFromParcel(Parcel in) {
            return new PoiShop(in);
        }

        @Override
        public PoiShop[] newArray(int size) {
            return new PoiShop[size];
        }
    };

    /**
     * A category of 0 counts as not yet chosen.
     */
    public boolean isCategorySelected() {
        return category != 0;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(businessType);
        parcel.writeInt(channel);
        parcel.writeString(name);
        parcel.writeString(address);
        parcel.writeString(tenantNo);
        parcel.writeLong(adAreaId);
        parcel.writeString(adAreaName);
        parcel.writeInt(category);
        parcel.writeInt(cooperationMode);
        parcel.writeDouble(longitude);
        parcel.writeDouble(latitude);
        parcel.writeString(extra);
        parcel.writeString(fingerPrint);
        parcel.writeSerializable(thirdParty);
    }

    @NoProGuard
    public static class ThirdParty implements Serializable {
        public String openId;
        public int openType = 2;
        public String eLoginToken;
    }
}
