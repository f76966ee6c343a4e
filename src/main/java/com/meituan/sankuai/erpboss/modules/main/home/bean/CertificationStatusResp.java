/*
 * Carries the certification, bank account, opening and popup status values, each a nullable
 * Integer, and moves them across Android Parcels. writeToParcel and the Parcel constructor share
 * one layout: for each field in a fixed order a presence byte, then the int only when present, so
 * null survives the round trip. CREATOR is the entry Android uses to rebuild instances from a
 * Parcel.
 */
package com.meituan.sankuai.erpboss.modules.main.home.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

/**
 * 认证状态
 */
@Keep
public class CertificationStatusResp implements Parcelable {

    /**
     * 认证主体状态
     */
    public Integer certificationStatus;
    /**
     * 商家结算信息
     */
    public Integer bankAccountStatus;

    /**
     * 开通状态
     */
    public Integer dcOpenStatus;

    /**
     * 收款通知弹窗是否展示
     */
    public Integer popupOpen;

    public CertificationStatusResp() {
    }

    /**
     * Leaves popupOpen null, so that field is written as just a 0 byte.
     */
    public CertificationStatusResp(Integer certificationStatus, Integer bankAccountStatus, Integer dcOpenStatus) {
        this.certificationStatus = certificationStatus;
        this.bankAccountStatus = bankAccountStatus;
        this.dcOpenStatus = dcOpenStatus;
    }

    /**
     * Must read fields in exactly the order writeToParcel writes them; a 0 byte means null and no
     * int follows.
     */
    protected CertificationStatusResp(Parcel in) {
        if (in.readByte() == 0) {
            certificationStatus = null;
        } else {
            certificationStatus = in.readInt();
        }
        if (in.readByte() == 0) {
            bankAccountStatus = null;
        } else {
            bankAccountStatus = in.readInt();
        }
        if (in.readByte() == 0) {
            dcOpenStatus = null;
        } else {
            dcOpenStatus = in.readInt();
        }
        if (in.readByte() == 0) {
            popupOpen = null;
        } else {
            popupOpen = in.readInt();
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // For example certificationStatus 3 with the other three null writes byte 1, int 3, then
        // byte 0 three times.
        if (certificationStatus == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(certificationStatus);
        }
        if (bankAccountStatus == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(bankAccountStatus);
        }
        if (dcOpenStatus == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(dcOpenStatus);
        }
        if (popupOpen == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(popupOpen);
        }
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags.
        return 0;
    }

    public static final Creator<CertificationStatusResp> CREATOR = new Creator<CertificationStatusResp>() {
        @Override
        public CertificationStatusResp createFromParcel(Parcel in) {
            return new CertificationStatusResp(in);
        }

        @Override
        public CertificationStatusResp[] newArray(int size) {
            return new CertificationStatusResp[size];
        }
    };

    @Override
    public String toString() {
        // Prints all four fields, showing null for absent ones.
        return "CertificationStatusResp{" +
                "certificationStatus=" + certificationStatus +
                ", bankAccountStatus=" + bankAccountStatus +
                ", dcOpenStatus=" + dcOpenStatus +
                ", popupOpen=" + popupOpen +
                '}';
    }
}
