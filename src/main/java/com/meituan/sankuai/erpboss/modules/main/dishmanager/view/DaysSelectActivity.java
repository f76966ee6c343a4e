/*
 * Day range screen that sets two date pickers from an incoming "sale_date_select" string. On save
 * it sends the range back twice with code 4354: once as the activity result and once as a
 * DishUpdateRequest event. The start and end are both parsed with DateUtils.parseDay and compared;
 * if the end comes before the start, the screen stays open and shows a warning dialog.
 */
package com.meituan.sankuai.erpboss.modules.main.dishmanager.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.meituan.sankuai.cep.component.nativephotokit.widgets.NormalDialog;
import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.BaseStatisticsActivity;
import com.meituan.sankuai.erpboss.utils.DateUtils;
import com.meituan.sankuai.erpboss.widget.DatePickerView;

import unnamed.DishUpdateRequest;
import unnamed.EventBus;

/**
 * Picks the range of days a dish is sold on and returns it as "yyyyMMdd-yyyyMMdd" with the start
 * and end days.
 */
public class DaysSelectActivity extends BaseStatisticsActivity {

    DatePickerView dpvStartDay;
    DatePickerView dpvEndDay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContentView(R.layout.boss_activity_days_select, true);
        setToolbarTitle(getString(R.string.sing_day_range));
        setRightViewText(R.string.save);
        setRightClickListener(v -> save());
        Intent intent = getIntent();
        if (intent != null) {
            setData(intent.getStringExtra("sale_date_select"));//格式：20180101-20181231
        }
    }

    private void setData(String daySelects) {
        // Missing or malformed input leaves both pickers at their defaults.
        if (TextUtils.isEmpty(daySelects) || !daySelects.contains("-")) {
            return;
        }
        // "20180101-20181231" gives ["20180101", "20181231"]; any parts after the second are
        // ignored.
        String[] days = daySelects.split("-");
        // Each part must be eight characters long and pass DateUtils.isDigits before parseInt runs
        // on it.
        if (days.length < 2 || days[0].length() != 8 || days[1].length() != 8
                || !DateUtils.isDigits(days[0]) || !DateUtils.isDigits(days[1])) {
            return;
        }
        // Splits yyyyMMdd by position: "20180315" becomes year 2018, month 3 and day 15, since
        // parseInt drops the leading zero.
        dpvStartDay.setDate(Integer.parseInt(days[0].substring(0, 4)), Integer.parseInt(days[0].substring(4, 6)),
                Integer.parseInt(days[0].substring(6)));
        dpvEndDay.setDate(Integer.parseInt(days[1].substring(0, 4)), Integer.parseInt(days[1].substring(4, 6)),
                Integer.parseInt(days[1].substring(6)));
    }

    private void save() {
        String startDay = dpvStartDay.getDate();
        String endDay = dpvEndDay.getDate();
        // Both dates go through the same parser, so the comparison uses its numeric results.
        long start = DateUtils.parseDay(startDay);
        long end = DateUtils.parseDay(endDay);
        // The last day may be the first one, but not before it.
        if (start <= end) {
            // For example, "20180101" and "20181231" give "20180101-20181231", the same format
            // setData reads.
            String dayAll = startDay + "-" + endDay;
            Intent data = new Intent();
            data.putExtra("sale_date_select", dayAll);
            data.putExtra("sale_date_start_select", start);
            data.putExtra("sale_date_end_select", end);
            // The same code and range go out twice: as the result for a caller that started this
            // screen for one, and as an event for other listeners.
            setResult(4354, data);
            EventBus.getInstance().post(new DishUpdateRequest(4354, dayAll));
            finish();
        } else {
            // The dialog button's listener does nothing, so the pickers keep their values for
            // another try.
            NormalDialog.create(this)
                    .setContentText(getString(R.string.day_select_warning))
                    .setButton2Text(R.string.select_again)
                    .setButton2Listener(() -> {
                    })
                    .show();
        }
    }

    @Override
    protected String getCid() {
        return "MEBChooseDayPage";
    }
}
