/*
 * A date picker that edits either one date or a start/end pair through three wheels (year, month,
 * day) shown by a WheelListView. Callers pass dates to setDate or setDateRange. applyInputRange
 * copies them into chosenRange and clamps the year to startYear..endYear. rebuildWheelData builds
 * the item lists for that date's month, and setWheelPos scrolls each wheel to the matching item.
 * Tapping the start or end label switches activeIndex and reloads the wheels from that slot. Each
 * wheel change writes the selected part back into the active chosenRange slot, and a year or month
 * change also rebuilds the day wheel.
 */
package com.meituan.erp.widgets.picker.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.erp.widgets.R;
import com.meituan.erp.widgets.spinnerwheel.base.WheelVerticalView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import unnamed.ListWheelAdapter;
import unnamed.WheelData;

public class DateChooseView extends LinearLayout implements View.OnClickListener {

    /**
     * Inclusive bounds of the year wheel: 1900..2100 gives 201 items. A change only shows on the
     * next rebuildWheelData call, which happens through setDate, setDateRange or a label click.
     */
    private int startYear = 1900;
    private int endYear = 2100;
    //inputRange 外部输入合法范围
    //chosenRange 实际选中的时间
    private Integer[][] inputRange;
    /**
     * Slot 0 holds the start date or the single date, and slot 1 holds the end date. Each slot is
     * a {year, month, day} array with a 1-based month, or null until it is set from input or from
     * the first wheel change.
     */
    private Integer[][] chosenRange = new Integer[][]{null, null};

    private TextView startText;
    private TextView endText;
    private View rangeTitle;
    private View startLine;
    private View endLine;
    private WheelListView<String> wheelList;

    private int inactiveColor;
    private int activeColor;
    private ArrayList<WheelData<String>> wheelData;

    // 1 - start, 2 - end
    private int activeIndex = 1;

    public DateChooseView(Context context) {
        super(context);
        initView();
    }

    public DateChooseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Returns the live array, so a caller's edits change the picker's state.
     */
    public Integer[][] getDateRange() {
        return chosenRange;
    }

    /**
     * 期望时间范围，第一个参数表示开始
     * {@code
     * // 表示由 2017 年 1 月 1 日到 2017 年 1 月 31 日的范围
     * setDateRange(new Integer[][]{{2017, 1, 1}, {2017, 1, 31}});
     * }
     *
     * @param dateRange 期望的日期范围
     */
    public void setDateRange(Integer[][] dateRange) {
        rangeTitle.setVisibility(VISIBLE);
        this.inputRange = dateRange;
        // The range always opens on the start date. The onClick call at the end rebuilds the
        // wheels for slot 0 again and highlights the start label.
        activeIndex = 1;
        applyInputRange();
        rebuildWheelData(chosenRange[0]);
        wheelList.setData(wheelData);
        setWheelPos(chosenRange[0]);
        onClick(startText);
    }

    public int getStartYear() {
        return startYear;
    }

    public void setStartYear(int startYear) {
        this.startYear = startYear;
    }

    public int getEndYear() {
        return endYear;
    }

    public void setEndYear(int endYear) {
        this.endYear = endYear;
    }

    public Integer[] getDate() {
        return chosenRange[0];
    }

    /**
     * 期望时间
     *
     * @param date 格式 {@code {2017, 1, 1}} 表示 2017 年 1 月 1 日
     */
    public void setDate(Integer[] date) {
        // Single-date mode: the start/end title is hidden, so wheel changes update chosenRange[0]
        // without rewriting startText.
        rangeTitle.setVisibility(GONE);
        // A null date keeps the previous inputRange, so the wheels return to the last date given,
        // or to today if none was given.
        if (date != null) {
            this.inputRange = new Integer[][]{date};
        }
        applyInputRange();
        rebuildWheelData(chosenRange[0]);
        wheelList.setData(wheelData);
        setWheelPos(chosenRange[0]);
    }

