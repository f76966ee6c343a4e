/*
 * Shows and edits a dish's sale-time section inside a multi-type RecyclerView list. A state label
 * switches between all-day and custom sale, and three text views show the date range, weekdays and
 * time range. Taps on those three hand the holder's current section to the
 * DishDayTimeWeekListener, and the chosen values come back through setWeekdays, setDateRange and
 * setTimeRange. Those setters write into the last bound section and refresh only the matching
 * text. The binder remembers one holder and one item, so the setters reach only the most recently
 * created holder and the most recently bound item.
 */
package com.meituan.sankuai.erpboss.modules.dish.binder;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jakewharton.rxbinding.view.RxView;
import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.StatsTracker;
import com.meituan.sankuai.erpboss.modules.dish.bean.dish.DishSaleTimeSection;
import com.meituan.sankuai.erpboss.modules.dish.bean.dish.SaleTimeV2TO;

import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

import unnamed.CollectionUtils;
import unnamed.DishDayTimeWeekListener;
import unnamed.OptionItemBean;
import unnamed.SceneDialog;

public class DishSaleTimeViewBinder extends ItemViewBinder {

    /**
     * Last holder made by createViewHolder; getSaleTime and the setters act on this one only.
     */
    private DishSaleTimeVH currentHolder;
    /**
     * Last section passed to bindViewHolder. When it is non-null, currentHolder is set too,
     * because a holder is always created before it is bound.
     */
    private DishSaleTimeSection currentItem;
    private DishDayTimeWeekListener dateChooser;

    private boolean isComboMode;

    public DishSaleTimeViewBinder(DishDayTimeWeekListener dateChooser, boolean isComboMode) {
        this.dateChooser = dateChooser;
        this.isComboMode = isComboMode;
    }

    /**
     * Returns the section held by the last created holder, or null before any holder exists.
     */
    public DishSaleTimeSection getSaleTime() {
        return currentHolder != null ? currentHolder.saleTimeItem : null;
    }

    protected DishSaleTimeVH createViewHolder(LayoutInflater inflater, ViewGroup root) {
        View view = inflater.inflate(R.layout.boss_item_choose_time, root, false);
        currentHolder = new DishSaleTimeVH(view, isComboMode, dateChooser);
        return currentHolder;
    }

    protected void bindViewHolder(final DishSaleTimeVH viewHolder, final DishSaleTimeSection item) {
        currentItem = item;
        viewHolder.bind(item);
        // Tapping the state label opens a SceneDialog with the section's sale-time options; the
        // choice is stored with setType and the row is redrawn.
        viewHolder.saleTimeState.setOnClickListener(v -> SceneDialog.show(v.getContext(), item.getSaleTimeOptions(v.getContext()), new SceneDialog.OnListItemClickListener() {
            @Override
            public void onListItemClick(OptionItemBean optionItem) {
                if (optionItem.value == 2) {
                    logEvent(isComboMode, isComboMode ? "" : "b_ccah0sq7");
                    // 全时段售卖
                    viewHolder.dateArea.setVisibility(View.GONE);
                } else if (optionItem.value == 1) {
                    logEvent(isComboMode, isComboMode ? "" : "b_aky5gzm2");
                    // 自定义
                    viewHolder.dateArea.setVisibility(View.VISIBLE);
                }
                // bind then repaints from item.saleTime, so its null check decides the final
                // dateArea visibility and label text, not the lines above.
                item.setType(optionItem.value);
                viewHolder.bind(item);
            }
        }));
    }

    /**
     * Expects the bound section's saleTime to be non-null, because weekdays are written into it;
     * only the weekday text is refreshed.
     */
    public void setWeekdays(List<Short> weekdays) {
        if (currentItem != null) {
            currentItem.saleTime.weekdays = weekdays;
            currentHolder.bindWeek(currentItem);
        }
    }

    public void setDateRange(long beginDate, long endDate) {
        if (currentItem != null) {
            currentItem.setBeginDate(beginDate);
            currentItem.setEndDate(endDate);
            currentHolder.bindDay(currentItem);
        }
    }

