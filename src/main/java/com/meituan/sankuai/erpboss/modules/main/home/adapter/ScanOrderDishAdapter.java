/*
 * Workbench list adapter for a scan-to-order section. It builds on the shared base, which binds
 * menu icon rows of type 3, and adds title rows (2), description rows that can carry a guide
 * banner (1) and category rows (4). convert lets the base bind first and then fills the views for
 * each type from the item's MenuIcon. For description rows with guides, bindBanner keeps one
 * GuideBannerPagerAdapter while the same pager view returns, and builds and sizes a new one when
 * the view changes. Icon taps navigate through handleLevel2itemClick and are logged with a fixed
 * event id.
 */
package com.meituan.sankuai.erpboss.modules.main.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.sankuai.cep.component.recyclerviewadapter.BaseViewHolder;
import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.main.bean.Guide;
import com.meituan.sankuai.erpboss.modules.main.bean.MenuIcon;
import com.meituan.sankuai.erpboss.utils.ScreenUtils;
import com.meituan.sankuai.erpboss.widget.flipper.BannerViewPager;
import com.meituan.sankuai.erpboss.widget.flipper.FlipperViewpager;

import java.util.List;

import unnamed.BaseMultiItem;
import unnamed.CollectionUtils;
import unnamed.MenuIconItem;

public class ScanOrderDishAdapter extends TabWorkbenchBaseAdapter {
    
    /**
     * Boxed, so it stays null until setBinding is called.
     */
    private Boolean isBinding;
    
    public ScanOrderDishAdapter(Context context, List<BaseMultiItem> datas) {
        super(context, datas);
        addItemType(2, R.layout.boss_workbench_category_title);
        addItemType(1, R.layout.boss_workbench_category_desc_with_guide);
        addItemType(4, R.layout.boss_workbench_category_new);
        // Bottom margin applied to the description text on every type 1 bind.
        bottomMargin = (int) (context.getResources().getDimension(R.dimen.dp_15));
        cateDescTopMargin = (int) (context.getResources().getDimension(R.dimen.dp_25));
        
    }
    
    @Override
    protected void convert(BaseViewHolder helper, BaseMultiItem item) {
        // The base only binds type 3 rows and returns early for any other type, so section rows
        // pass through it unchanged.
        super.convert(helper, item);
        if (!(item instanceof MenuIconItem)) {
            return;
        }
        
        MenuIcon menuIcon = ((MenuIconItem) item).getMenuIcon();
        if (menuIcon != null) {
            switch (item.getItemType()) {
                case 2:
                    helper.setText(R.id.category_title, menuIcon.getName());
                    break;
                case 1:
                    TextView menuDesc = helper.getView(R.id.category_title_desc);
                    helper.setText(R.id.category_title_desc, menuIcon.getMessage());
                    ViewGroup.LayoutParams layoutParams = menuDesc.getLayoutParams();
                    // Only margin-aware layout params can hold the margin; other parameter types
                    // keep their layout spacing.
                    if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                        ((ViewGroup.MarginLayoutParams) layoutParams).bottomMargin = bottomMargin;
                        menuDesc.setLayoutParams(layoutParams);
                    }
                    // The banner is shown only when guides exist; with no guides it is hidden.
                    if (!CollectionUtils.isEmpty(menuIcon.getGuides())) {
                        helper.getView(R.id.boss_guide_banner).setVisibility(View.VISIBLE);
                        bindBanner(helper, menuIcon.getGuides());
                    } else {
                        helper.getView(R.id.boss_guide_banner).setVisibility(View.GONE);
                    }
                    break;
                case 4:
                    TextView title = helper.getView(R.id.category_title);
                    title.setText(menuIcon.getName());
                    break;
                default:
                    break;
            }
        }
    }
    
    /**
     * A single pager and adapter are tracked, so this state follows whichever description row was
     * bound most recently.
     */
    private FlipperViewpager fvpBannerPager;
    
    private int margin;
    
    private GuideBannerPagerAdapter bannerPagerAdapter;
    
    private int bottomMargin;
    private int cateDescTopMargin;
    /**
     * Ratio of banner height to usable width: with a 1080 px screen and a margin of 60 px, (1080 -
     * 120) * 0.14925373 ≈ 143.28, stored as 143 px.
     */
    private static final float FACTORIAL_HEIGHT = 0.14925373F;
    
    private void bindBanner(BaseViewHolder helper, List<Guide> imgList) {
        // 设置轮播图
        FlipperViewpager pager = helper.getView(R.id.fvp_banner_pager);
        // Compared by identity with the last bound pager; a recycled holder can return a different
        // pager view, which needs its own adapter and height.
        boolean isNewPager = pager != fvpBannerPager;
        fvpBannerPager = pager;
        // 禁止嵌套滚动
        fvpBannerPager.setNestedScrollingEnabled(false);
        // Must be set before setFlipperViewPagerHeight, which reads it.
        margin = (int) fvpBannerPager.getContext().getResources().getDimension(R.dimen.dp_20);
        if (bannerPagerAdapter == null || isNewPager) {
            // The list returned by withLoopItems backs the adapter in place of imgList itself.
            bannerPagerAdapter = new GuideBannerPagerAdapter(fvpBannerPager.getContext(), fvpBannerPager.withLoopItems(imgList));
            // The height is set only here, when a new adapter is created for a pager view.
            setFlipperViewPagerHeight();
            fvpBannerPager.setAdapter(bannerPagerAdapter);
        } else {
            // Later binds to the same pager only replace the data; the height was fixed on creation.
            bannerPagerAdapter.setGuides(fvpBannerPager.withLoopItems(imgList));
        }
        // Flipping is started on every bind, including rebinds that only replaced the data.
        fvpBannerPager.startFlip();
    }
    
    /**
     * 根据高度比例设置Banner的高度
     */
    private void setFlipperViewPagerHeight() {
        // The margin is subtracted twice, once per side, before the ratio is applied; the float is
        // truncated to whole pixels below.
        float height = (ScreenUtils.getScreenWidth() - margin * 2) * FACTORIAL_HEIGHT;
        BannerViewPager bannerViewPager = fvpBannerPager.getBannerViewPager();
        ViewGroup.LayoutParams layoutParams = bannerViewPager.getLayoutParams();
        layoutParams.height = (int) (height);
        bannerViewPager.setLayoutParams(layoutParams);
    }
    
    @Override
    protected void customItemClickListener(MenuIcon icon) {
        handleLevel2itemClick(icon);
        // MC上报
        logMC("c_tyw4m7o3", icon.getBid());
    }
    
    public Boolean getBinding() {
        return isBinding;
    }
    
    public void setBinding(Boolean binding) {
        isBinding = binding;
    }
}
