/*
 * Lists the dishes that have no printer, loaded from PrinterDataManager when the fragment is
 * created, and lets the user tick them one by one, by category or all at once. Selection lives in
 * each DishSpuBean's isSelected flag inside allDish. The fragment's whole-tree methods (selectAll,
 * clearSelection, getSelectedIds, isAllSelected) and the per-category DishSpuChooseAdapter
 * therefore read and write the same objects. Category switches arrive as CountBinderBean events on
 * the EventBus, and their subscriptions are kept until onDestroy. Changes to the select-all state
 * go to an optional SelectAllListener so the host can relabel its own button, while the fragment
 * keeps its in-page select-all text in step.
 */
package com.meituan.sankuai.erpboss.modules.printer.views;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.adapter.DishBaseAdapter;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.adapter.DishCateBaseAdapter;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.AllDishListBean;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.DishCateBean;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.DishSpuBean;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.view.BaseDishListFragment;
import com.meituan.sankuai.erpboss.modules.printer.PrinterDataManager;
import com.meituan.sankuai.erpboss.modules.printer.adapter.DishCateChooseAdapter;
import com.meituan.sankuai.erpboss.modules.printer.adapter.DishSpuChooseAdapter;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import unnamed.CountBinderBean;
import unnamed.EventBus;
import unnamed.Logger2;

public class NoPrinterDishSelectFragment extends BaseDishListFragment implements DishSpuChooseAdapter.OnSpuSelectListener, Selectable {

    /**
     * Holds the EventBus subscriptions opened in bindListeners so that onDestroy can end every one
     * of them.
     */
    private List<Subscription> subscriptions = new ArrayList<>();
    /**
     * The dish adapter built by createDishAdapter. The in-page select-all text both reads and
     * drives it, so bindListeners and updateSelectAllText assume it already exists.
     */
    private DishSpuChooseAdapter adapter;
    /**
     * Optional. While it is null, select-all changes are not reported to any host.
     */
    private SelectAllListener selectAllListener;

    @BindView(R.id.select_all_dish)
    TextView mCategoryDishSelectAllText;

    /**
     * Callback for the host screen, used to relabel the host's own select-all control.
     */
    public interface SelectAllListener {
        void onSelectAll(final boolean isSelected);
    }

