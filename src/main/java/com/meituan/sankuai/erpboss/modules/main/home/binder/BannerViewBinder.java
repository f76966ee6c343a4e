/*
 * Renders the banner row of a multi-type RecyclerView list. onCreateViewHolder inflates the banner
 * layout into a holder whose flipper pager is bound at construction, and onBindViewHolder hands
 * the bean's sharing icons to that holder. The holder remembers the last list it showed and
 * ignores lists that are empty or equal to it. On the first accepted list it builds the pager
 * adapter, sizes the pager from the screen width and attaches the adapter. Later accepted lists
 * only replace the adapter's items, and startFlip runs after every accepted list.
 */
package com.meituan.sankuai.erpboss.modules.main.home.binder;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.main.home.adapter.BannerPagerAdapter;
import com.meituan.sankuai.erpboss.modules.main.home.bean.ShareBannerBean;
import com.meituan.sankuai.erpboss.modules.main.home.bean.workbench.BannerBinderBean;
import com.meituan.sankuai.erpboss.utils.ScreenUtils;
import com.meituan.sankuai.erpboss.widget.flipper.BannerViewPager;
import com.meituan.sankuai.erpboss.widget.flipper.FlipperViewpager;

import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

import unnamed.CollectionUtils;

public class BannerViewBinder extends ItemViewBinder<BannerBinderBean, BannerViewBinder.BannerViewHolder> {

    @Override
    protected BannerViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.boss_binder_home_banner, parent, false);
        return new BannerViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(BannerViewHolder holder, BannerBinderBean item) {
        holder.setItems(item.getSharingActivityIcons());
    }

    static class BannerViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.fvp_banner_pager)
        FlipperViewpager fvpBannerPager;
        private BannerPagerAdapter pagerAdapter;
        /**
         * Raw list last accepted, kept only for the change check; null until the first non-empty
         * list arrives.
         */
        private List<ShareBannerBean.ShareBannerItemBean> items;
        // 两边留白大小
        private int pageMargin;

        private BannerViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            setupPager();
        }

        private void setupPager() {
            fvpBannerPager.setNestedScrollingEnabled(false);
            pageMargin = (int) itemView.getContext().getResources().getDimension(R.dimen
                    .dp_20);
        }

        private void setItems(List<ShareBannerBean.ShareBannerItemBean> list) {
            // An empty list leaves the current banners in place, and an equal list returns before
            // startFlip, so rebinding the same data does not touch the pager.
            if (CollectionUtils.isEmpty(list) || !hasChanged(list)) {
                return;
            }
            this.items = list;
            if (pagerAdapter == null) {
                // The adapter receives the list returned by withLoopItems, while items keeps the
                // list as passed in, so hasChanged compares against the caller's list.
                pagerAdapter = new BannerPagerAdapter(itemView.getContext(), fvpBannerPager.withLoopItems(this.items));
                // Height is set only when the adapter is first built, before setAdapter; later
                // lists keep this height.
                adjustPagerHeight();
                fvpBannerPager.setAdapter(pagerAdapter);
            } else {
                pagerAdapter.setItems(fvpBannerPager.withLoopItems(this.items));
            }
            fvpBannerPager.startFlip();
        }

        private boolean hasChanged(List<ShareBannerBean.ShareBannerItemBean> newList) {
            // True when nothing has been shown yet or when List.equals finds a difference in size,
            // order or any element.
            return CollectionUtils.isEmpty(items) || !this.items.equals(newList);
        }

        /**
         * 调整ViewPager高度，保证比例调整一致
         */
        private void adjustPagerHeight() {
            final float whProportion ;

            whProportion = 0.14925373F;
            // Width minus the margin on both sides, scaled; e.g. a 1080 px screen with pageMargin
            // 60 gives (1080 - 120) * 0.14925373 ≈ 143.28, truncated to 143 px below.
            float height = (ScreenUtils.getScreenWidth() - pageMargin * 2) * whProportion;
            BannerViewPager pager = fvpBannerPager.getBannerViewPager();
            ViewGroup.LayoutParams params = pager.getLayoutParams();
            params.height = (int) height;
            pager.setLayoutParams(params);
        }
    }
}
