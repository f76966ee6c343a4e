/*
 * Lets the user tick days of the week and returns the ticked day ids. initData builds seven
 * unchecked entries, Monday to Sunday, and ticks those whose ids arrive in the "sale_week_select"
 * extra. initView then shows the list and listens for SpecOption events: each event's code indexes
 * the list and its enabled flag becomes the tick. Confirm collects the ticked ids, posts a
 * DishUpdateRequest, sets result 4356 and finishes.
 */
package com.meituan.sankuai.erpboss.modules.main.dishmanager.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.meituan.sankuai.cep.component.recyclerviewkit.decoration.DividerItemDecoration;
import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.BaseStatisticsActivity;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.adapter.WeekListAdapter;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.WeekDayCheck;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.dish.WeekEnum;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import unnamed.DishUpdateRequest;
import unnamed.EventBus;
import unnamed.SpecOption;

public class WeekSelectActivity extends BaseStatisticsActivity {

    @BindView(R.id.rvWeekList)
    RecyclerView rvWeekList;

    private List<WeekDayCheck> weekList = new ArrayList<>();
    private rx.Subscription itemClickSubscribe;

    private String weekDivision;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContentView(R.layout.boss_activity_week_select, true);
        initToolbar();
        // initData runs before initView so the adapter is built over a list that is already filled
        // and pre-ticked.
        initData();
        initView();
    }

    private void initView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        rvWeekList.setLayoutManager(layoutManager);
        rvWeekList.addItemDecoration(new DividerItemDecoration(this, null));
        rvWeekList.setAdapter(new WeekListAdapter(this, weekList));
        itemClickSubscribe =  EventBus.getInstance().toObservable(SpecOption.class).subscribe(specOption -> {
            // code is used directly as a list index, so it must be 0 to 6 in Monday-to-Sunday
            // order; code 2 with enabled true ticks the WEDNESDAY entry.
            weekList.get(specOption.code).checked = specOption.enabled;
        });
    }

    private void initData() {
        weekList.add(new WeekDayCheck(WeekEnum.MONDAY, false));
        weekList.add(new WeekDayCheck(WeekEnum.TUESDAY, false));
        weekList.add(new WeekDayCheck(WeekEnum.WEDNESDAY, false));
        weekList.add(new WeekDayCheck(WeekEnum.THURSDAY, false));
        weekList.add(new WeekDayCheck(WeekEnum.FRIDAY, false));
        weekList.add(new WeekDayCheck(WeekEnum.SATURDAY, false));
        weekList.add(new WeekDayCheck(WeekEnum.SUNDAY, false));

        weekDivision = getString(R.string.sing_week_division);

        Intent intent = getIntent();
        if (intent != null) {
            // Unchecked cast: the extra must hold a List of Short, in the form saveSing writes it.
            List<Short> selectWeekList = (List<Short>) intent.getSerializableExtra("sale_week_select");
            setData(selectWeekList);
        }
    }

    private void setData(List<Short> selectWeekList) {
        if (selectWeekList == null || selectWeekList.size() <= 0) {
            return;
        }
        // Each incoming id ticks every entry whose getId() equals it, so duplicate or unknown ids
        // change nothing more. For example [1, 3] ticks the entries with ids 1 and 3.
        for (short weekDayNumber : selectWeekList) {
            for (WeekDayCheck weekDayCheck : weekList) {
                if (weekDayCheck.weekDay.getId() == weekDayNumber) {
                    weekDayCheck.checked = true;
                }
            }
        }
    }

    private void initToolbar() {
        setToolbarTitle(getString(R.string.sing_week_select));
        setRightViewText(R.string.sing_button_confirm);
        setRightClickListener(v -> saveSing());
    }

    private void saveSing() {
        // Ids come out in list order, Monday first, whatever order they came in. With nothing
        // ticked, an empty list is still posted and returned.
        List<Short> selectWeekList = new ArrayList<>();
        for (WeekDayCheck weekDayCheck : weekList) {
            if (weekDayCheck.checked) {
                selectWeekList.add(weekDayCheck.weekDay.getId());
            }
        }
        EventBus.getInstance().post(new DishUpdateRequest(selectWeekList, 4356));
        Intent data = new Intent();
        // The ArrayList is Serializable, so the cast holds, and the key matches the one initData
        // reads.
        data.putExtra("sale_week_select", (Serializable) selectWeekList);
        setResult(4356, data);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the SpecOption subscription so bus events stop reaching this activity after it is
        // destroyed.
        if (itemClickSubscribe != null && !itemClickSubscribe.isUnsubscribed()) {
            itemClickSubscribe.unsubscribe();
        }
    }


    @Override
    protected String getCid() {
        return "MEBChooseWeekPage";
    }
}