    /**
     * Builds the fragment through the class's no-argument constructor. If reflection fails, the
     * error is logged and null is returned instead of throwing.
     */
    public static <T extends BaseDishListFragment> T createFragment2(final Class<T> mClzz) {
        T newFragment = null;
        try {
            newFragment = mClzz.newInstance();

        } catch (final Exception e) {
            Logger2.e(e);
        }
        return newFragment;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // allDish is set here, before any view exists, because both adapter factories and every
        // selection method read from it.
        setAllDish(PrinterDataManager.INSTANCE.copyNoPrinterDishes());
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Inflated with a null parent, so the container's layout params are not applied.
        // ButterKnife then binds the select-all text view from this tree.
        final View view = inflater.inflate(R.layout.boss_printer_fragment_dish_list, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        // The base setup runs first, so listeners attach and selection state is read only after
        // it.
        super.onViewCreated(view, savedInstanceState);
        bindListeners();
        // Reports the state of the dishes as loaded, so the host's button label is right before
        // any click.
        if (selectAllListener != null) {
            selectAllListener.onSelectAll(isAllSelected());
        }
        updateSelectAllText();
    }

    private void bindListeners() {
        // Each CountBinderBean carries a category position. It becomes cateIndex, and then the
        // shown dishes and the select-all text are refreshed for that category.
        final Subscription discountSubscription = EventBus.getDefault().observe(CountBinderBean.class).subscribe(countBean -> {
            cateIndex = countBean.count;
            refreshCurrentCategory();
            updateSelectAllText();
        });
        subscriptions.add(discountSubscription);
        // Toggles only the dishes of the category the adapter currently shows, not the whole tree.
        mCategoryDishSelectAllText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (adapter.isAllSelected()) {
                    adapter.deselectAll();
                } else {
                    adapter.selectAll();
                }
            }
        });
    }

    @Override
    public DishCateBaseAdapter createCategoryAdapter() {
        // Starts at category position 0. A missing allDish gives the adapter a null list.
        final List<DishCateBean> cateBeanList = allDish != null ? allDish.dishCateList : null;
        return new DishCateChooseAdapter(cateBeanList, 0);
    }

    @Override
    public DishBaseAdapter createDishAdapter() {

        // The dish adapter starts on the first category, matching the category adapter's start at
        // 0. With no categories it gets null.
        DishCateBean cateBean = null;
        if (allDish != null && allDish.dishCateList != null && allDish.dishCateList.size() > 0) {
            cateBean = allDish.dishCateList.get(0);
        }
        adapter = new DishSpuChooseAdapter(cateBean, this);
        return adapter;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends each subscription that is still active and skips null or already-ended ones.
        for (final Subscription subscription : subscriptions) {
            if (subscription != null && !subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
        }
    }

    public void setSelectAllListener(final SelectAllListener selectAllListener) {
        this.selectAllListener = selectAllListener;
    }

    /**
     * Sets every dish in every category selected, refreshes the shown category, then reports true.
     * If allDish or its category list is null, nothing happens, and the listener is not called
     * either.
     */
    @Override
    public void selectAll() {
        if (allDish != null && allDish.dishCateList != null) {
            for (final DishCateBean dishCateBean : allDish.dishCateList) {
                if (dishCateBean.dishSpuList != null) {
                    for (final DishSpuBean dishSpuBean : dishCateBean.dishSpuList) {
                        dishSpuBean.isSelected = true;
                    }
                }
            }
            refreshCurrentCategory();
            if (selectAllListener != null) {
                selectAllListener.onSelectAll(true);
            }
        }
    }

    /**
     * Mirror of selectAll: clears every flag, refreshes, and reports false, and it does nothing at
     * all when there is no dish tree.
     */
    @Override
    public void clearSelection() {
        if (allDish != null && allDish.dishCateList != null) {
            for (final DishCateBean dishCateBean : allDish.dishCateList) {
                if (dishCateBean.dishSpuList != null) {
                    for (final DishSpuBean dishSpuBean : dishCateBean.dishSpuList) {
                        dishSpuBean.isSelected = false;
                    }
                }
            }
            refreshCurrentCategory();
            if (selectAllListener != null) {
                selectAllListener.onSelectAll(false);
            }
        }
    }

    /**
     * Gathers the ids of selected dishes in category order, then dish order, while holding the
     * lock on allDish. Categories with a null dish list are skipped, and a missing tree yields an
     * empty list.
     */
    @Override
    public ArrayList<Integer> getSelectedIds() {
        final ArrayList selectedList = new ArrayList<>();
        if (allDish != null && allDish.dishCateList != null) {
            synchronized (allDish) {
                for (final DishCateBean dishCateBean : allDish.dishCateList) {
                    if (dishCateBean.dishSpuList != null) {
                        for (final DishSpuBean dishSpuBean : dishCateBean.dishSpuList) {
                            if (dishSpuBean.isSelected) {
                                selectedList.add(dishSpuBean.id);
                            }
                        }
                    }
                }
            }
        }
        return selectedList;
    }

    /**
     * Returns false at the first unselected dish found. For categories A{x selected, y unselected}
     * and B{z}, it stops at y without checking z. Null dish lists are skipped, and an empty or
     * missing tree counts as all selected.
     */
    @Override
    public boolean isAllSelected() {
        if (allDish != null && allDish.dishCateList != null) {
            synchronized (allDish) {
                for (final DishCateBean dishCateBean : allDish.dishCateList) {
                    if (dishCateBean.dishSpuList != null) {
                        for (final DishSpuBean dishSpuBean : dishCateBean.dishSpuList) {
                            if (!dishSpuBean.isSelected) {
                                return false;
                            }
                        }
                    }
                }
            }
            return true;
        }
        return true;
    }

    /**
     * Delegates to PrinterDataManager.getAllDishSize for the whole allDish tree. The host's
     * select-all button only acts when this is above zero.
     */
    @Override
    public int getSelectedCount() {
        final AllDishListBean allDishListBean = allDish;
        return PrinterDataManager.INSTANCE.getAllDishSize(allDishListBean);
    }

    /**
     * The label follows the adapter's isAllSelected, which covers the category it currently shows.
     */
    private void updateSelectAllText() {
        mCategoryDishSelectAllText.setText(adapter.isAllSelected() ? R.string.deselect_all : R.string.select_all);
    }

    /**
     * The in-page label uses the flag the adapter passes in, while the host is given the
     * fragment's whole-tree isAllSelected().
     */
    @Override
    public void onSelectAllChanged(final boolean isAllSelected) {
        mCategoryDishSelectAllText.setText(isAllSelected ? R.string.deselect_all : R.string.select_all);
        if (selectAllListener != null) {
            selectAllListener.onSelectAll(isAllSelected());
        }
    }

    @Override
    public void refreshCurrentCategory() {
        super.refreshCurrentCategory();
        updateSelectAllText();
    }

}
