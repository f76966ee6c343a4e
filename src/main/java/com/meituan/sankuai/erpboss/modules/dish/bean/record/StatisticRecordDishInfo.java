/*
 * Holds the values of one statistics record: two timestamps as doubles, the typed, chosen and
 * final dish strings, and a list of returned dish strings. Getters and setters expose each private
 * field. writeToParcel and the Parcel constructor move the fields in the same fixed order.
 * toString renders them as brace-wrapped key:value text.
 */
package com.meituan.sankuai.erpboss.modules.dish.bean.record;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 记一记-统计需要用到信息
 */

public class StatisticRecordDishInfo implements Parcelable {

    /**
     * begin_time and end_time are plain doubles; this class fixes no unit or epoch for them.
     */
    private double begin_time;
    private String input_dish;
    private String choice_dish;
    private double end_time;
    private String final_dish;
    private List<String> return_dish_list;

    public double getBegin_time() {
        return begin_time;
    }

    public void setBegin_time(double begin_time) {
        this.begin_time = begin_time;
    }

    public String getInput_dish() {
        return input_dish;
    }

    public void setInput_dish(String input_dish) {
        this.input_dish = input_dish;
    }

    public String getChoice_dish() {
        return choice_dish;
    }

    public void setChoice_dish(String choice_dish) {
        this.choice_dish = choice_dish;
    }

    public double getEnd_time() {
        return end_time;
    }

    public void setEnd_time(double end_time) {
        this.end_time = end_time;
    }

    public String getFinal_dish() {
        return final_dish;
    }

    public void setFinal_dish(String final_dish) {
        this.final_dish = final_dish;
    }

    public List<String> getReturn_dish_list() {
        return return_dish_list;
    }

    /**
     * The setter stores the caller's list reference and the getter hands that same reference back,
     * so edits made through either show up in this object.
     */
    public void setReturn_dish_list(List<String> return_dish_list) {
        this.return_dish_list = return_dish_list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(this.begin_time);
        dest.writeString(this.input_dish);
        dest.writeString(this.choice_dish);
        dest.writeDouble(this.end_time);
        dest.writeString(this.final_dish);
        // writeStringList writes -1 for a null list, which createStringArrayList reads back as
        // null.
        dest.writeStringList(this.return_dish_list);
    }

    public StatisticRecordDishInfo() {
    }

    protected StatisticRecordDishInfo(Parcel in) {
        this.begin_time = in.readDouble();
        this.input_dish = in.readString();
        this.choice_dish = in.readString();
        this.end_time = in.readDouble();
        this.final_dish = in.readString();
        this.return_dish_list = in.createStringArrayList();
    }

    public static final Creator<StatisticRecordDishInfo> CREATOR = new Creator<StatisticRecordDishInfo>() {
        @Override
        public StatisticRecordDishInfo createFromParcel(Parcel source) {
            return new StatisticRecordDishInfo(source);
        }

        @Override
        public StatisticRecordDishInfo[] newArray(int size) {
            return new StatisticRecordDishInfo[size];
        }
    };

    /**
     * Example: begin_time 1.5, input_dish "a" and every other field null or zero give
     * {begin_time:1.5, input_dish:'a', choice_dish:'null', end_time:0.0, final_dish:'null',
     * return_dish_list:null}. Null strings appear as 'null' inside quotes, and quotes inside
     * values are not escaped.
     */
    @Override
    public String toString() {
        return "{" +
                "begin_time:" + begin_time +
                ", input_dish:'" + input_dish + '\'' +
                ", choice_dish:'" + choice_dish + '\'' +
                ", end_time:" + end_time +
                ", final_dish:'" + final_dish + '\'' +
                ", return_dish_list:" + return_dish_list +
                '}';
    }
}
