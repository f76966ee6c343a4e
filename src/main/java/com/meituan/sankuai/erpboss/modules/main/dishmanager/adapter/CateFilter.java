/*
 * Removes categories, or multi-SKU dishes, that do not fit a screen type, then works out which row
 * of the filtered list should be selected. The static filter builds a CateFilter over the bean's
 * own category list, strips entries by type, and maps the category selected in DishDataManager to
 * its index in the shortened list. The removals change the caller's list itself, since no copy is
 * made. Filter types 1, 2 and 4 remove entries, type 5 keeps the stored selection index, and other
 * types remove nothing.
 */
package com.meituan.sankuai.erpboss.modules.main.dishmanager.adapter;

import com.meituan.sankuai.erpboss.modules.main.dishmanager.DishDataManager;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.AllDishListBean;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.DishCateBean;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.DishSpuBean;

import java.util.List;

public class CateFilter {

    /**
     * Filter type: 1 drops combo categories, 2 also drops multi-SKU dishes, and 4 drops dish
     * categories.
     */
    private int type;
    /**
     * The same list object as the bean's dishCateList, so each removal here is seen by the caller.
     */
    private List<DishCateBean> cates;

    public CateFilter(int type, List<DishCateBean> cates) {
        this.type = type;
        this.cates = cates;
    }

    // Filters the bean's categories in place by type and returns the category position to select
    public static int filter(boolean isShow, int cateType ,AllDishListBean dishListBean) {
        // A null bean gives position 0 and changes nothing. When isShow is false the list is still
        // filtered, but the position is 0.
        if(dishListBean !=null){
            CateFilter filter = new CateFilter(cateType, dishListBean.dishCateList);
            filter.applyTypeFilter();
            return isShow?filter.findCatePosition(cateType ):0;
        }else{
            return 0;
        }
    }

    private void applyTypeFilter(){
        if (type == 1) {
            removeComboCates();
        } else if (type == 2) {
            removeComboCates();
            removeMultiSkuSpus();
        } else if (type == 4) {
            removeSpuCates();
        }
    }

    private void removeComboCates(){
        // remove(i--) steps the index back, so the element that slides into slot i is checked too.
        // For [combo, combo, dish], index 0 is removed twice and then the dish is kept.
        for (int i = 0; i < cates.size(); i++) {
            if (cates.get(i).type == 2) {
                cates.remove(i--);
            }
        }
    }

    private void removeSpuCates(){
        for (int i = 0; i < cates.size(); i++) {
            if (cates.get(i).type == 1) {
                cates.remove(i--);
            }
        }
    }

    private void removeMultiSkuSpus(){
        for (int i = 0; i < cates.size(); i++) {
            DishCateBean cate = cates.get(i);
            if (cate.type == 1) {
                List<DishSpuBean> dishSpus = cate.dishSpuList;
                // Only the dishes inside category type 1 are pruned. The category stays even when
                // all of its dishes are removed.
                for (int j = 0; j < dishSpus.size(); j++) {
                    DishSpuBean dishSpu = dishSpus.get(j);
                    if (dishSpu.dishSkuListSize > 1) {
                        dishSpus.remove(j--);
                    }
                }
            }
        }
    }

    private int findCatePosition(int type) {
        // currentCate is an index into DishDataManager's full category list, not into the filtered
        // list.
        int currentCate = DishDataManager.INSTANCE.getCurrentCate();
        if(type==5 ){
            return currentCate;
        }
        // The category is looked up by its old index, and then found again by id in the filtered
        // list.
        DishCateBean currentCateBean = DishDataManager.INSTANCE.getmAllDish().dishCateList.get(currentCate);
        // The selected category was removed by the filter, so selection falls back to the first
        // row.
        if (type == 4) {
            if (currentCateBean.type == 1) {
                return 0;
            }
        } else if (type == 2 || type == 1) {
            if (currentCateBean.type == 2) {
                return 0;
            }
        }
        // Example: with the full list [combo X, dish Y, dish Z], currentCate=2 (Z), and type 1, X
        // is removed, Z is now at index 1, and 1 is returned.
        for (int i = 0; i < cates.size(); i++) {
            DishCateBean dishCateBean = cates.get(i);
            if (currentCateBean.id == dishCateBean.id) {
                return i;
            }
        }
        // Used when no filtered category has the same id. The unfiltered index is returned as it
        // is.
        return currentCate;
    }
}