    private void applyInputRange() {
        if (inputRange != null) {
            if (inputRange.length >= 1 && inputRange[0] != null) {
                // copyOf gives a length-3 copy, padding short input with nulls. The caller's array
                // is never modified. The year element must be non-null because it is unboxed for
                // the bound check.
                chosenRange[0] = Arrays.copyOf(inputRange[0], 3);
                // Only the year is clamped: with startYear 1900, {1850, 1, 1} becomes {1900, 1,
                // 1}. Month and day are kept as given.
                if (chosenRange[0][0] < startYear) {
                    chosenRange[0][0] = startYear;
                } else if (chosenRange[0][0] > endYear) {
                    chosenRange[0][0] = endYear;
                }
                String startTextData = String.format(getResources().getString(R.string.ew_date_range_format),
                        chosenRange[0][0], chosenRange[0][1], chosenRange[0][2]);
                startText.setText(startTextData);
            }

            // The end slot is filled only when a second date is supplied, so setDate never touches
            // chosenRange[1].
            if (inputRange.length >= 2 && inputRange[1] != null) {
                chosenRange[1] = Arrays.copyOf(inputRange[1], 3);
                if (chosenRange[1][0] < startYear) {
                    chosenRange[1][0] = startYear;
                } else if (chosenRange[1][0] > endYear) {
                    chosenRange[1][0] = endYear;
                }
                String endTextData = String.format(getResources().getString(R.string.ew_date_range_format),
                        chosenRange[1][0], chosenRange[1][1], chosenRange[1][2]);

                endText.setText(endTextData);
            }
        }
    }

    /**
     * Each wheel is matched by the item text, not by arithmetic. With startYear 1900, {2017, 2,
     * 28} selects year index 117, month index 1 and day index 27.
     */
    private void setWheelPos(Integer[] date) {
        if (date != null && date.length == 3) {
            for (int wheelIndex = 0; wheelIndex < 3; wheelIndex++) {
                // A null part, such as padding from a short input, leaves that wheel where it is.
                if(date[wheelIndex] == null){
                    continue;
                }
                int index = wheelData.get(wheelIndex).getItems().indexOf(date[wheelIndex] + "");
                wheelList.getWheel(wheelIndex).setCurrentItem(index);
            }
        } else {
            // If no complete date is given, the wheels go to today. Calendar.MONTH is zero-based,
            // so 1 is added to match the 1..12 month items.
            Calendar instance = Calendar.getInstance();
            Integer[] todayDate = { instance.get(Calendar.YEAR), instance.get(Calendar.MONTH) + 1,
                    instance.get(Calendar.DAY_OF_MONTH) };
            for (int wheelIndex = 0; wheelIndex < 3; wheelIndex++) {
                if(todayDate[wheelIndex] == null){
                    continue;
                }
                int index = wheelData.get(wheelIndex).getItems().indexOf(todayDate[wheelIndex] + "");
                wheelList.getWheel(wheelIndex).setCurrentItem(index);
            }
        }
    }


