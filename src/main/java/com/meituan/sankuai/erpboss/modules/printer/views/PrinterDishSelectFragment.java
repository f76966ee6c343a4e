/*
 * Adds selection to the base dish list: it works on a copy of the loaded dishes with the host's
 * ids marked, showing categories through DishCateChooseAdapter and one category's dishes through
 * DishSpuChooseAdapter. Selection lives in each DishSpuBean's isSelected flag, so the whole-list
 * selectAll, clearSelection, getSelectedIds and isAllSelected walk every category, while the
 * per-category text toggles only the adapter's dishes. Category changes arrive as CountBinderBean
 * events that set cateIndex and refresh. setSelectedDishList has to be called before onCreate, and
 * whole-list changes are passed to the OnSelectAllListener.
 */
package com.meituan.sankuai.erpboss.modules.printer.views;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.adapter.DishBaseAdapter;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.adapter.DishCateBaseAdapter;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.DishCateBean;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.DishSpuBean;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.view.BaseDishListFragment;
import com.meituan.sankuai.erpboss.modules.printer.PrinterDataManager;
import com.meituan.sankuai.erpboss.modules.printer.adapter.DishCateChooseAdapter;
import com.meituan.sankuai.erpboss.modules.printer.adapter.DishSpuChooseAdapter;

import java.util.ArrayList;
import java.util.List;

import unnamed.CountBinderBean;
import unnamed.Logger2;
import unnamed.EventBus;

