/*
 * Shows business advice cards in a RecyclerView, sized so three fit across the screen. The
 * framework callbacks only delegate to createAdviceViewHolder, which sizes each inflated card, and
 * bindAdviceViewHolder, which fills title, message and a background picked by position. The advice
 * list is shared state: setAdvices replaces it and redraws, getItemCount reads its size, and each
 * click listener reads it again at tap time to add the advice id to the statistics event.
 */
package com.meituan.sankuai.erpboss.modules.main.home.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.StatsTracker;
import com.meituan.sankuai.erpboss.modules.main.home.bean.BusinessAdviceBean;
import com.meituan.sankuai.erpboss.schema.SchemaManager;
import com.meituan.sankuai.erpboss.utils.ScreenUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import unnamed.CollectionUtils;
import unnamed.ImageLoader;

public class BusinessAdviceAdapter extends RecyclerView.Adapter<BusinessAdviceAdapter.BusinessAdviceViewHolder> {

    /**
     * Starts as an empty list, so getItemCount returns 0 before setAdvices is called.
     */
    private List<BusinessAdviceBean> advices = Collections.emptyList();
    /**
     * Backgrounds are used in turn by position modulo 3; for example positions 0, 3 and 6 share
     * the first image and position 4 gets the second.
     */
    private int[] bgResIds = new int[]{R.mipmap.boss_brand_business_tip_bg_1, R.mipmap.boss_brand_business_tip_bg_2, R.mipmap.boss_brand_business_tip_bg_3};

    public static class BusinessAdviceViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        TextView contentView;
        View clickView;
        ImageView bgImageView;

        public BusinessAdviceViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.business_tip_title);
            contentView = (TextView) itemView.findViewById(R.id.business_tip_content);
            clickView = itemView.findViewById(R.id.business_tip_bg);
            bgImageView = (ImageView) itemView.findViewById(R.id.img_bg);
        }
    }

    public BusinessAdviceViewHolder createAdviceViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching gives the view layout params from the
        // parent, which the width change below needs to be non-null.
        View business_tip_item = LayoutInflater.from(parent.getContext()).inflate(R.layout.business_tip_item, parent, false);

        float screenWidth = parent.getResources().getDisplayMetrics().widthPixels;
        float addMargin = ScreenUtils.dpToPx(60);

        // 每行显示三个
        ViewGroup.LayoutParams layoutParams = business_tip_item.getLayoutParams();
        // The screen width minus the margin from ScreenUtils.dpToPx(60) is split in three; for
        // example a 1080-pixel screen with a 180-pixel margin gives (1080 - 180) / 3 = 300 pixels
        // per card.
        layoutParams.width = (int) ((screenWidth - addMargin) / 3.0f);
        business_tip_item.setLayoutParams(layoutParams);
        return new BusinessAdviceViewHolder(business_tip_item);
    }

    public void bindAdviceViewHolder(BusinessAdviceViewHolder holder, int position) {
        final BusinessAdviceBean bean = advices.get(position);
        holder.titleView.setText(bean.name);
        holder.contentView.setText(bean.message);

        ImageLoader.from(holder.bgImageView.getContext(), holder.bgImageView)
                .loadResIdOnce(bgResIds[position % 3], true);

        holder.clickView.setOnClickListener(v -> {
            SchemaManager.INSTANCE.executeSchemaByUrl(holder.clickView.getContext(), bean.redirectUrl);
            HashMap<String, Object> hashMap = new HashMap<>();
            // The listener runs after binding, when setAdvices may have swapped the list, so the
            // captured position is checked against the current list; when it is out of range the
            // event is sent with an empty map.
            if (!CollectionUtils.isEmpty(advices)
                    && position >= 0
                    && position < advices.size()) {
                hashMap.put("type", advices.get(position).id);
            }
            StatsTracker.trackWithPoiAndMap("c_w6wpzstn", "b_d08yn3nk", "click", hashMap);
        });
    }

    @Override
    public BusinessAdviceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createAdviceViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(BusinessAdviceViewHolder holder, int position) {
        bindAdviceViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return advices.size();
    }

    /**
     * The list is kept by reference, not copied, and must not be null because getItemCount calls
     * size() on it.
     */
    public void setAdvices(List<BusinessAdviceBean> advices) {
        this.advices = advices;
        notifyDataSetChanged();
    }
}
