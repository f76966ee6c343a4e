/*
 * Holds one push message as plain fields, plus a nested ExtraBean of account identifiers, and lets
 * it travel between Android components as a Parcelable. writeToParcel and the protected Parcel
 * constructor must handle the fields in the same order and with the same types. Each class exposes
 * a CREATOR that the framework uses to rebuild instances, and ExtraBean is written as a nested
 * Parcelable inside the outer one.
 */
package com.meituan.sankuai.erpboss.push;

import android.os.Parcel;
import android.os.Parcelable;

@Deprecated
public class BossPassThroughMsgBean implements Parcelable {


    /**
     * No file descriptors are written, so no content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * appname : com.hello
     * pushtoken : token
     * pushmsgid : bf6d3c8ae3c730a4d6f37bd9658fc585
     * title : title
     * content : content
     * url : http://www.xxx.example/xxx.html
     * sound : xxx
     * expired : 36005
     * channel : push
     * groupid : xxx
     * passthrough : 1
     * badgenum : 20
     * extra : {"accountId":"123","tenantId":"123456","emid":"1234567","businessType":"1"}
     */

    private String appname;
    private String pushtoken;
    private String pushmsgid;

    private String title;
    private String content;
    private String url;
    private String sound;
    /**
     * Kept as text even though the sample value is numeric; nothing here parses it.
     */
    private String expired;
    private String channel;
    private String groupid;
    /**
     * passthrough and badgenum are primitive ints, so an unset value is 0 rather than null.
     */
    private int passthrough;
    private int badgenum;
    /**
     * Nested object that may be null; writeParcelable and readParcelable carry a null through as
     * null.
     */
    private ExtraBean extra;

    public String getAppname() {
        return appname;
    }

    public void setAppname(String appname) {
        this.appname = appname;
    }

    public String getPushtoken() {
        return pushtoken;
    }

    public void setPushtoken(String pushtoken) {
        this.pushtoken = pushtoken;
    }

    public String getPushmsgid() {
        return pushmsgid;
    }

    public void setPushmsgid(String pushmsgid) {
        this.pushmsgid = pushmsgid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSound() {
        return sound;
    }

    public void setSound(String sound) {
        this.sound = sound;
    }

    public String getExpired() {
        return expired;
    }

    public void setExpired(String expired) {
        this.expired = expired;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getGroupid() {
        return groupid;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

    public int getPassthrough() {
        return passthrough;
    }

    public void setPassthrough(int passthrough) {
        this.passthrough = passthrough;
    }

    public int getBadgenum() {
        return badgenum;
    }

    public void setBadgenum(int badgenum) {
        this.badgenum = badgenum;
    }

    public ExtraBean getExtra() {
        return extra;
    }

    public void setExtra(ExtraBean extra) {
        this.extra = extra;
    }

    /**
     * The field order here is the wire format: ten strings, two ints, then the extra. Adding or
     * reordering a field needs the same change in the Parcel constructor, or every later field is
     * read from the wrong position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.appname);
        dest.writeString(this.pushtoken);
        dest.writeString(this.pushmsgid);
        dest.writeString(this.title);
        dest.writeString(this.content);
        dest.writeString(this.url);
        dest.writeString(this.sound);
        dest.writeString(this.expired);
        dest.writeString(this.channel);
        dest.writeString(this.groupid);
        dest.writeInt(this.passthrough);
        dest.writeInt(this.badgenum);
        // writeParcelable also records the class name, so the reader needs a class loader that can
        // find ExtraBean.
        dest.writeParcelable(this.extra, flags);
    }

    /**
     * Empty constructor for building a message with setters; all fields start as null or 0.
     */
    public BossPassThroughMsgBean() {
    }

    /**
     * Used by CREATOR; reads the fields back in exactly the order writeToParcel wrote them.
     */
    protected BossPassThroughMsgBean(Parcel in) {
        this.appname = in.readString();
        this.pushtoken = in.readString();
        this.pushmsgid = in.readString();
        this.title = in.readString();
        this.content = in.readString();
        this.url = in.readString();
        this.sound = in.readString();
        this.expired = in.readString();
        this.channel = in.readString();
        this.groupid = in.readString();
        this.passthrough = in.readInt();
        this.badgenum = in.readInt();
        // ExtraBean's own class loader is passed so the nested class resolves even when the
        // default loader cannot see app classes.
        this.extra = in.readParcelable(ExtraBean.class.getClassLoader());
    }

    /**
     * Required by Parcelable: the framework looks up this static field to create instances and
     * typed arrays.
     */
    public static final Parcelable.Creator<BossPassThroughMsgBean> CREATOR = new Parcelable.Creator<BossPassThroughMsgBean>() {
        @Override
        public BossPassThroughMsgBean createFromParcel(Parcel source) {
            return new BossPassThroughMsgBean(source);
        }

        @Override
        public BossPassThroughMsgBean[] newArray(int size) {
            // Returns an array of nulls of the requested size, which the caller fills.
            return new BossPassThroughMsgBean[size];
        }
    };


    /**
     * Carries four account-related identifiers as strings and parcels them in its own fixed order,
     * independent of the outer message.
     */
    public static class ExtraBean implements Parcelable {


        /**
         * accountId : 123
         * tenantId : 123456
         * emid : 1234567
         * businessType : 1
         */

        private String accountId;
        private String tenantId;
        private String emid;
        private String businessType;

        public ExtraBean() {
        }

        public String getAccountId() {
            return accountId;
        }

        public void setAccountId(String accountId) {
            this.accountId = accountId;
        }

        public String getTenantId() {
            return tenantId;
        }

        public void setTenantId(String tenantId) {
            this.tenantId = tenantId;
        }

        public String getEmid() {
            return emid;
        }

        public void setEmid(String emid) {
            this.emid = emid;
        }

        public String getBusinessType() {
            return businessType;
        }

        public void setBusinessType(String businessType) {
            this.businessType = businessType;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The order accountId, tenantId, emid, businessType must match the Parcel constructor
            // below.
            dest.writeString(this.accountId);
            dest.writeString(this.tenantId);
            dest.writeString(this.emid);
            dest.writeString(this.businessType);
        }

        protected ExtraBean(Parcel in) {
            this.accountId = in.readString();
            this.tenantId = in.readString();
            this.emid = in.readString();
            this.businessType = in.readString();
        }

        /**
         * Looked up by readParcelable in the outer class when it rebuilds the extra.
         */
        public static final Parcelable.Creator<ExtraBean> CREATOR = new Parcelable.Creator<ExtraBean>() {
            @Override
            public ExtraBean createFromParcel(Parcel source) {
                return new ExtraBean(source);
            }

            @Override
            public ExtraBean[] newArray(int size) {
                return new ExtraBean[size];
            }
        };
    }
}
