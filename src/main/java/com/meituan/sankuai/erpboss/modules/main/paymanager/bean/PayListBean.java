/*
 * Describes one pay type entry: id, name, type, the int values status, onlinePay, quickPay and
 * custom, a rank, an explanation, a list of integer scopes and a redirect URL. equals and hashCode
 * look only at payTypeId and quickPay and ignore every other field. The whole entry is flattened
 * into an Android Parcel in a fixed order and rebuilt by the protected constructor through
 * CREATOR.
 */
package com.meituan.sankuai.erpboss.modules.main.paymanager.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class PayListBean implements Parcelable {

    private int payTypeId;
    private String payTypeName;
    private int type;
    private int status;
    private int onlinePay;
    private int rank;
    private int quickPay;
    private int custom;
    private String explanation;
    private List<Integer> scopes;
    private String redirectUrl;

    /**
     * type has only a getter. Within this class it is set only when the bean is rebuilt from a
     * Parcel.
     */
    public int getType() {
        return type;
    }

    public int getPayTypeId() {
        return payTypeId;
    }

    public void setPayTypeId(int payTypeId) {
        this.payTypeId = payTypeId;
    }

    public String getPayTypeName() {
        return payTypeName;
    }

    public void setPayTypeName(String payTypeName) {
        this.payTypeName = payTypeName;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getOnlinePay() {
        return onlinePay;
    }

    public void setOnlinePay(int onlinePay) {
        this.onlinePay = onlinePay;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public int getQuickPay() {
        return quickPay;
    }

    public void setQuickPay(int quickPay) {
        this.quickPay = quickPay;
    }

    public int getCustom() {
        return custom;
    }

    public void setCustom(int custom) {
        this.custom = custom;
    }

    public String getExplanation() {
        return explanation;
    }

    public void setExplanation(String explanation) {
        this.explanation = explanation;
    }

    public List<Integer> getScopes() {
        return scopes;
    }

    public void setScopes(List<Integer> scopes) {
        this.scopes = scopes;
    }

    /**
     * The accessors are named RedUrl, but they read and write the redirectUrl field.
     */
    public String getRedUrl() {
        return redirectUrl;
    }

    public void setRedUrl(String redUrl) {
        this.redirectUrl = redUrl;
    }

    /**
     * The hash is payTypeId and quickPay. Two beans compare as equal only when both match, and a
     * list's hash changes when a bean's quickPay does, which the quick-pay screen's unsaved-change
     * check relies on.
     */
    @Override
    public int hashCode() {
        // For example, payTypeId 5 with quickPay 1 gives 31*5+1 = 156, and setting quickPay to 0
        // gives 155. Distinct pairs can collide, such as (5,1) and (4,32), which both give 156;
        // equals still tells them apart.
        return 31 * payTypeId + quickPay;
    }

    /**
     * instanceof rejects null, so equals(null) returns false. A subclass instance with the same
     * two values also counts as equal.
     */
    @Override
    public boolean equals(Object obj) {
        // This matters for list lookups such as contains and indexOf.
        return obj instanceof PayListBean && ((PayListBean) obj).payTypeId == payTypeId && ((PayListBean) obj).quickPay == quickPay;
    }

    public PayListBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is payTypeId, name, status, onlinePay, rank, quickPay, custom, explanation,
        // scopes, redirectUrl, type. type goes last although it is declared third, and the
        // constructor reads in the same sequence.
        dest.writeInt(this.payTypeId);
        dest.writeString(this.payTypeName);
        dest.writeInt(this.status);
        dest.writeInt(this.onlinePay);
        dest.writeInt(this.rank);
        dest.writeInt(this.quickPay);
        dest.writeInt(this.custom);
        dest.writeString(this.explanation);
        dest.writeList(this.scopes);
        dest.writeString(this.redirectUrl);
        dest.writeInt(this.type);
    }

    protected PayListBean(Parcel in) {
        this.payTypeId = in.readInt();
        this.payTypeName = in.readString();
        this.status = in.readInt();
        this.onlinePay = in.readInt();
        this.rank = in.readInt();
        this.quickPay = in.readInt();
        this.custom = in.readInt();
        this.explanation = in.readString();
        // readList fills an existing list rather than creating one, so scopes gets a fresh
        // ArrayList first.
        this.scopes = new ArrayList<>();
        in.readList(this.scopes, Integer.class.getClassLoader());
        this.redirectUrl = in.readString();
        this.type = in.readInt();
    }

    public static final Creator<PayListBean> CREATOR = new Creator<PayListBean>() {
        @Override
        public PayListBean createFromParcel(Parcel source) {
            return new PayListBean(source);
        }

        @Override
        public PayListBean[] newArray(int size) {
            return new PayListBean[size];
        }
    };
}