    public void setTimeRange(long beginTime, long endTime) {
        if (currentItem != null) {
            currentItem.setBeginTime(beginTime);
            currentItem.setEndTime(endTime);
            currentHolder.bindTime(currentItem);
        }
    }

    static class DishSaleTimeVH extends RecyclerView.ViewHolder {
        @BindView(R.id.rl_choose_time_container)
        View rlChooseTimeContainer;
        @BindView(R.id.sale_time_state)
        TextView saleTimeState;
        @BindView(R.id.layout_dish_time_select)
        LinearLayout dateArea;
        DishSaleTimeSection saleTimeItem;
        //时间星期范围
        @BindView(R.id.ev_sing_day_range)
        TextView saleDay;
        @BindView(R.id.ev_sing_sale_week_rang)
        TextView saleWeek;
        @BindView(R.id.ev_sing_sale_time_rang)
        TextView saleTime;

        /**
         * Each click handler reads saleTimeItem at click time, so it passes whichever section was
         * bound last; dateChooser must be non-null.
         */
        DishSaleTimeVH(View itemView, boolean isComboMode, DishDayTimeWeekListener dateChooser) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            RxView.clicks(saleDay).subscribe(aVoid -> {
                logEvent(isComboMode, isComboMode ? "" : "b_39kk9g3c");
                dateChooser.chooseDay(saleTimeItem);
            });
            RxView.clicks(saleWeek).subscribe(aVoid -> {
                logEvent(isComboMode, isComboMode ? "" : "b_fnf57b4a");
                dateChooser.chooseWeek(saleTimeItem);
            });
            RxView.clicks(saleTime).subscribe(aVoid -> {
                logEvent(isComboMode, isComboMode ? "" : "b_57jda0s5");
                dateChooser.chooseTime(saleTimeItem);
            });
        }

        /**
         * A null saleTime means all-day sale: the date area is hidden and the three range texts
         * keep whatever they showed before.
         */
        void bind(DishSaleTimeSection item) {
            this.saleTimeItem = item;
            if (item.saleTime == null) {
                dateArea.setVisibility(View.GONE);
                saleTimeState.setText("全时段售卖");
            } else {
                saleTimeState.setText("自定义");
                dateArea.setVisibility(View.VISIBLE);
                bindDay(item);
                bindWeek(item);
                bindTime(item);
            }
        }

        void bindTime(DishSaleTimeSection item) {
            saleTime.setText(formatTime(item.saleTime));
        }

        void bindWeek(DishSaleTimeSection item) {
            saleWeek.setText(formatWeekdays(item.saleTime));
        }

        void bindDay(DishSaleTimeSection item) {
            saleDay.setText(formatDate(item.saleTime));
        }

        /**
         * Prints the raw begin and end values joined by '-', e.g. 20 and 30 give '20-30', with no
         * date formatting.
         */
        String formatDate(SaleTimeV2TO time) {
            return time.beginDate + "-" + time.endDate;
        }

        /**
         * Joins the weekdays with '/' after a '星期 ' prefix. For example, [1, 3, 5] builds '星期
         * 1/3/5/', and the trailing slash is deleted to give '星期 1/3/5'. An empty list gives an
         * empty string.
         */
        String formatWeekdays(SaleTimeV2TO time) {
            if (!CollectionUtils.isEmpty(time.weekdays)) {
                StringBuilder builder = new StringBuilder();
                builder.append("星期 ");
                for (Short s : time.weekdays) {
                    builder.append(s).append('/');
                }
                builder.delete(builder.length() - 1, builder.length());
                return builder.toString();
            }
            return "";
        }

        String formatTime(SaleTimeV2TO time) {
            return time.beginTime + "-" + time.endTime;
        }
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return createViewHolder(layoutInflater, viewGroup);
    }

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, Object item) {
        bindViewHolder((DishSaleTimeVH) holder, (DishSaleTimeSection) item);
    }

    /**
     * Drops the event when cid is empty. Every call in this class passes an empty cid in combo
     * mode, so combo mode tracks nothing here.
     */
    private static void logEvent(boolean isComboMode, String cid) {
        if (TextUtils.isEmpty(cid)) {
            return;
        }
        StatsTracker.trackEvent(isComboMode ? "c_onhq4h3s" : "c_2iatkixt", cid);
    }
}
