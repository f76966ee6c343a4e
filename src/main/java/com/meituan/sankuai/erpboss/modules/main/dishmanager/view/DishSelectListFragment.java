/*
 * Selection version of the shared dish list. Before the base view setup runs, it removes type 2
 * categories from allDish and replaces allDish with a copy in which each multi-SKU SPU becomes one
 * SPU per SKU. It then applies the amount, limit and combo price of already chosen combo SKUs and
 * goes back to the first category. Its adapters show the current category's SPUs in selection
 * mode, along with the category list. LevelHolder events on the bus change cateIndex and redraw
 * the list. The host must call setSelectMode and setSelectedSkus before the view is created.
 */
package com.meituan.sankuai.erpboss.modules.main.dishmanager.view;

import android.os.Bundle;
import android.os.Parcel;
import android.view.View;

import com.meituan.sankuai.erpboss.modules.main.dishmanager.adapter.DishCateBaseAdapter;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.adapter.DishCateListAdapter;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.adapter.DishSelectAdapter;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.adapter.DishBaseAdapter;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.AllDishListBean;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.DishCateBean;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.DishSkuBean;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.DishSpuBean;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.dish.ComboSkuTO;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import rx.Subscription;
import unnamed.EventBus;
import unnamed.LevelHolder;

public class DishSelectListFragment extends BaseDishListFragment {


