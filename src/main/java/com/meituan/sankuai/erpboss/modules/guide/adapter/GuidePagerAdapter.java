/*
 * Supplies ViewPager guide pages, one image page per resource id followed by a final page. The
 * final page's layout depends on guideType, and instantiating that page saves the guide version
 * through HomeGuideState.
 */
package com.meituan.sankuai.erpboss.modules.guide.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.StatsTracker;
import com.meituan.sankuai.erpboss.modules.main.home.bean.HomeGuideState;

import java.util.ArrayList;

import unnamed.ImageLoader;

public class GuidePagerAdapter extends PagerAdapter {

    private Activity activity;

    private ArrayList<Integer> imageResIds;

    /**
     * The default of 5 is always replaced in the constructor by the image count plus one, e.g. 4
     * images give 5 pages.
     */
    private int pageCount = 5;

    /**
     * A value of 1 selects the login-and-register layout and tracks a page view; any other value
     * uses the login layout.
     */
    private int guideType = 2;


    public GuidePagerAdapter(Activity context, ArrayList<Integer> imageResIds, int guideType) {
        this.imageResIds = imageResIds;
        this.activity = context;
        this.guideType = guideType;
        // imageResIds must be non-null; the extra page is the final page.
        this.pageCount = imageResIds.size() + 1;
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the inflated view itself as the page key, so identity comparison
        // is enough.
        return object == view;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // Saving happens when the last page is instantiated, and ViewPager may create it in
        // advance while the previous page is still on screen.
        if (position == pageCount - 1) {
            HomeGuideState.saveGuideVersionCode();
        }

        View rootContent;

        if (pageCount - 1 == position) {
            //最后一页
            if (guideType == 1) {
                StatsTracker.trackPage("");
                rootContent = View.inflate(activity, R.layout.activiry_login_and_register_guide, null);
            } else {
                rootContent = View.inflate(activity, R.layout.activiry_login_guide, null);
            }
        } else {
            rootContent = View.inflate(activity, R.layout.guide_view_page_one, null);
            ImageView imageView = rootContent.findViewById(R.id.image1);
            // Here position is below pageCount - 1, which equals the list size, so the index is
            // always in range.
            ImageLoader.from(activity, imageView)
                    .loadResId(imageResIds.get(position).intValue());
        }

        container.addView(rootContent);

        return rootContent;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The key is the view added in instantiateItem, so it can be removed directly.
        container.removeView((View) object);
    }


}
