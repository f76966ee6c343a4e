/*
 * Holds store identifiers, a store name, a tenant id, an int named business and an open switch,
 * most with a matching boolean flag set through its own setSetX method. Setting a value leaves its
 * flag untouched, so callers set both; no code checks flags against values. writeToParcel and the
 * Parcel constructor interleave flags and values in one fixed order that both must keep.
 */
package com.meituan.sankuai.erpboss.modules.main.dishmanager.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ThirdBusinessBean implements Parcelable {

    /**
     * 记录是否对属性进行过设置
     */
    private boolean setOpen;
    /**
     * Flags exist for open, ePoiId, business, poiId, tenantId and poiName; epoiId has none.
     */
    private boolean setEPoiId;
    private boolean setBusiness;
    private boolean setPoiId;
    private boolean setTenantId;
    private boolean setPoiName;

    /**
     * ePoiId and epoiId are two separate fields, reached through getEPoiId/setEPoiId and
     * getEpoiId/setEpoiId; changing one leaves the other as it was.
     */
    private String ePoiId;
    private int business;
    /**
     * 门店名称
     */
    private String poiName;
    private int poiId;
    private String epoiId;
    /**
     * 即租户id
     */
    private int tenantId;
    /**
     * 是否开启
     */
    private boolean open;

    public boolean isSetOpen() {
        return setOpen;
    }

    /**
     * Records only the flag; setOpen sets the value and leaves this flag unchanged.
     */
    public void setSetOpen(boolean setOpen) {
        this.setOpen = setOpen;
    }

    public boolean isSetEPoiId() {
        return setEPoiId;
    }

    public void setSetEPoiId(boolean setEPoiId) {
        this.setEPoiId = setEPoiId;
    }

    public int getBusiness() {
        return business;
    }

    public void setBusiness(int business) {
        this.business = business;
    }

    public String getPoiName() {
        return poiName;
    }

    public void setPoiName(String poiName) {
        this.poiName = poiName;
    }

    public boolean isSetPoiId() {
        return setPoiId;
    }

    public void setSetPoiId(boolean setPoiId) {
        this.setPoiId = setPoiId;
    }

    public String getEPoiId() {
        return ePoiId;
    }

    /**
     * Like the other value setters, stores the value alone; setSetEPoiId must be called separately
     * to mark it as set.
     */
    public void setEPoiId(String ePoiId) {
        this.ePoiId = ePoiId;
    }

    public boolean isSetBusiness() {
        return setBusiness;
    }

    public void setSetBusiness(boolean setBusiness) {
        this.setBusiness = setBusiness;
    }

    public String getEpoiId() {
        return epoiId;
    }

    public void setEpoiId(String epoiId) {
        this.epoiId = epoiId;
    }

    public boolean isSetTenantId() {
        return setTenantId;
    }

    public void setSetTenantId(boolean setTenantId) {
        this.setTenantId = setTenantId;
    }

    public int getTenantId() {
        return tenantId;
    }

    public void setTenantId(int tenantId) {
        this.tenantId = tenantId;
    }

    public int getPoiId() {
        return poiId;
    }

    public void setPoiId(int poiId) {
        this.poiId = poiId;
    }

    public boolean isSetPoiName() {
        return setPoiName;
    }

    public void setSetPoiName(boolean setPoiName) {
        this.setPoiName = setPoiName;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the layout the Parcel constructor reads: flags and values interleave,
        // strings and ints in fixed slots, so any change must be made in both places.
        dest.writeByte(this.setOpen ? (byte) 1 : (byte) 0);
        dest.writeByte(this.setEPoiId ? (byte) 1 : (byte) 0);
        dest.writeInt(this.business);
        dest.writeString(this.poiName);
        dest.writeByte(this.setPoiId ? (byte) 1 : (byte) 0);
        dest.writeString(this.ePoiId);
        dest.writeByte(this.setBusiness ? (byte) 1 : (byte) 0);
        dest.writeString(this.epoiId);
        dest.writeByte(this.setTenantId ? (byte) 1 : (byte) 0);
        dest.writeInt(this.tenantId);
        dest.writeInt(this.poiId);
        dest.writeByte(this.setPoiName ? (byte) 1 : (byte) 0);
        dest.writeByte(this.open ? (byte) 1 : (byte) 0);
    }

    public ThirdBusinessBean() {
    }

    /**
     * Reads byte, byte, int, string, byte, string, byte, string, byte, int, int, byte, byte,
     * matching writeToParcel; any nonzero byte means true.
     */
    protected ThirdBusinessBean(Parcel in) {
        this.setOpen = in.readByte() != 0;
        this.setEPoiId = in.readByte() != 0;
        this.business = in.readInt();
        this.poiName = in.readString();
        this.setPoiId = in.readByte() != 0;
        this.ePoiId = in.readString();
        this.setBusiness = in.readByte() != 0;
        this.epoiId = in.readString();
        this.setTenantId = in.readByte() != 0;
        this.tenantId = in.readInt();
        this.poiId = in.readInt();
        this.setPoiName = in.readByte() != 0;
        this.open = in.readByte() != 0;
    }

    /**
     * Android uses this to rebuild the bean from a Parcel; it hands off to the protected Parcel
     * constructor.
     */
    public static final Creator<ThirdBusinessBean> CREATOR = new Creator<ThirdBusinessBean>() {
        @Override
        public ThirdBusinessBean createFromParcel(Parcel source) {
            return new ThirdBusinessBean(source);
        }

        @Override
        public ThirdBusinessBean[] newArray(int size) {
            return new ThirdBusinessBean[size];
        }
    };
}
