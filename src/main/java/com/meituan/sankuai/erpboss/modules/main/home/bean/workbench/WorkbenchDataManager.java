/*
 * Builds the ordered list of home workbench modules. updateLayoutConfig records the user's module
 * types in display order, and createConfig then makes a module for a type, giving it the type's
 * first recorded index plus one as its position. The update methods either build modules through
 * createConfig or take ready-made ones, and addOrReplaceConfig then overwrites the matching entry
 * or appends and re-sorts. The real-time module is kept in its own field instead. Call
 * updateLayoutConfig before the other updates, or new modules keep their default positions.
 */
package com.meituan.sankuai.erpboss.modules.main.home.bean.workbench;

import android.annotation.SuppressLint;

import com.meituan.sankuai.erpboss.modules.main.bean.CardItem;
import com.meituan.sankuai.erpboss.modules.main.bean.MenuIcon;
import com.meituan.sankuai.erpboss.modules.main.home.bean.LayoutConfig;
import com.meituan.sankuai.erpboss.modules.main.home.bean.MenuIconConfig;
import com.meituan.sankuai.erpboss.utils.ClassListFinder;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.BaseMultiItem;
import unnamed.CollectionUtils;
import unnamed.Logger2;
import unnamed.MenuIconItem;

public class WorkbenchDataManager {

    private LayoutConfig mLayoutConfig;
    private RealTimeBinderBean mRealTimeBinderBean;
    private MenuIconBinderBean mMenuIconBinderBean;
    private List<Integer> mHomeConfigTypes;

    private List<WorkbenchConfig> mWorkBenchConfigs;
    /**
     * The order must match the type constants because createConfig reads index configType - 1:
     * type 1 builds RealTimeBinderBean and type 6 builds PayRotationBinderBean.
     */
    private Class<? extends WorkbenchConfig>[] mConfigClasses = new Class[]{
            RealTimeBinderBean.class,
            MenuIconBinderBean.class,
            BannerBinderBean.class,
            BusinessTipsConfigBean.class,
            RecommendConfigBean.class,
            PayRotationBinderBean.class
    };

    public WorkbenchDataManager() {
        mLayoutConfig = new LayoutConfig();
        mHomeConfigTypes = new ArrayList<>();
        mWorkBenchConfigs = new ArrayList<>();
    }

    // 刷新实时数据
    public void updateRealTimeData(List<CardItem> response) {
        // The bean is replaced even when the response is too short, and its fields are then left
        // null; callers read it through getRealTimeBinder, because this method does not add it to
        // the config list.
        mRealTimeBinderBean = createConfig(WorkbenchConfig.REAL_TIME_DATA_TYPE);
        if (mRealTimeBinderBean == null) {
            return;
        }
        // At least four cards are needed, because the lines below read indices 0 to 3.
        if (CollectionUtils.isEmpty(response) || response.size() < 4)
            return;
        mRealTimeBinderBean.realAmountTitle = response.get(0).getTitle();
        mRealTimeBinderBean.realAmount = response.get(0).getCount();
        mRealTimeBinderBean.realAmountMsg = response.get(0).getMessage();
        // For example, a card titled "Orders" with count "12" gives "Orders 12".
        mRealTimeBinderBean.orderCount = response.get(1).getTitle() + " " + response.get(1).getCount();
        mRealTimeBinderBean.notRecyclerAmount = response.get(2).getTitle() + " " + response.get(2).getCount();
        mRealTimeBinderBean.notBillOrderCount = response.get(3).getTitle() + " " + response.get(3).getCount();
    }

    // 更新支付轮播数据
    public void updatePayRotation(PayRotationBinderBean payRotationBinderBean) {
        addOrReplaceConfig(payRotationBinderBean);
    }

    //刷新菜单图标
    public void updateMenuIcons(List<MenuIcon> response) {
        // A fresh bean is made before the empty check, so an empty response leaves this field
        // holding an unfilled bean while the config list keeps its earlier menu entry.
        mMenuIconBinderBean = createConfig(WorkbenchConfig.MENU_DATA_TYPE);
        if (mMenuIconBinderBean == null) {
            return;
        }
        if (CollectionUtils.isEmpty(response)) {
            return;
        }
        buildMenuIcons(response);
    }

    //刷新自定义工作台顺序配置
    public void updateLayoutConfig(LayoutConfig layoutConfig) {
        if (mLayoutConfig == null) {
            mLayoutConfig = new LayoutConfig();
        }
        mLayoutConfig.setHomeConfigList(layoutConfig.getHomeConfigList());
        // Types are appended, not replaced, so call clearHomeConfigTypes before reloading;
        // otherwise old entries stay first and indexOf keeps finding them.
        recordHomeConfigTypes(layoutConfig.getHomeConfigList());
    }

