/*
 * Builds three wheels from string lists: 21 years centred on this year, twelve two-digit months,
 * and days rebuilt for the chosen month. A wheel index maps straight to a value: year index i is
 * firstYear + i, and month index m is month m + 1. A change to the year or month wheel calls
 * refreshDays, which rebuilds the day list for that month's length and clamps the current day into
 * it. getDate joins the three chosen strings.
 */
package com.meituan.sankuai.erpboss.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.widget.wheelview.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import butterknife.BindView;
import butterknife.ButterKnife;
import unnamed.ListWheelAdapter;

/**
 * Year, month and day wheels. The years run from ten years back to ten years ahead of this one;
 * the day wheel follows the chosen month's length.
 */
public class DatePickerView extends LinearLayout {

    /**
     * The wheel holds 2 * 10 + 1 = 21 years, from Y - 10 to Y + 10 when this year is Y.
     */
    private static final int YEARS_AROUND = 10;

    @BindView(R.id.wv_year)
    WheelView wvYear;
    @BindView(R.id.wv_month)
    WheelView wvMonth;
    @BindView(R.id.wv_day)
    WheelView wvDay;

    /**
     * The year at wheel index 0; setDate and refreshDays turn indexes into years with it.
     */
    private int firstYear;
    /**
     * These lists back the wheel adapters, and getDate joins their entries, so months and days are
     * kept as two-digit strings.
     */
    private final ArrayList<String> years = new ArrayList<>();
    private final ArrayList<String> months = new ArrayList<>();
    private final ArrayList<String> days = new ArrayList<>();

    public DatePickerView(Context context) {
        super(context);
        initView(context);
    }

    public DatePickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DatePickerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        // Inflated without a parent, then added with full width and wrapped height.
        View pickerView = LayoutInflater.from(context).inflate(R.layout.boss_view_date_picker, null);
        ButterKnife.bind(this, pickerView);
        addView(pickerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        Calendar today = Calendar.getInstance();
        firstYear = today.get(Calendar.YEAR) - YEARS_AROUND;
        for (int year = firstYear; year <= firstYear + 2 * YEARS_AROUND; year++) {
            years.add(String.valueOf(year));
        }
        for (int month = 1; month <= 12; month++) {
            months.add(twoDigits(month));
        }
        wvYear.setViewAdapter(new ListWheelAdapter<>(context, years));
        wvMonth.setViewAdapter(new ListWheelAdapter<>(context, months));
        wvYear.setVisibleItems(5);
        wvMonth.setVisibleItems(5);
        wvDay.setVisibleItems(5);
        // A year change can change February's length and a month change any length, so the days
        // are rebuilt; the current day index is kept where it still fits.
        wvYear.addChangingListener((wheel, oldValue, newValue) -> refreshDays(wvDay.getCurrentItem()));
        wvMonth.addChangingListener((wheel, oldValue, newValue) -> refreshDays(wvDay.getCurrentItem()));
        // Called last, once the year and month adapters are set, so the days are built for today's
        // month.
        setDate(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Turns the wheels to the date (month 1-12); a year outside the wheel's range goes to its
     * nearest end, a day past the month's end to its last day.
     */
    public void setDate(int year, int month, int day) {
        // A year three before firstYear clamps to index 0, and one past the last year clamps to
        // index 20.
        int yearIndex = Math.max(0, Math.min(years.size() - 1, year - firstYear));
        wvYear.setCurrentItem(yearIndex);
        wvMonth.setCurrentItem(Math.max(0, Math.min(11, month - 1)));
        // Comes after the year and month are set, since refreshDays reads both to find the month's
        // length.
        refreshDays(day - 1);
    }

    /**
     * The chosen date as yyyyMMdd.
     */
    public String getDate() {
        // With month index 2 and day index 4, a year Y gives "Y" + "03" + "05".
        return years.get(wvYear.getCurrentItem()) + months.get(wvMonth.getCurrentItem())
                + days.get(wvDay.getCurrentItem());
    }

    private void refreshDays(int dayIndex) {
        Calendar calendar = Calendar.getInstance();
        // clear() resets every field, so only the year, month and day set below count.
        calendar.clear();
        // The wheel's month index is 0-based like Calendar.MONTH, so index 1 with a leap year
        // gives 29 days.
        calendar.set(firstYear + wvYear.getCurrentItem(), wvMonth.getCurrentItem(), 1);
        int length = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        // The adapter is replaced only when the length changes, so moving between two 31-day
        // months leaves the day wheel alone.
        if (days.size() != length) {
            days.clear();
            for (int day = 1; day <= length; day++) {
                days.add(twoDigits(day));
            }
            wvDay.setViewAdapter(new ListWheelAdapter<>(getContext(), days));
        }
        // Asking for day 31 in a 30-day month gives index 29, which shows "30".
        wvDay.setCurrentItem(Math.max(0, Math.min(length - 1, dayIndex)));
    }

    private static String twoDigits(int value) {
        // Locale.US keeps the digits ASCII whatever the default locale, so getDate's string stays
        // eight ASCII digits.
        return String.format(Locale.US, "%02d", value);
    }
}
