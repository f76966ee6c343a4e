/*
 * Shows recommendation cards in a RecyclerView, two across the screen. The framework callbacks
 * delegate to createRecommendViewHolder, which sizes each inflated card, and
 * bindRecommendViewHolder, which fills title and message, loads the image from the bean's URL and
 * sets a click listener. setRecommends replaces the shared list and redraws; the click listener
 * reads that list again at tap time to put the item's iconId into the statistics event.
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
import com.meituan.sankuai.erpboss.modules.main.home.bean.RecommendBean;
import com.meituan.sankuai.erpboss.schema.SchemaManager;
import com.meituan.sankuai.erpboss.utils.ScreenUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import unnamed.CollectionUtils;
import unnamed.ImageLoader;

public class RecommendAdapter extends RecyclerView.Adapter<RecommendAdapter.RecommendViewHolder> {

    /**
     * Empty until setRecommends is called, so the adapter shows no items.
     */
    private List<RecommendBean> recommends = Collections.emptyList();

    public static class RecommendViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        TextView contentView;
        ImageView imageView;
        View recommendView;

        public RecommendViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_recommend_title);
            contentView = (TextView) itemView.findViewById(R.id.tv_recommend_content);
            imageView = (ImageView) itemView.findViewById(R.id.imageView);
            recommendView = itemView.findViewById(R.id.view_recommend);
        }

    }

    public RecommendViewHolder createRecommendViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching supplies layout params from the parent,
        // which the width change below modifies.
        View recommend_item = LayoutInflater.from(parent.getContext()).inflate(R.layout.recommend_item, parent, false);

        float screenWidth = parent.getResources().getDisplayMetrics().widthPixels;
        float addMargin = ScreenUtils.dpToPx(50);

        // 每行显示两个
        ViewGroup.LayoutParams layoutParams = recommend_item.getLayoutParams();
        // Half of the screen width after the margin from ScreenUtils.dpToPx(50); for example a
        // 1080-pixel screen with a 150-pixel margin gives (1080 - 150) / 2 = 465 pixels.
        layoutParams.width = (int) ((screenWidth - addMargin) / 2.0f);
        recommend_item.setLayoutParams(layoutParams);

        return new RecommendViewHolder(recommend_item);
    }

    public void bindRecommendViewHolder(RecommendViewHolder holder, int position) {
        final RecommendBean bean = recommends.get(position);
        holder.titleView.setText(bean.name);
        holder.contentView.setText(bean.message);
        ImageLoader.from(holder.imageView.getContext(), holder.imageView).loadUrlOnce(bean.imgUrl, 0, true);
        holder.recommendView.setOnClickListener(v -> {
            SchemaManager.INSTANCE.executeSchemaByUrl(holder.recommendView.getContext(), bean.redirectUrl);
            HashMap<String, Object> hashMap = new HashMap<>();
            // Guards the read against a list replaced by setRecommends since binding; when the
            // position is out of range the event carries an empty map.
            if (!CollectionUtils.isEmpty(recommends)
                    && position >= 0
                    && position < recommends.size()) {
                hashMap.put("type", recommends.get(position).iconId);
            }
            StatsTracker.trackWithPoiAndMap("c_w6wpzstn", "b_7wyluc9j", "click", hashMap);
        });

    }

    @Override
    public RecommendViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createRecommendViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecommendViewHolder holder, int position) {
        bindRecommendViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return recommends.size();
    }

    /**
     * Stores the given list by reference and must not receive null, since getItemCount calls
     * size() on it.
     */
    public void setRecommends(List<RecommendBean> recommends) {
        this.recommends = recommends;
        notifyDataSetChanged();
    }
}