    //记录类型，在createConfig中作占位使用
    private void recordHomeConfigTypes(List<MenuIconConfig> homeConfigList) {
        if (homeConfigList == null || homeConfigList.size() == 0) {
            return;
        }
        for (MenuIconConfig menuIconConfig : homeConfigList) {
            mHomeConfigTypes.add(menuIconConfig.getType());
        }
    }

    //刷新图标轮播
    public void updateBanner(BannerBinderBean bannerBinderBean) {
        addOrReplaceConfig(bannerBinderBean);
    }

    //刷新为你推荐
    public void updateRecommend(RecommendConfigBean recommendConfigBean) {
        addOrReplaceConfig(recommendConfigBean);
    }

    //更新经营建议
    public void updateBusinessTips(BusinessTipsConfigBean businessTipsConfigBean) {
        addOrReplaceConfig(businessTipsConfigBean);
    }

    private MenuIcon createMoreSettingsIcon(List<MenuIcon> menuIcons) {
        MenuIcon moreIcon = new MenuIcon();
        moreIcon.setName("更多设置");
        moreIcon.setIcon("all_module");
        moreIcon.setAllModules(true);
        // The sub icons are the full response list, including icons past the ninth, passed by
        // reference; a list that is not an ArrayList leaves them unset.
        if (menuIcons instanceof ArrayList) {
            moreIcon.setSubIcons((ArrayList<MenuIcon>) menuIcons);
        }
        return moreIcon;
    }

    private void buildMenuIcons(List<MenuIcon> response) {
        List<BaseMultiItem> iconList = new ArrayList<>();
        // 首页最多显示 9 个图标，再加一个“更多设置”
        int maxCount = Math.min(9, response.size());
        for (int i = 0; i < maxCount; i++) {
            MenuIcon menuIcon = response.get(i);
            MenuIconItem bean = new MenuIconItem(3);
            bean.setData(menuIcon);
            iconList.add(bean);
        }

        if (CollectionUtils.isEmpty(iconList)) {
            return;
        }

        MenuIcon moreIcon = createMoreSettingsIcon(response);
        MenuIconItem bean = new MenuIconItem(3);
        bean.setData(moreIcon);
        iconList.add(bean);

        mMenuIconBinderBean.multipleMenus = iconList;
        addOrReplaceConfig(mMenuIconBinderBean);
    }

    public List<WorkbenchConfig> getConfigs() {
        // Returns the live list, so callers see later changes, and edits they make affect this
        // manager.
        return mWorkBenchConfigs;
    }

    public int getModuleCount() {
        return mWorkBenchConfigs.size();
    }

    public void clearHomeConfigTypes() {
        mHomeConfigTypes.clear();
    }


    @SuppressLint("NewApi")
    private void addOrReplaceConfig(WorkbenchConfig config) {
        // If no entry is found, the module is appended and the list re-sorted by configOrder. A
        // found entry is overwritten in place without re-sorting, so a replacement with a
        // different order keeps the old slot.
        int index = ClassListFinder.indexOfClass(mWorkBenchConfigs, config.getClass());
        if (index == -1) {
            mWorkBenchConfigs.add(config);
            Collections.sort(mWorkBenchConfigs);
        } else {
            mWorkBenchConfigs.set(index, config);
        }
    }

    public <T extends WorkbenchConfig> T createConfig(int configType) {
        WorkbenchConfig config;
        try {
            // A type outside 1 to 6 throws ArrayIndexOutOfBoundsException, which the catch below
            // logs before the method returns null.
            config = mConfigClasses[configType - 1].newInstance();

            //占位，保留排列顺序
            boolean notEmptyHomeConfig = null != mLayoutConfig.getHomeConfigList();
            boolean indexExistsInConfigType = mHomeConfigTypes.indexOf(configType) != -1;
            if (notEmptyHomeConfig && indexExistsInConfigType) {
                Constructor<? extends WorkbenchConfig> constructor = config.getClass().getDeclaredConstructor(int.class);
                constructor.setAccessible(true);
                // With recorded types [6, 1, 2], for example, createConfig(1) gets order 2 and
                // createConfig(2) gets order 3.
                config = constructor.newInstance(mHomeConfigTypes.indexOf(configType) + 1);
            }

            return (T) config;
        } catch (Exception e) {
            Logger2.e(e);
        }
        return null;
    }

    public RealTimeBinderBean getRealTimeBinder() {
        return mRealTimeBinderBean;
    }
}