    private void initView() {
        setOrientation(VERTICAL);
        inflate(getContext(), R.layout.ew_picker_date_range_view, this);

        startText = (TextView) findViewById(R.id.ew_picker_date_range_start);
        endText = (TextView) findViewById(R.id.ew_picker_date_range_end);
        startLine = findViewById(R.id.ew_picker_date_range_start_line);
        endLine = findViewById(R.id.ew_picker_date_range_end_line);
        rangeTitle = findViewById(R.id.ew_range_title);
        inactiveColor = getResources().getColor(R.color.ew_c6);
        activeColor = getResources().getColor(R.color.ew_c1);
        // Both underlines share the active colour. Which date is active is shown by the
        // underline's visibility and the text colours, which onClick swaps.
        startLine.setBackgroundColor(activeColor);
        endLine.setBackgroundColor(activeColor);

        startText.setTextColor(activeColor);
        endText.setTextColor(inactiveColor);
        startText.setOnClickListener(this);
        endText.setOnClickListener(this);
        endLine.setVisibility(INVISIBLE);
        startLine.setVisibility(VISIBLE);

        wheelList = (WheelListView) findViewById(R.id.ew_picker_date_range_wheel_list);
        wheelList.setOnWheelChangeListener(new WheelListView.WheelChangeListener<String>() {
            @Override
            public void onWheelChanged(int wheelIndex, WheelVerticalView view, int index, String text) {
                // Changes can fire before rebuildWheelData has filled the year items. Such events
                // are ignored.
                if (wheelData == null || wheelData.isEmpty() ||
                        wheelData.get(0).getItems() == null || wheelData.get(0).getItems().isEmpty()) {
                    return;
                }
                int yearWheelIndex = wheelList.getWheel(0).getCurrentItem();
                if (yearWheelIndex >= wheelData.get(0).getItems().size()) {
                    return;
                }
                int year = Integer.valueOf(wheelData.get(0).getItems().get(yearWheelIndex));
                // The month is the zero-based wheel index, not the item text. The items run 1..12
                // at indexes 0..11, so this is the zero-based month that daysInMonth expects.
                int month = wheelList.getWheel(1).getCurrentItem();

                // A year or month change rebuilds the day wheel for the new month. Switching
                // January to February 2017 gives 28 days: a selected day 31 (index 30) is past
                // index 27, so it resets to index 0, which is day 1.
                if (wheelIndex == 0 || wheelIndex == 1) {
                    int daysInMonth = daysInMonth(year, month);
                    WheelData<String> wheelData = DateChooseView.this.wheelData.get(2);
                    List<String> dayList = new ArrayList<>();
                    for (int i = 1; i <= daysInMonth; i++) {
                        dayList.add(i + "");
                    }
                    wheelData.setItems(dayList);
                    ListWheelAdapter<String> wheelAdapter = new ListWheelAdapter<>(getContext(), dayList);
                    wheelAdapter.setItemResource(wheelList.getWheelItemLayoutRes());
                    wheelList.getWheel(2).setViewAdapter(wheelAdapter);
                    if(wheelList.getWheel(2).getCurrentItem() > dayList.size() - 1){
                        wheelList.getWheel(2).setCurrentItem(0);
                    }
                }
                // activeIndex 1 or 2 maps to chosenRange slot 0 or 1.
                int activeDateIndex = activeIndex - 1;
                // The first change on an empty slot captures all three wheels at once. Later
                // changes update only the part belonging to the wheel that moved.
                if (chosenRange[activeDateIndex] == null) {
                    chosenRange[activeDateIndex] = new Integer[]{year, month + 1, wheelList.getWheel(2).getCurrentItem() + 1};
                } else {
                    int currentItem = wheelList.getWheel(wheelIndex).getCurrentItem();
                    if (currentItem >= DateChooseView.this.wheelData.get(wheelIndex).getItems().size()) {
                        return;
                    }
                    // The stored value is parsed from the item text, so the year is the real year
                    // and not the wheel index.
                    chosenRange[activeDateIndex][wheelIndex] = Integer.valueOf(DateChooseView.this.wheelData.get(wheelIndex).getItems().get(currentItem));
                }
                // Label text is refreshed only in range mode, where the title row is visible.
                if (rangeTitle.getVisibility() == VISIBLE) {
                    String chooseDateText = String.format(getResources()
                                    .getString(R.string.ew_date_range_format), chosenRange[activeDateIndex][0],
                            chosenRange[activeDateIndex][1],
                            chosenRange[activeDateIndex][2]);
                    if (activeIndex == 1) {
                        startText.setText(chooseDateText);
                    } else {
                        endText.setText(chooseDateText);
                    }
                }
            }
        });
    }

    /**
     * @param index 1 - 开始时间，2 - 结束时间
     */
    public void setChooseDateType(int index) {
        // Values other than 1 or 2 are ignored.
        if (index == 1) {
            onClick(startText);
        } else if (index == 2) {
            onClick(endText);
        }
    }

