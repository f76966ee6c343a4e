/*
 * A compound view holding an hour wheel and a minute wheel, inflated from a layout and bound
 * through ButterKnife. Wheel positions double as values: getTime uses the hour position as the
 * hour, and the minute wheel lists "00" and "30" ("00" only for hour 24). Those entries come from
 * one shared list that refreshMinutes refills whenever the hour wheel stops scrolling or setTime
 * runs. Change and scroll listeners re-run setTextViewSize so that the item matching the current
 * selection uses selectedTextSize.
 */
package com.meituan.sankuai.erpboss.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.adapter.TimePickAdapter;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.adapter.TimePickAdapter2;
import com.meituan.sankuai.erpboss.widget.wheelview.WheelView;
import com.meituan.sankuai.erpboss.widget.wheelview.OnWheelChangedListener;
import com.meituan.sankuai.erpboss.widget.wheelview.OnWheelScrollListener;

import java.util.ArrayList;
import java.util.Calendar;

public class TimePickerView extends LinearLayout {

    private Context context;
    private View pickerView;
    /**
     * Normal and selected text sizes, passed to both adapters and applied again in
     * setTextViewSize.
     */
    private int textSize = 15;
    private int selectedTextSize = 20;
    @BindView(R.id.wv_hour)
    WheelView wvHour;
    @BindView(R.id.wv_minute)
    WheelView wvMinute;

    private int hour;
    private int minute;
    /**
     * Shared with minuteAdapter. buildMinuteValues clears and refills this same list rather than
     * creating a new one.
     */
    private ArrayList<String> minuteValues;
    private TimePickAdapter2 hourAdapter;
    private TimePickAdapter minuteAdapter;

    public TimePickerView(Context context) {
        super(context);
        initView(context);
    }

    public TimePickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TimePickerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        pickerView = inflater.inflate(R.layout.boss_view_time_picker, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The binding looks up wv_hour and wv_minute inside pickerView. It must run before
        // setupWheels, which uses both wheels.
        ButterKnife.bind(this, pickerView);
        addView(pickerView, layoutParams);
        setupWheels();
    }

    private void setupWheels() {
        Calendar c = Calendar.getInstance();
        // The current time is stored in hour and minute, but both wheels are still set to item 0
        // below.
        hour = c.get(Calendar.HOUR_OF_DAY);
        minute = c.get(Calendar.MINUTE);
        // The hour wheel is set up first. Its listeners use minuteAdapter only when they fire
        // later, after setupMinuteWheel has created it.
        setupHourWheel();
        setupMinuteWheel();
        wvHour.setCurrentItem(0);
        wvMinute.setCurrentItem(0);

        wvHour.setVisibleItems(5);
        wvMinute.setVisibleItems(5);
    }

    /**
     * 设置时间
     */
    public void setTime(int hours, int minute) {
        // hours is used directly as the wheel position. The minute index is looked up in the list
        // built for the previous hour, then refreshMinutes rebuilds the list and selects that
        // index. For example, setTime(9, 30) after a half-hour hour selects hour 9 and "30" at
        // index 1.
        this.hour = hours;
        this.minute = minute;
        wvHour.setCurrentItem(this.hour);
        hourAdapter.setSelectedPosition(this.hour);
        int index2 = findMinuteIndex(this.minute);
        refreshMinutes(wvHour.getCurrentItem(), index2);
    }

    public String getTime() {
        // The hour is the wheel position without zero padding, and the minute is the list text, so
        // position 9 with minute index 1 gives "9:30".
        return new StringBuffer().append(wvHour.getCurrentItem()).append(":")
                .append(minuteValues.get(wvMinute.getCurrentItem())).toString();
    }

    public int getCurHour() {
        return wvHour.getCurrentItem();
    }

    /**
     * Returns the minute index, not the minute: 1 stands for "30".
     */
    public int getCurMinute() {
        return wvMinute.getCurrentItem();
    }

    /**
     * Looks up the current item's text plus suffix and enlarges the adapter's item views that show
     * exactly that text.
     */
    private void updateHourTextSize(TimePickAdapter2 adapter, WheelView hour, String suffix) {
        // 点击字体大小变换
        String currentText = adapter.getItem(hour.getCurrentItem());
        setTextViewSize(currentText + suffix, adapter.getItemViews());
    }

    private void updateMinuteTextSize(TimePickAdapter adapter, WheelView hour, String suffix) {
        // 点击字体大小变换
        String currentText = adapter.getItem(hour.getCurrentItem());
        setTextViewSize(currentText + suffix, adapter.getItemViews());
    }

    private void setupHourWheel() {
        hourAdapter = new TimePickAdapter2(context, 0, 24, 0);
        hourAdapter.setSelectedTextSize(selectedTextSize);
        hourAdapter.setNormalTextSize(textSize);
        hourAdapter.setSuffix("");
        wvHour.setViewAdapter(hourAdapter);

        wvHour.addChangingListener(new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                updateHourTextSize(hourAdapter, wheel, "");
            }
        });

        wvHour.addScrollingListener(new OnWheelScrollListener() {

            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                // When the hour wheel settles, the minute list is rebuilt for the new hour and the
                // selection resets to index 0 ("00").
                refreshMinutes(wheel.getCurrentItem(), 0);
                updateHourTextSize(hourAdapter, wheel, "");
            }
        });
    }

    /**
     * The adapter is set again so that the wheel reloads the refilled list before the selection is
     * applied.
     */
    private void refreshMinutes(int hour, int select) {
        minuteValues = buildMinuteValues(hour);
        minuteAdapter.setItems(minuteValues);
        wvMinute.setViewAdapter(minuteAdapter);
        wvMinute.setCurrentItem(select);
        minuteAdapter.setSelectedPosition(select);
    }

    private ArrayList<String> buildMinuteValues(int hour) {
        // Hour 24 gets only "00". Every other hour gets "00" and "30" at indices 0 and 1.
        if (hour == 24) {
            minuteValues.clear();
            minuteValues.add(0, "00");
        } else {
            minuteValues.clear();
            minuteValues.add(0, "00");
            minuteValues.add(1, "30");
        }
        return minuteValues;
    }

    private void setupMinuteWheel() {
        minuteValues = new ArrayList<>();
        minuteValues.add("00");
        minuteValues.add("30");

        minuteAdapter = new TimePickAdapter(context, minuteValues, 0, selectedTextSize, textSize);

        wvMinute.setViewAdapter(minuteAdapter);
        wvMinute.addChangingListener(new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                updateMinuteTextSize(minuteAdapter, wheel, "");
            }
        });
        wvMinute.addScrollingListener(new OnWheelScrollListener() {

            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                updateMinuteTextSize(minuteAdapter, wheel, "");
            }
        });
    }

    private int findMinuteIndex(int minute) {
        for (int i = 0; i < minuteValues.size(); i++) {
            String mintueStr = minuteValues.get(i);
            // Compares against the unpadded decimal form, so 30 matches "30", while 0 gives "0",
            // finds nothing and falls back to index 0 like any other unmatched minute.
            if (mintueStr.equals("" + minute)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Each view in arrayList is cast to TextView, so the adapters must supply TextView items.
     */
    public void setTextViewSize(String curriteItemText, ArrayList<View> arrayList) {
        int size = arrayList.size();
        for (int i = 0; i < size; i++) {
            TextView curriteItem = (TextView) arrayList.get(i);
            if (curriteItemText.equals(curriteItem.getText().toString())) {
                curriteItem.setTextSize(selectedTextSize);
            } else {
                curriteItem.setTextSize(textSize);
            }
        }
    }
}
