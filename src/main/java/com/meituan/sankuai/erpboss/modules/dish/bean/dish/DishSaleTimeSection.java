/*
 * Keeps a dish's sale-time window together with a type code: type 1 means a SaleTimeV2TO is
 * present and type 2 means none. The setters turn picked millisecond values into formatted strings
 * on that object, and applyTo copies the object onto the response's dish spu.
 */
package com.meituan.sankuai.erpboss.modules.dish.bean.dish;

import android.content.Context;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.utils.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;

import unnamed.OptionGroupBean;
import unnamed.OptionItemBean;

public class DishSaleTimeSection extends BaseValidator {
    private long beginTimeMillis;
    private long endTimeMillis;
    private long beginDateMillis;
    private long endDateMillis;
    private OptionGroupBean saleTimeOptions;
    public SaleTimeV2TO saleTime;
    /**
     * Starts at 2, which matches the initial null saleTime.
     */
    public int type = 2;

    public void setSaleTime(SaleTimeV2TO saleTime) {
        this.saleTime = saleTime;
        if (saleTime == null) {
            type = 2;
        } else {
            type = 1;
        }
    }

    /**
     * Switching to 2 drops the window. Switching to 1 with no window builds a default one, while
     * an existing window is kept unchanged.
     */
    public void setType(int type) {
        this.type = type;
        if (type == 2) {
            saleTime = null;
        } else if (type == 1 && saleTime == null) {
            saleTime = new SaleTimeV2TO();

            // The default window runs from today to the same day one month later, with Calendar
            // clamping the day to the length of the new month. It covers the whole day from 00:00
            // to 24:00 and all seven weekdays, 1 to 7.
            Calendar calendar = Calendar.getInstance();
            String beginDate = DateUtils.formatDate(calendar.getTime(), "");
            calendar.add(Calendar.MONTH, 1);
            String endDate = DateUtils.formatDate(calendar.getTime(), "");
            saleTime.beginDate = beginDate;
            saleTime.endDate = endDate;
            saleTime.beginTime = "00:00";
            saleTime.endTime = "24:00";
            saleTime.weekdays = new ArrayList<Short>();
            saleTime.weekdays.add((short) 1);
            saleTime.weekdays.add((short) 2);
            saleTime.weekdays.add((short) 3);
            saleTime.weekdays.add((short) 4);
            saleTime.weekdays.add((short) 5);
            saleTime.weekdays.add((short) 6);
            saleTime.weekdays.add((short) 7);
        }
    }

    /**
     * Built once and then cached, so later calls return the same group and the title keeps the
     * text from the first context.
     */
    public OptionGroupBean getSaleTimeOptions(Context context) {
        if (saleTimeOptions == null) {
            saleTimeOptions = new OptionGroupBean();
            saleTimeOptions.addOption(new OptionItemBean(1, ""));
            saleTimeOptions.addOption(new OptionItemBean(2, ""));
            saleTimeOptions.title = context.getString(R.string.sale_time);
        }
        return saleTimeOptions;
    }

    /**
     * Requires saleTime to exist, for example after setType(1). Under type 2 it is null and this
     * setter throws NullPointerException, as do the other three date and time setters.
     */
    public void setBeginTime(long time) {
        beginTimeMillis = time;
        saleTime.beginTime = DateUtils.formatMillis(time, "");
    }

    public void setEndTime(long time) {
        endTimeMillis = time;
        saleTime.endTime = DateUtils.formatMillis(time, "");
    }

    public void setBeginDate(long date) {
        beginDateMillis = date;
        saleTime.beginDate = DateUtils.formatMillis(date, "");
    }

    public void setEndDate(long date) {
        endDateMillis = date;
        saleTime.endDate = DateUtils.formatMillis(date, "");
    }

    public DishSpuResponseBean applyTo(DishSpuResponseBean response) {
        if (response == null) return null;
        DishSpuV2TO dishSpuV2TO = response.dishSpu;
        if (dishSpuV2TO == null) {
            dishSpuV2TO = new DishSpuV2TO();
            response.dishSpu = dishSpuV2TO;
        }
        // The window is written as it stands, so type 2 saves a null sale time onto the spu.
        dishSpuV2TO.saleTime = saleTime;
        return response;
    }

}