    @Override
    public void onClick(View view) {
        if (view == startText) {
            endLine.setVisibility(INVISIBLE);
            startLine.setVisibility(VISIBLE);
            endText.setTextColor(inactiveColor);
            startText.setTextColor(activeColor);
            activeIndex = 1;
            // The wheels are rebuilt for the chosen slot's date, so the day count fits that month.
            // A null slot falls back to the current month and to today's position.
            rebuildWheelData(chosenRange[0]);
            wheelList.setData(wheelData);
            setWheelPos(chosenRange[0]);
        } else if (view == endText) {
            startLine.setVisibility(INVISIBLE);
            endLine.setVisibility(VISIBLE);
            startText.setTextColor(inactiveColor);
            endText.setTextColor(activeColor);
            activeIndex = 2;
            rebuildWheelData(chosenRange[1]);
            wheelList.setData(wheelData);
            setWheelPos(chosenRange[1]);
        }
    }

    /**
     * @param date the date whose month decides the day count; if {@code null} the current date is used
     */
    private void rebuildWheelData(Integer[] date) {
        // The list is replaced rather than cleared, and the field is reassigned. The change
        // listener always reads this.wheelData, so it sees the newest lists.
        wheelData = new ArrayList<>();
        Calendar instance = Calendar.getInstance();
        // Only a complete date moves the calendar. Otherwise the current date decides which
        // month's day count is used. The month is converted to Calendar's zero-based form: {2016,
        // 2, 10} sets month 1, and daysInMonth later gives 29.
        if (date != null && date.length == 3 && date[0] != null && date[1] != null && date[2] != null) {
            instance.set(date[0], date[1] - 1, date[2]);
        }
        int year = instance.get(Calendar.YEAR);
        int month = instance.get(Calendar.MONTH);
        WheelData<String> yearWheelData = new WheelData<>();
        yearWheelData.setUnit(getResources().getString(R.string.ew_date_unit_year));
        List<String> years = new ArrayList<>();

        // This runs before the loop so that a reversed pair set through setStartYear and
        // setEndYear does not produce an empty year wheel.
        resetYearRangeIfInvalid();
        for (int i = startYear; i <= endYear; i++) {
            years.add(i + "");
        }
        yearWheelData.setItems(years);
        wheelData.add(yearWheelData);

        WheelData<String> monthWheelData = new WheelData<>();
        monthWheelData.setUnit(getResources().getString(R.string.ew_date_unit_month));
        List<String> months = new ArrayList<>();
        for (int i = 1; i <= 12; i++) {
            months.add(i + "");
        }
        monthWheelData.setItems(months);
        wheelData.add(monthWheelData);

        int daysInMonth = daysInMonth(year, month);
        WheelData<String> dayWheelData = new WheelData<>();
        dayWheelData.setUnit(getResources().getString(R.string.ew_date_unit_day));
        List<String> days = new ArrayList<>();
        for (int i = 1; i <= daysInMonth; i++) {
            days.add(i + "");
        }
        dayWheelData.setItems(days);
        wheelData.add(dayWheelData);
        // Passes the same list object to the wheel view. WheelListView keeps this reference and
        // rebuilds its wheels from it.
        wheelList.setData(wheelData);
    }

    /**
     * @param month zero-based month
     */
    private int daysInMonth(int year, int month) {
        Calendar instance = Calendar.getInstance();
        instance.set(Calendar.YEAR, year);
        // start from the 1st so a short month cannot roll over into the next one
        instance.set(Calendar.DAY_OF_MONTH, 1);
        if (month == 1) {
            instance.set(Calendar.MONTH, 2);
        } else {
            instance.set(Calendar.MONTH, month);
            instance.add(Calendar.MONTH, 1);
        }
        instance.set(Calendar.DAY_OF_MONTH, 1);
        instance.add(Calendar.DATE, -1);
        return instance.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * An equal start and end year is allowed and gives a single-year wheel. Only a reversed pair
     * is reset to the defaults 1900..2100.
     */
    private void resetYearRangeIfInvalid(){
        if(startYear > endYear){
            startYear = 1900;
            endYear = 2100;
        }
    }
}