    private Subscription subscription;
    List<ComboSkuTO> selectedSkus;
    boolean selectMode;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Without dish data, the whole setup is skipped, including super.onViewCreated.
        if (!hasDishData()) {
            return;
        }
        // allDish is filtered, split and preset here, before the base class's onViewCreated runs.
        removeComboCategories(allDish);
        super.onViewCreated(view, savedInstanceState);
        hideSortView();
        subscribeCategoryChange();
    }

    private void hideSortView() {
        tvSort.setVisibility(View.GONE);
    }

    private void subscribeCategoryChange() {
        // Any earlier subscription is dropped first, so a recreated view keeps a single listener.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        subscription = EventBus.getInstance().toObservable(LevelHolder.class)
                .subscribe(event -> {
                    // The event's level becomes the new category index.
                    cateIndex = event.level;
                    refreshCurrentCategory();
                });
    }

    @Override
    public DishBaseAdapter createDishAdapter() {
        DishCateBean currentCate = null;

        if (allDish != null && allDish.dishCateList != null && allDish.dishCateList.size() > 0) {
            // Picks the category at cateIndex; with no categories, the adapter receives null.
            currentCate = allDish.dishCateList.get(cateIndex);
        }
        return new DishSelectAdapter(currentCate, selectMode);
    }

    @Override
    public DishCateBaseAdapter createCategoryAdapter() {
        List<DishCateBean> cateBeanList = null;
        if (allDish != null && allDish.dishCateList != null && allDish.dishCateList.size() > 0) {
            cateBeanList = allDish.dishCateList;
        }
        // A null list is passed when there are no categories.
        return new DishCateListAdapter(cateBeanList, cateIndex);
    }


    //删除套餐分类与其包含的Spu
    public void removeComboCategories(AllDishListBean allDishListBean) {
        if (allDishListBean != null && allDishListBean.dishCateList != null && allDishListBean.dishCateList.size() > 0) {
            Iterator<DishCateBean> cateList = allDishListBean.dishCateList.iterator();
            while (cateList.hasNext()) {
                DishCateBean cateBean = cateList.next();
                if (cateBean.type == 2) {
                    // Removing through the iterator lets the list shrink during the walk without a
                    // ConcurrentModificationException.
                    cateList.remove();
                }
            }
            //拆套餐Sku
            selectAll();
            // 如果有已经选择的套餐中包含的SKU，设置数量
            addSelectedSkus();
            // 选择第一个分类
            cateIndex = 0;
        }
    }

    //设置套餐中可以选择的SKU的数量限制
    private void addSelectedSkus() {
        // Each preselected SKU is applied across all categories; with none set, the counts stay as
        // loaded.
        if (selectedSkus != null && selectedSkus.size() > 0) {
            for (ComboSkuTO comboSkuTO : selectedSkus) {
                applyComboSku(comboSkuTO);
            }
        }
    }

    //拆套餐Sku
    public void selectAll() {
        // A new AllDishListBean is built rather than editing in place: each category is copied
        // through a Parcel and gets a fresh SPU list, and allDish is swapped only at the end.
        AllDishListBean newList = new AllDishListBean();
        newList.dishCateList = new ArrayList<>();
        for (DishCateBean cate : allDish.dishCateList) {
            // The iterator runs over the original category's SPUs, so the split reads the source
            // while filling the copy.
            Iterator<DishSpuBean> spuIterator = cate.dishSpuList.iterator();
            DishCateBean newCate = copyCateBean(cate);
            newCate.dishSpuList = new ArrayList<>();
            addSplitSpus(spuIterator, newCate);
            newList.dishCateList.add(newCate);
        }
        allDish = newList;
    }

    private void addSplitSpus(Iterator<DishSpuBean> spuIterator, DishCateBean newCate) {
        while (spuIterator.hasNext()) {
            DishSpuBean spu = spuIterator.next();
            // SPUs with zero or one SKU are kept as the same object; an SPU with SKUs A and B
            // becomes two copied SPUs, one holding only A and one holding only B.
            if (spu.dishSkuList == null || spu.dishSkuList.size() <= 1) {
                newCate.dishSpuList.add(spu);
            } else {
                for (DishSkuBean sku : spu.dishSkuList) {
                    DishSpuBean newSpu = copySpuBean(spu);
                    newSpu.dishSkuList = new ArrayList<>();
                    newSpu.dishSkuList.add(sku);
                    newCate.dishSpuList.add(newSpu);
                }
            }
        }
    }

    //深拷贝分类
    private DishCateBean copyCateBean(DishCateBean src) {
        // Writing to a Parcel and reading back from position 0 produces a new object with the same
        // content; the Parcel is recycled after reading.
        Parcel source = Parcel.obtain();
        source.writeParcelable(src, 0);
        source.setDataPosition(0);
        DishCateBean dishCate = source.readParcelable(DishCateBean.class.getClassLoader());
        source.recycle();
        return dishCate;
    }

    //深拷贝SPU
    public DishSpuBean copySpuBean(DishSpuBean src) {
        Parcel source = Parcel.obtain();
        source.writeParcelable(src, 0);
        source.setDataPosition(0);
        // Same Parcel round trip as copyCateBean, used for each SKU of a split SPU.
        return source.readParcelable(DishSpuBean.class.getClassLoader());
    }

    //刷新菜品列表
    public void clearSelection() {
        // Only asks the adapter to redraw; the amounts and limits held in allDish stay as they
        // are.
        dishAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The category subscription lasts until the fragment is destroyed, not just until its view
        // is.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    public void setSelectedSkus(List<ComboSkuTO> selectedSkus) {
        this.selectedSkus = selectedSkus;
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    public AllDishListBean getDishList() {
        return allDish;
    }

    private void applyComboSku(ComboSkuTO comboSkuTO) {
        // Requires dishCateList to be non-null whenever allDish is set.
        if (allDish != null && allDish.dishCateList.size() > 0) {
            for (DishCateBean dishCateBean : allDish.dishCateList) {
                applyComboSkuToSpus(dishCateBean, comboSkuTO);
            }
        }
    }

    public void applyComboSkuToSpus(DishCateBean dishCateBean, ComboSkuTO comboSkuTO) {
        // Matches each SPU by its first SKU id, which after splitting is its only SKU; within one
        // category only the first match is updated, and then the loop stops.
        for (DishSpuBean spuBean : dishCateBean.dishSpuList) {
            if (spuBean.dishSkuList != null && spuBean.dishSkuList.size() > 0) {
                DishSkuBean dishSkuBean = spuBean.dishSkuList.get(0);
                if (dishSkuBean.id == comboSkuTO.skuId) {
                    spuBean.amount = comboSkuTO.amount;
                    spuBean.limit = comboSkuTO.limit;
                    spuBean.comboPrice = comboSkuTO.comboPrice;
                    break;
                }
            }
        }
    }

}
