/*
 * Describes one onboarding task (id, done and ignorable flags, message, self-confirm flag and
 * three redirect URLs) and makes it Parcelable so it can be written to and rebuilt from an Android
 * Parcel. writeToParcel and the Parcel constructor must handle the fields in the same order, since
 * Parcel data carries no field names.
 */
package com.meituan.sankuai.erpboss.modules.main.home.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.sankuai.cep.component.commonkit.annotation.NoProGuard;

/**
 * 返回给前端的新手引导任务信息
 */
@NoProGuard
public class UserTask implements Parcelable {
    public int id;
    /**
     * 任务步骤状态
     */
    public boolean done;
    public boolean canIgnore;
    /**
     * 任务步骤名
     */
    public String message;
    /**
     * 是否可以自行确认完成任务
     */
    public boolean canConfirmDone;
    /**
     * 前端业务页面引导地址
     */
    public String redirectUrl1;
    public String redirectUrl2;
    public String redirectUrl3;

    public UserTask() {
    }

    protected UserTask(Parcel in) {
        id = in.readInt();
        // Booleans travel as one byte each, 1 for true and 0 for false, so any nonzero byte reads
        // as true.
        done = in.readByte() != 0;
        canIgnore = in.readByte() != 0;
        message = in.readString();
        canConfirmDone = in.readByte() != 0;
        redirectUrl1 = in.readString();
        redirectUrl2 = in.readString();
        redirectUrl3 = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        // A new field must be added here and in the Parcel constructor at the same position, or
        // every later field reads shifted data.
        dest.writeByte((byte) (done ? 1 : 0));
        dest.writeByte((byte) (canIgnore ? 1 : 0));
        dest.writeString(message);
        dest.writeByte((byte) (canConfirmDone ? 1 : 0));
        dest.writeString(redirectUrl1);
        dest.writeString(redirectUrl2);
        dest.writeString(redirectUrl3);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UserTask> CREATOR = new Creator<UserTask>() {
        @Override
        public UserTask createFromParcel(Parcel in) {
            return new UserTask(in);
        }

        @Override
        public UserTask[] newArray(int size) {
            return new UserTask[size];
        }
    };
}
