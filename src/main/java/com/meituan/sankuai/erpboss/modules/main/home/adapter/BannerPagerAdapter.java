/*
 * Supplies the pages of a banner pager: each page inflates the shared banner item layout and loads
 * the item's image with a default placeholder. Tapping a page opens the item's redirect URL
 * through SchemaManager and sends a tracking event. The adapter keeps the list it is given and the
 * Context used for inflating and loading images. setItems replaces the content and calls
 * notifyDataSetChanged, and because getItemPosition returns POSITION_NONE the pager then rebuilds
 * every page.
 */
package com.meituan.sankuai.erpboss.modules.main.home.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.StatsTracker;
import com.meituan.sankuai.erpboss.modules.main.home.bean.ShareBannerBean;
import com.meituan.sankuai.erpboss.schema.SchemaManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.CollectionUtils;
import unnamed.ImageLoader;

/**
 * 首页轮播图适配器
 */
public class BannerPagerAdapter extends PagerAdapter {

    /**
     * The constructor replaces this empty list with the list passed in, so setItems later clears
     * and refills that same list object.
     */
    private List<ShareBannerBean.ShareBannerItemBean> items = new ArrayList<>();

    private Context context;

    public BannerPagerAdapter(Context context, List<ShareBannerBean.ShareBannerItemBean> items) {
        this.items = items;
        this.context = context;

    }


    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // The key object for a page is the root view that instantiateItem returns, so identity
        // comparison is enough.
        return o == view;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        // Inflated without a parent because addView attaches it below; the same view is the page
        // key that destroyItem later removes.
        View rootView = LayoutInflater.from(context).inflate(R.layout.boss_home_banner_item, null);
        final ImageView imageView = (ImageView) rootView.findViewById(R.id.iv_banner_item);
        View itemView = rootView.findViewById(R.id.banner_item);
        // position comes from the pager and stays below getCount; a null entry still gives an
        // empty page with no image and no click handler.
        final ShareBannerBean.ShareBannerItemBean item = items.get(position);
        if (item != null) {
            ImageLoader.from(context, imageView).loadUrlOnce(item.getImgUrl(), R.mipmap.boss_brand_banner_default_bg,
                    true);
            itemView.setOnClickListener(v -> {
                SchemaManager.INSTANCE.executeUrl(context, item.getRedirectUrl());

                HashMap<String, Object> map = new HashMap<>();
                // The list is read again at click time, so the ids come from whatever the list
                // holds at that position now; an out-of-range position sends the event with an
                // empty map.
                if (!CollectionUtils.isEmpty(items) && position >= 0 && position < items.size()) {
                    // Both keys carry the same value, the item's id.
                    map.put("type", items.get(position).getId());
                    map.put("ad_id", items.get(position).getId());
                }

                StatsTracker.trackEventWithMap("c_w6wpzstn", "b_72h30bay",
                        map);
            });
        }
        container.addView(rootView);
        return rootView;
    }

    @Override
    public int getCount() {
        if (!CollectionUtils.isEmpty(items)) {
            return items.size();
        } else {
            return 0;
        }
    }


    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes notifyDataSetChanged destroy and recreate every page, so new items
        // appear even at positions that did not change.
        return POSITION_NONE;
    }

    /**
     * Empty input is ignored and the current pages stay; passing the list already held skips the
     * copy and only refreshes.
     */
    public void setItems(List<ShareBannerBean.ShareBannerItemBean> items) {
        if (CollectionUtils.isEmpty(items)) {
            return;
        }
        // The copy runs only for a different list, because clearing first would empty the source
        // when both references are the same list.
        if (this.items != items) {
            this.items.clear();
            this.items.addAll(items);
        }
        this.notifyDataSetChanged();

    }
}
