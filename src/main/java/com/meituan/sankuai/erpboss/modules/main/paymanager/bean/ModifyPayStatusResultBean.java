/*
 * Holds an outcome made of a boolean result, a message, a redirect URL and an int code, and
 * round-trips them through an Android Parcel in a fixed order.
 */
package com.meituan.sankuai.erpboss.modules.main.paymanager.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ModifyPayStatusResultBean implements Parcelable {

    private String message;
    private boolean result;
    private String redirectUrl;
    private int code;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public ModifyPayStatusResultBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The boolean is stored as one byte, 1 for true and 0 for false. The reader treats any
        // nonzero byte as true.
        dest.writeByte(this.result ? (byte) 1 : (byte) 0);
        // The write order (result, redirectUrl, message, code) differs from the order of the
        // declarations. The constructor below mirrors it, so the two must change together.
        dest.writeString(this.redirectUrl);
        dest.writeString(this.message);
        dest.writeInt(this.code);
    }

    protected ModifyPayStatusResultBean(Parcel in) {
        this.result = in.readByte() != 0;
        this.redirectUrl = in.readString();
        this.message = in.readString();
        this.code = in.readInt();
    }

    /**
     * Android finds CREATOR when unparceling. newArray only allocates an empty array of the
     * requested size.
     */
    public static final Creator<ModifyPayStatusResultBean> CREATOR = new Creator<ModifyPayStatusResultBean>() {
        @Override
        public ModifyPayStatusResultBean createFromParcel(Parcel source) {
            return new ModifyPayStatusResultBean(source);
        }

        @Override
        public ModifyPayStatusResultBean[] newArray(int size) {
            return new ModifyPayStatusResultBean[size];
        }
    };
}
