/*
 * Wraps a DishSpuV2TO with a status block and two set* flags as Parcelable data. writeToParcel and
 * the Parcel constructor move the fields in the same order: dishSpu, setDishSpu, setStatus, then
 * status. StatusBean carries an int code and a message with one flag each, and it follows the same
 * write-then-read-in-order pattern.
 */
package com.meituan.sankuai.erpboss.modules.dish.bean.record;

import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.sankuai.erpboss.modules.dish.bean.dish.DishSpuV2TO;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.DishSpuBean;

public class VoiceSpuResultBeanV2 implements Parcelable {

    public DishSpuV2TO dishSpu;
    public StatusBean status;
    public boolean setStatus;
    public boolean setDishSpu;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Both nested beans go through writeParcelable, which allows null and stores the class name.
     * status is last on both sides, so a field inserted before it has to be added to both methods
     * at the same position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.dishSpu, flags);
        dest.writeByte(this.setDishSpu ? (byte) 1 : (byte) 0);
        dest.writeByte(this.setStatus ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.status, flags);
    }

    public VoiceSpuResultBeanV2() {
    }

    protected VoiceSpuResultBeanV2(Parcel in) {
        this.dishSpu = in.readParcelable(DishSpuBean.class.getClassLoader());
        this.setDishSpu = in.readByte() != 0;
        this.setStatus = in.readByte() != 0;
        this.status = in.readParcelable(StatusBean.class.getClassLoader());
    }

    public static final Creator<VoiceSpuResultBeanV2> CREATOR = new Creator<VoiceSpuResultBeanV2>() {
        @Override
        public VoiceSpuResultBeanV2 createFromParcel(Parcel source) {
            return new VoiceSpuResultBeanV2(source);
        }

        @Override
        public VoiceSpuResultBeanV2[] newArray(int size) {
            return new VoiceSpuResultBeanV2[size];
        }
    };

    /**
     * Status sent with the result: a numeric code, message text and a flag for each.
     */
    public static class StatusBean implements Parcelable {

        public int code;
        public String msg;
        public boolean setCode;
        public boolean setMsg;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The order code, msg, setCode, setMsg is mirrored by the constructor below; msg may
            // be null.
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
    }
}
