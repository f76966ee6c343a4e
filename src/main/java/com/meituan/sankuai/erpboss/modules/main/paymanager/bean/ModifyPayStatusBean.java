/*
 * Carries three values, a pay type id, a status and an operator string, and can be written to an
 * Android Parcel and rebuilt from one.
 */
package com.meituan.sankuai.erpboss.modules.main.paymanager.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ModifyPayStatusBean implements Parcelable {

    private int paytypeId;
    private int status;
    private String operator;

    public int getPaytypeId() {
        return paytypeId;
    }

    public void setPaytypeId(int paytypeId) {
        this.paytypeId = paytypeId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public ModifyPayStatusBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Fields are written as int, int, String. The Parcel constructor must read them back in
     * exactly this order, or the values land in the wrong fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.paytypeId);
        dest.writeInt(this.status);
        dest.writeString(this.operator);
    }

    protected ModifyPayStatusBean(Parcel in) {
        this.paytypeId = in.readInt();
        this.status = in.readInt();
        // operator may be null, since writeString and readString carry a null string through.
        this.operator = in.readString();
    }

    /**
     * Android looks up this static CREATOR to rebuild instances from a Parcel; it hands the Parcel
     * to the protected constructor.
     */
    public static final Creator<ModifyPayStatusBean> CREATOR = new Creator<ModifyPayStatusBean>() {
        @Override
        public ModifyPayStatusBean createFromParcel(Parcel source) {
            return new ModifyPayStatusBean(source);
        }

        @Override
        public ModifyPayStatusBean[] newArray(int size) {
            return new ModifyPayStatusBean[size];
        }
    };
}
