/*
 * Supplies guide banner pages from a list of Guide items, using the same item layout as the home
 * banner. Each page loads the guide's icon URL with a default placeholder and opens the guide's
 * redirect URL through SchemaManager when tapped, with no tracking. ScanOrderDishAdapter creates
 * it for a pager and then feeds later data through setGuides. Because getItemPosition returns
 * POSITION_NONE, every refresh rebuilds all pages.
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
import com.meituan.sankuai.erpboss.modules.main.bean.Guide;
import com.meituan.sankuai.erpboss.schema.SchemaManager;

import java.util.ArrayList;
import java.util.List;

import unnamed.CollectionUtils;
import unnamed.ImageLoader;

/**
 * 引导图PagerAdapter
 *
 */

public class GuideBannerPagerAdapter extends PagerAdapter {
    
    /**
     * The constructor replaces this empty list with the caller's list, so setGuides clears and
     * refills that same list object.
     */
    private List<Guide> guides = new ArrayList<>();
    
    private Context context;
    
    public GuideBannerPagerAdapter(Context context, List<Guide> guides) {
        this.guides = guides;
        this.context = context;
    }
    
    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return o == view;
    }
    
    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        // Inflated without a parent and attached by addView below; the same view is returned as
        // the key that destroyItem removes.
        View rootView = LayoutInflater.from(context).inflate(R.layout.boss_home_banner_item, null);
        final ImageView imageView = (ImageView) rootView.findViewById(R.id.iv_banner_item);
        View itemView = rootView.findViewById(R.id.banner_item);
        // A null guide still produces an empty page, with no image and no click action.
        final Guide item = guides.get(position);
        if (item != null) {
            ImageLoader.from(context, imageView).loadUrlOnce(item.getIconUrl(), R.mipmap.boss_brand_banner_default_bg,
                    true);
            itemView.setOnClickListener(v -> SchemaManager.INSTANCE.executeUrl(context, item.getRedirectUrl()));
        }
        container.addView(rootView);
        return rootView;
    }
    
    @Override
    public int getCount() {
        if (!CollectionUtils.isEmpty(guides)) {
            return guides.size();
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
        // Forces every page to be recreated on notifyDataSetChanged, so swapped guides are shown
        // even at unchanged positions.
        return POSITION_NONE;
    }
    
    /**
     * Empty input is ignored and the old pages stay; the same list instance skips the copy and
     * only refreshes.
     */
    public void setGuides(List<Guide> guides) {
        if (CollectionUtils.isEmpty(guides)) {
            return;
        }
        // Copying only from a different list avoids clearing the source when both references point
        // to one list.
        if (this.guides != guides) {
            this.guides.clear();
            this.guides.addAll(guides);
        }
        this.notifyDataSetChanged();
        
    }
}
