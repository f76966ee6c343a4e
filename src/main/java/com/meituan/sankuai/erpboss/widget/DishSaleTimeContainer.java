/*
 * Shows and edits a dish's sale period: a date range, a daily time range and a set of weekdays,
 * each chosen in its own picker screen opened by a click. Picks come back as DishUpdateRequest
 * events on the EventBus and are written into the labels, while the weekdays are also kept as a
 * list of ids. setData fills the labels from a SaleTimeBean, and getData parses the labels back
 * into that same bean, so between the two the label text is the working state. unsubscribe stops
 * event delivery when the view is discarded.
 */
package com.meituan.sankuai.erpboss.widget;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.SaleTimeBean;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.dish.WeekEnum;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.view.DaysSelectActivity;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.view.TimeSelectActivity;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.view.WeekSelectActivity;
import com.meituan.sankuai.erpboss.utils.DateUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import rx.Subscription;
import unnamed.DishUpdateRequest;
import unnamed.EventBus;
import unnamed.Logger2;

public class DishSaleTimeContainer extends RelativeLayout {

    @BindView(R.id.ev_sing_sale_time_rang)
    TextView evSingSaleTimeRang;

    @BindView(R.id.ev_sing_day_range)
    TextView evSingDayRange;

    @BindView(R.id.ev_sing_sale_week_rang)
    TextView evSingSaleWeekRang;

    private Context context;
    private View contentView;
    private String weekDivision;

    /**
     * An empty bean until setData replaces it. getData fills this object and returns it.
     */
    private SaleTimeBean saleTime = new SaleTimeBean();
    /**
     * Starts holding every WeekEnum id, so all weekdays are selected by default. Events and
     * setData replace the whole list.
     */
    private List<Short> weekdays = new ArrayList<>();

    /**
     * Reused for every launch, so extras put on it by earlier clicks stay on it.
     */
    private Intent intent = new Intent();
    private Subscription subscription;

    public DishSaleTimeContainer(Context context) {
        super(context);
        initView(context);
    }

