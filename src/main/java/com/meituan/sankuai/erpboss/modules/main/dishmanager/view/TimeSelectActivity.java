/*
 * Lets the user choose a daily time range with two pickers and returns it as text plus parsed
 * values. An incoming "sale_time_select" string preselects both pickers. Save requires the start
 * to be strictly before the end. It then sets result 4355, posts a DishUpdateRequest with the
 * range and finishes; otherwise it shows a one-button warning dialog.
 */
package com.meituan.sankuai.erpboss.modules.main.dishmanager.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import butterknife.BindView;

import com.meituan.sankuai.cep.component.nativephotokit.widgets.NormalDialog;
import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.BaseStatisticsActivity;
import com.meituan.sankuai.erpboss.utils.DateUtils;
import com.meituan.sankuai.erpboss.widget.TimePickerView;

import unnamed.DishUpdateRequest;
import unnamed.EventBus;

public class TimeSelectActivity extends BaseStatisticsActivity {

    @BindView(R.id.dpv_start_time)
    TimePickerView dpvStartTime;
    @BindView(R.id.dpv_end_time)
    TimePickerView dpvEndTime;

    private String timeWarning;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContentView(R.layout.boss_activity_times_select, true);
        initToolbar();
        initView();
        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            String timeSelects = intent.getStringExtra("sale_time_select");//格式：08:00-09:00
            setData(timeSelects);
        }
    }

    private void setData(String timeSelects) {
        // Only checks that ':' and '-' appear somewhere. For "08:00-09:00" the split gives "08:00"
        // and "09:00", and the pickers are set to 8:00 and 9:00. A part without ':' or with
        // non-digits makes the parsing below throw.
        if (TextUtils.isEmpty(timeSelects) || !timeSelects.contains(":") || !timeSelects.contains("-")) {
            return;
        }
        String[] timeAry = timeSelects.split("-");
        // Guards input such as "08:00-", where split drops the trailing empty part and leaves one
        // element.
        if (timeAry.length < 2) {
            return;
        }
        String[] startTimeAry = timeAry[0].split(":");
        String[] endTimeAry = timeAry[1].split(":");
        dpvStartTime.setTime(Integer.parseInt(startTimeAry[0]), Integer.parseInt(startTimeAry[1]));
        dpvEndTime.setTime(Integer.parseInt(endTimeAry[0]), Integer.parseInt(endTimeAry[1]));
    }

    private void initView() {
        timeWarning = getString(R.string.time_select_warning);
    }

    private void initToolbar() {
        setToolbarTitle(getString(R.string.sing_day_rang));
        setRightViewText(R.string.save);
        setRightClickListener(v -> {
            saveSing();
        });
    }

    private void saveSing() {
        String startTime = dpvStartTime.getTime();
        String endTime = dpvEndTime.getTime();
        long start = DateUtils.parseTimeOfDay(startTime);
        long end = DateUtils.parseTimeOfDay(endTime);
        //开始时间小于结束时间，并且结束时间不能和开始时间相等
        if (start < end) {
            // Joined with '-' in the same start-end shape that setData splits.
            String timeAll = startTime + "-" + endTime;
            Intent data = new Intent();
            data.putExtra("sale_time_select", timeAll);
            // The values parsed by DateUtils.parseTimeOfDay travel as long extras next to the
            // text.
            data.putExtra("sale_time_start_select", start);
            data.putExtra("sale_time_end_select", end);
            setResult(4355, data);
            EventBus.getInstance().post(new DishUpdateRequest(4355, timeAll));
            finish();
        } else {
            showDialogOneButton(timeWarning);
        }
    }

    /**
     * The button listener is empty and nothing else runs, so the activity stays open on the
     * pickers for another try.
     */
    public void showDialogOneButton(String text) {
        NormalDialog.create(this)
                .setContentText(text)
                .setButton2Text(R.string.select_again)
                .setButton2Listener(() -> {
                })
                .show();
    }


    @Override
    protected String getCid() {
        return "MEBChooseTimePage";
    }
}
