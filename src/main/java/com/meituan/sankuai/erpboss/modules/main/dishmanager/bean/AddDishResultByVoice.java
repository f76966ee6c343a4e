/*
 * Carries the result of adding a dish by voice: the created dish and a status code with message,
 * each paired with a flag. It passes these as a Parcelable. writeToParcel and the Parcel
 * constructor must handle fields in the same order, since the parcel holds no names. CREATOR calls
 * that constructor for both the outer object and the nested StatusBean.
 */
package com.meituan.sankuai.erpboss.modules.main.dishmanager.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 语音添加菜品成功返回结构
 */

public class AddDishResultByVoice implements Parcelable {
    public DishSpuBean dishSpu;
    public boolean    setDishSpu;
    public boolean    setStatus;
    public StatusBean status;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.dishSpu, flags);
        // Booleans travel as one byte each, 1 for true and 0 for false; reading treats any nonzero
        // byte as true.
        dest.writeByte(this.setDishSpu ? (byte) 1 : (byte) 0);
        dest.writeByte(this.setStatus ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.status, flags);
    }

    public AddDishResultByVoice() {
    }

    protected AddDishResultByVoice(Parcel in) {
        // A null dishSpu or status written by writeParcelable comes back as null, and
        // readParcelable needs the class loader to rebuild the right type.
        this.dishSpu = in.readParcelable(DishSpuBean.class.getClassLoader());
        this.setDishSpu = in.readByte() != 0;
        this.setStatus = in.readByte() != 0;
        this.status = in.readParcelable(StatusBean.class.getClassLoader());
    }

    public static final Creator<AddDishResultByVoice> CREATOR = new Creator<AddDishResultByVoice>() {
        @Override
        public AddDishResultByVoice createFromParcel(Parcel source) {
            return new AddDishResultByVoice(source);
        }

        @Override
        public AddDishResultByVoice[] newArray(int size) {
            return new AddDishResultByVoice[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public static class StatusBean implements Parcelable {

        public String  msg;
        public int     code;
        public boolean setCode;
        public boolean setMsg;

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // code goes before msg here, unlike the field order, and the Parcel constructor reads
            // in this same order; changing one without the other shifts every later value.
            dest.writeInt(this.code);
            dest.writeString(this.msg);
            dest.writeByte(this.setCode ? (byte) 1 : (byte) 0);
            dest.writeByte(this.setMsg ? (byte) 1 : (byte) 0);
        }

        public StatusBean() {
        }

        protected StatusBean(Parcel in) {
            this.code = in.readInt();
            this.msg = in.readString();
            this.setCode = in.readByte() != 0;
            this.setMsg = in.readByte() != 0;
        }

        public static final Creator<StatusBean> CREATOR = new Creator<StatusBean>() {
            @Override
            public StatusBean createFromParcel(Parcel source) {
                return new StatusBean(source);
            }

            @Override
            public StatusBean[] newArray(int size) {
                return new StatusBean[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }
    }
}