public class PrinterDishSelectFragment extends BaseDishListFragment
    implements DishSpuChooseAdapter.OnSpuSelectListener, Selectable {

  @BindView(R.id.select_all_dish)
  TextView mCategoryDishSelectAllText;

  /**
   * Created in createDishAdapter for the first category; refreshSelectAllText and the category
   * text's click handler both use it.
   */
  private DishSpuChooseAdapter dishAdapter3;

  private OnSelectAllListener selectAllListener;
  private List<Integer> selectedDishList;

  /**
   * Holds every EventBus subscription from bindListeners so onDestroy can release them.
   */
  private List<rx.Subscription> subscriptions = new ArrayList<>();

  /**
   * Builds the fragment through its no-argument constructor; on failure it logs and returns null,
   * and the cast to T is unchecked.
   */
  public static <T extends BaseDishListFragment> T createFragment3(Class<T> clazz) {
    BaseDishListFragment fragment = null;
    try {
      fragment = clazz.newInstance();
    } catch (Exception e) {
      Logger2.e(e);
    }
    return (T) fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Works on its own copy of the loaded dishes, with the ids the activity set marked selected.
    setAllDish(PrinterDataManager.INSTANCE.copyDishList(selectedDishList));
  }

  public void setSelectedDishList(List<Integer> selectedDishList) {
    // Must be called before onCreate, which copies the dishes with these ids marked; a null list
    // is passed on as is.
    this.selectedDishList = selectedDishList;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.boss_printer_fragment_dish_list, null);
    ButterKnife.bind(this, view);
    return view;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    bindListeners();
    // Sends the starting whole-list state once the view exists, so the host's button label matches
    // the seeded picks.
    if (selectAllListener != null) {
      selectAllListener.onSelectAll(isAllSelected());
    }
    refreshSelectAllText();
  }

  private void bindListeners() {
    subscriptions.add(EventBus.getInstance().observe(CountBinderBean.class).subscribe(countBinderBean -> {
      // The event's count becomes the current category index, then the list and the category text
      // are refreshed.
      cateIndex = countBinderBean.count;
      refreshCurrentCategory();
      refreshSelectAllText();
    }));

    mCategoryDishSelectAllText.setOnClickListener(v -> {
      // Toggles only the dishes of the adapter's current category, not the whole list.
      if (dishAdapter3.isAllSelected()) {
        dishAdapter3.deselectAll();
      } else {
        dishAdapter3.selectAll();
      }
    });
  }

  @Override
  public DishCateBaseAdapter createCategoryAdapter() {
    // With no data loaded the adapter gets null categories; the 0 is the starting category
    // position.
    List<DishCateBean> categories = allDish != null ? allDish.dishCateList : null;
    return new DishCateChooseAdapter(categories, 0);
  }

  @Override
  public DishBaseAdapter createDishAdapter() {
    // Starts on the first category, or null when there are no categories.
    DishCateBean tunnel = (allDish != null && allDish.dishCateList != null && allDish.dishCateList.size() > 0) ? allDish.dishCateList.get(0) : null;
    dishAdapter3 = new DishSpuChooseAdapter(tunnel, this);
    return dishAdapter3;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Every EventBus subscription made in bindListeners is released here, so a destroyed fragment
    // gets no more events.
    for (rx.Subscription subscription : subscriptions) {
      if (subscription != null && !subscription.isUnsubscribed()) {
        subscription.unsubscribe();
      }
    }
  }

  public void setSelectAllListener(OnSelectAllListener selectAllListener) {
    this.selectAllListener = selectAllListener;
  }

  @Override
  public void selectAll() {
    // Marks every dish in every category, not just the shown one, then refreshes and reports true;
    // with no data nothing changes and nothing is reported.
    if (allDish != null && allDish.dishCateList != null) {
      for (DishCateBean cate : allDish.dishCateList) {
        if (cate.dishSpuList != null) {
          for (DishSpuBean spu : cate.dishSpuList) {
            spu.isSelected = true;
          }
        }
      }
      refreshCurrentCategory();
      if (selectAllListener != null) {
        selectAllListener.onSelectAll(true);
      }
    }
  }

  @Override
  public void clearSelection() {
    if (allDish != null && allDish.dishCateList != null) {
      for (DishCateBean cate : allDish.dishCateList) {
        if (cate.dishSpuList != null) {
          for (DishSpuBean spu : cate.dishSpuList) {
            spu.isSelected = false;
          }
        }
      }
      refreshCurrentCategory();
      if (selectAllListener != null) {
        selectAllListener.onSelectAll(false);
      }
    }
  }

  @Override
  public ArrayList<Integer> getSelectedIds() {
    // Ids come in category order, then dish order; a dish listed in two categories would be added
    // twice.
    ArrayList<Integer> ids = new ArrayList<>();
    if (allDish != null && allDish.dishCateList != null) {
      // Locks allDish, the same lock isAllSelected takes, while the categories are walked.
      synchronized (allDish) {
        for (DishCateBean cate : allDish.dishCateList) {
          if (cate.dishSpuList != null) {
            for (DishSpuBean spu : cate.dishSpuList) {
              if (spu.isSelected) {
                ids.add(spu.id);
              }
            }
          }
        }
      }
    }
    return ids;
  }

  @Override
  public boolean isAllSelected() {
    if (allDish != null && allDish.dishCateList != null) {
      synchronized (allDish) {
        // Stops at the first unselected dish and skips categories with no dish list; e.g.
        // categories A (all selected) and B (one unselected) give false. No data, or no dishes at
        // all, gives true.
        boolean allSelected = true;
        for (DishCateBean cate : allDish.dishCateList) {
          if (cate.dishSpuList != null) {
            for (DishSpuBean spu : cate.dishSpuList) {
              if (!spu.isSelected) {
                allSelected = false;
                break;
              }
            }
            if (!allSelected) {
              break;
            }
          }
        }
        return allSelected;
      }
    } else {
      return true;
    }
  }

  @Override
  public int getSelectedCount() {
    // Returns PrinterDataManager's getAllDishSize for allDish instead of counting isSelected
    // flags.
    return PrinterDataManager.INSTANCE.getAllDishSize(allDish);
  }

  private void refreshSelectAllText() {
    mCategoryDishSelectAllText.setText(dishAdapter3.isAllSelected() ? R.string.deselect_all : R.string.select_all);
  }

  @Override
  public void onSelectAllChanged(boolean isAllSelected) {
    // The label follows the adapter's per-category flag, while the host gets the whole-list
    // result, so they can differ: a fully selected category shows "deselect all" while the host
    // still shows "select all".
    mCategoryDishSelectAllText.setText(isAllSelected ? R.string.deselect_all : R.string.select_all);
    if (selectAllListener != null) {
      selectAllListener.onSelectAll(isAllSelected());
    }
  }

  @Override
  public void refreshCurrentCategory() {
    // After the base class redraws the category, the text is relabelled for the dishes now shown.
    super.refreshCurrentCategory();
    refreshSelectAllText();
  }

  /**
   * Receives the whole-list select state each time the selection changes as a whole or a
   * category's select-all state changes.
   */
  public interface OnSelectAllListener {
    void onSelectAll(boolean allSelected);
  }
}
