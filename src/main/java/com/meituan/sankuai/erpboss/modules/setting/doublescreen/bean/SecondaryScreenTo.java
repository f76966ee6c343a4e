/*
 * Parcelable transfer object for a secondary screen. It holds a name, a logo, a banner list and an
 * integer order-pay setting, plus result, message and redirect fields that are not written to the
 * parcel.
 */
package com.meituan.sankuai.erpboss.modules.setting.doublescreen.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class SecondaryScreenTo implements Parcelable {

    private String name;
    private ImageBean logo;
    private List<ImageBean> banners;
    private int orderPayQr;

    public int getOrderPayQr() {
        return orderPayQr;
    }

    public void setOrderPayQr(int orderPayQr) {
        this.orderPayQr = orderPayQr;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ImageBean getLogo() {
        return logo;
    }

    public void setLogo(ImageBean logo) {
        this.logo = logo;
    }

    public List<ImageBean> getBanners() {
        return banners;
    }

    public void setBanners(List<ImageBean> banners) {
        this.banners = banners;
    }

    public SecondaryScreenTo() {
    }

    /**
     * writeToParcel leaves out these three fields. A copy rebuilt from a parcel therefore has
     * result 0 and a null message and redirectUrl.
     */
    public int result;
    public String message;
    public String redirectUrl;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order name, logo, banners, orderPayQr must match the parcel constructor. A null
        // banner list is written as absent and read back as null.
        dest.writeString(this.name);
        dest.writeParcelable(this.logo, flags);
        dest.writeTypedList(this.banners);
        dest.writeInt(orderPayQr);
    }

    protected SecondaryScreenTo(Parcel in) {
        this.name = in.readString();
        // The logo is read with ImageBean's class loader so that its CREATOR can be found.
        this.logo = in.readParcelable(ImageBean.class.getClassLoader());
        this.banners = in.createTypedArrayList(ImageBean.CREATOR);
        this.orderPayQr = in.readInt();
    }

    public static final Parcelable.Creator<SecondaryScreenTo> CREATOR = new Parcelable.Creator<SecondaryScreenTo>() {
        @Override
        public SecondaryScreenTo createFromParcel(Parcel source) {
            return new SecondaryScreenTo(source);
        }

        @Override
        public SecondaryScreenTo[] newArray(int size) {
            return new SecondaryScreenTo[size];
        }
    };
}