    public DishSaleTimeContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DishSaleTimeContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * The bound fields must exist before the subscription and the default labels. It shows a
     * default date range and selects all weekdays.
     */
    private void initView(Context context) {
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.boss_dish_time_select, null);
        ButterKnife.bind(this, contentView);
        addView(contentView);
        // Receives every DishUpdateRequest on the bus; handleEvent keeps only its own types.
        subscription = EventBus.getDefault().toObservable(DishUpdateRequest.class)
                .subscribe(event -> handleEvent(event));
        showDefaultDayRange();
        fillWeekIds();
        weekDivision = context.getString(R.string.sing_week_division);
    }


    private void fillWeekIds() {
        for (WeekEnum weekEnum : WeekEnum.values()) {
            weekdays.add(weekEnum.getId());
        }
    }

    private void handleEvent(DishUpdateRequest event) {
        switch (event.type) {
            // day range chosen
            case 4354:
                setSaleDayRange(event.text);
                break;
            // time range chosen
            case 4355:
                setSaleTimeRang(event.text);
                break;
            // weekdays chosen
            case 4356:
                // The label is built from the ids, and the list itself is stored so the next
                // week-picker launch and getData use it.
                setWeekData(event.shortIds);
                weekdays = event.shortIds;
                break;
            default:
                break;
        }
    }

    /**
     * Maps each id to its WeekEnum name resource, skipping unknown ids, joins the names with
     * weekDivision and drops the final character. For example, names A and B with separator ","
     * give "A,B". A null or empty list, or one with no known ids, clears the label.
     */
    private void setWeekData(List<Short> shortIds) {
        if (shortIds != null && shortIds.size() > 0) {
            StringBuffer sb = new StringBuffer();
            WeekEnum weekEnum;
            for (Short id : shortIds) {
                weekEnum = WeekEnum.getWeekById(id);
                if (weekEnum != null) {
                    sb.append(context.getString(weekEnum.getName()));
                    sb.append(weekDivision);
                }
            }
            if (!TextUtils.isEmpty(sb.toString())) {
                String weekData = sb.toString().substring(0, sb.length() - 1);
                evSingSaleWeekRang.setText(weekData);
            } else {
                evSingSaleWeekRang.setText("");
            }
        } else {
            evSingSaleWeekRang.setText("");
        }
    }

    /**
     * Covers today through one month later as "yyyyMMdd-yyyyMMdd". Calendar.add clamps the day to
     * the end of a shorter month, so the 31st followed by a 30-day month ends on the 30th.
     */
    private void showDefaultDayRange() {
        Calendar calendar = Calendar.getInstance();
        Date date = calendar.getTime();
        final String startDate = DateUtils.formatDate(date, "yyyyMMdd");
        calendar.add(Calendar.MONTH, 1);
        date = calendar.getTime();
        final String endDate = DateUtils.formatDate(date, "yyyyMMdd");
        evSingDayRange.setText(startDate + "-" + endDate);
    }

    /**
     * Each picker receives the current value: the time label text, the date label text, or the
     * weekday list as a Serializable.
     */
    @OnClick({R.id.rl_sing_sale_time_rang, R.id.rl_sing_day_range, R.id.rl_sing_sale_week_rang})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_sing_sale_time_rang:
                intent.setClass(context, TimeSelectActivity.class);
                intent.putExtra("sale_time_select", evSingSaleTimeRang.getText());
                context.startActivity(intent);
                break;
            case R.id.rl_sing_day_range:
                intent.setClass(context, DaysSelectActivity.class);
                intent.putExtra("sale_date_select", evSingDayRange.getText());
                context.startActivity(intent);
                break;
            case R.id.rl_sing_sale_week_rang:
                intent.setClass(context, WeekSelectActivity.class);
                intent.putExtra("sale_week_select", (Serializable) weekdays);
                context.startActivity(intent);
                break;
            default:
                break;
        }
    }

    public void setData(SaleTimeBean saleTime) {
        this.saleTime = saleTime;
        applySaleTime();
    }

    /**
     * The bean's weekday list is taken over directly. The time label becomes "begin-end", and the
     * dates are reformatted from yyyy-MM-dd to yyyyMMdd. Any exception is logged and ends the
     * remaining steps, but labels already set stay set.
     */
    private void applySaleTime() {
        try {
            weekdays = saleTime.weekdays;
            setWeekData(weekdays);
            String saleTimeRang = saleTime.beginTime + "-" + saleTime.endTime;
            setSaleTimeRang(saleTimeRang);
            Date startDate = DateUtils.parseDate(saleTime.beginDate, "yyyy-MM-dd");
            final Date endDate = DateUtils.parseDate(saleTime.endDate, "yyyy-MM-dd");
            final String start = DateUtils.formatDate(startDate, "yyyyMMdd");
            final String end = DateUtils.formatDate(endDate, "yyyyMMdd");
            String saleDayRange = start + "-" + end;
            setSaleDayRange(saleDayRange);
        } catch (Exception e) {
            Logger2.e(e);
        }
    }

    public SaleTimeBean getData() {
        collectSaleTime();
        return saleTime;
    }

    /**
     * Each range label is split on "-"; for example, "09:00-21:00" gives beginTime "09:00" and
     * endTime "21:00". A label without "-" leaves the bean's earlier values. The weekdays are
     * always written. Any exception is logged and skips the remaining steps.
     */
    private void collectSaleTime() {
        try {
            String saleDate = evSingDayRange.getText().toString();
            if (!TextUtils.isEmpty(saleDate) && saleDate.contains("-")) {
                String[] saleDates = saleDate.split("-");
                Date dateFrom = DateUtils.parseDate(saleDates[0], "yyyyMMdd");
                saleTime.beginDate = DateUtils.formatDay(dateFrom);
                Date dateTo = DateUtils.parseDate(saleDates[1], "yyyyMMdd");
                saleTime.endDate = DateUtils.formatDay(dateTo);
            }
            String saleTime1 = evSingSaleTimeRang.getText().toString();
            if (!TextUtils.isEmpty(saleTime1) && saleTime1.contains("-")) {
                String[] saleTimes = saleTime1.split("-");
                saleTime.beginTime = saleTimes[0];
                saleTime.endTime = saleTimes[1];
            }
            saleTime.weekdays = weekdays;
        } catch (Exception e) {
            Logger2.e(e);
        }
    }

    public void unsubscribe() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    /**
     * The text must keep the "start-end" form, because collectSaleTime splits it on "-".
     */
    public void setSaleTimeRang(String saleTimeRang1) {
        evSingSaleTimeRang.setText(saleTimeRang1);
    }

    public void setSaleDayRange(String saleDayRang) {
        evSingDayRange.setText(saleDayRang);
    }
}
