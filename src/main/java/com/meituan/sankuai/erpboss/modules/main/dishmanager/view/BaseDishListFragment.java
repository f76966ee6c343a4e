/*
 * Base fragment that shows a category list and a dish list for the selected category, with
 * subclasses supplying both adapters. createFragment stores DishDataManager's current category
 * index in the arguments, and onCreate reads it back and takes allDish from
 * DishDataManager.getDeepCopy. On recreation, onViewCreated restores both values from the saved
 * state and writes them back into DishDataManager. initViews then builds the category list before
 * the dish list. Later, refreshCurrentCategory brings the header, selection, dish adapter and
 * empty-state text in line with cateIndex.
 */
package com.meituan.sankuai.erpboss.modules.main.dishmanager.view;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meituan.sankuai.cep.component.recyclerviewkit.decoration.DividerItemDecoration;
import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.base.BaseMvpFragment;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.DishDataManager;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.adapter.DishBaseAdapter;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.adapter.DishCateBaseAdapter;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.AllDishListBean;
import com.meituan.sankuai.erpboss.utils.ToastUtils;

import unnamed.Logger2;

public abstract class BaseDishListFragment extends BaseMvpFragment {
    @BindView(R.id.rv_categories)
    public RecyclerView rvCategories;
    @BindView(R.id.rv_dish_list)
    public RecyclerView rvDishesList;
    @BindView(R.id.tv_currentCategory)
    public TextView tvCurrentCategory;
    @BindView(R.id.tv_sort)
    public TextView tvSort;
    @BindView(R.id.tv_empty)
    TextView tvEmptyDishes;

    /**
     * Index into allDish.dishCateList of the category shown; refreshCurrentCategory also writes it
     * to DishDataManager as the current category.
     */
    public int cateIndex;
    public DishBaseAdapter dishAdapter;
    public AllDishListBean allDish;
    public DishCateBaseAdapter categoryAdapter;


    public static <T extends BaseDishListFragment> T createFragment(Class<T> clazz) {
        T fragment = null;
        try {
            // Needs a public no-argument constructor; a failure here is only logged.
            fragment = clazz.newInstance();
        } catch (Exception e) {
            Logger2.e(e);
        }

        Bundle args = new Bundle();
        // Read back under the same key in onCreate.
        args.putInt("cateIndex", DishDataManager.INSTANCE.getCurrentCate());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cateIndex = getArguments().getInt("cateIndex");
        setAllDish(DishDataManager.INSTANCE.getDeepCopy());
    }

    protected void setAllDish(AllDishListBean mAllDish){
        this.allDish = mAllDish;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.boss_fragment_dish_list, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        if (savedInstanceState != null) {
            allDish = savedInstanceState.getParcelable("allDish");
            cateIndex = savedInstanceState.getInt("cateIndex");
            // Writes the restored data back so DishDataManager agrees with this fragment after
            // recreation.
            DishDataManager.INSTANCE.setAllDish(allDish);
            DishDataManager.INSTANCE.setCurrentCate(cateIndex);
        }

        initViews();

        // The header is set only when at least one category exists.
        if (allDish != null && allDish.dishCateList != null && allDish.dishCateList.size() > 0) {
            tvCurrentCategory.setText(allDish.dishCateList.get(cateIndex).name);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The keys match those read back in onViewCreated.
        outState.putParcelable("allDish", allDish);
        outState.putInt("cateIndex", cateIndex);
    }

    protected void initViews() {
        clearSelection();
        selectAll();
    }

    // 子类重写
    public abstract DishCateBaseAdapter createCategoryAdapter();

    public abstract DishBaseAdapter createDishAdapter();

    private void selectAll() {
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rvDishesList.setLayoutManager(manager);
        rvDishesList.addItemDecoration(new DividerItemDecoration(getContext(), null));
        dishAdapter = createDishAdapter();
        rvDishesList.setAdapter(dishAdapter);

        // 空菜品判读
        if (dishAdapter.getItemCount() == 0) {
            tvEmptyDishes.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 初始化分类列表
     */
    private void clearSelection() {
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rvCategories.setLayoutManager(manager);
        rvCategories.addItemDecoration(new DividerItemDecoration(getContext(), null));
        categoryAdapter = createCategoryAdapter();
        rvCategories.setAdapter(categoryAdapter);
        // Scrolls to the category taken from the arguments or the saved state.
        rvCategories.scrollToPosition(cateIndex);
    }

    /**
     * 刷新当前选中
     */
    public void refreshCurrentCategory() {
        // Runs only when cateIndex falls inside a non-empty dishCateList; e.g. with 3 categories,
        // indexes 0 to 2 pass. Otherwise the only effect is hiding the empty text.
        if ((allDish != null) && (allDish.dishCateList != null) && (allDish.dishCateList.size() > 0) && (cateIndex < allDish.dishCateList.size())) {
            // Updates the shared current category first, then the header, scroll position,
            // selection, category data and the dish adapter's category, in that order.
            DishDataManager.INSTANCE.setCurrentCate(cateIndex);
            tvCurrentCategory.setText(allDish.dishCateList.get(cateIndex).name);
            rvCategories.scrollToPosition(cateIndex);
            categoryAdapter.setSelectedPosition(cateIndex);
            categoryAdapter.setCategories(allDish.dishCateList);
            dishAdapter.setCate(allDish.dishCateList.get(cateIndex));
            //分类空列表，无菜品判读
            if (dishAdapter.getItemCount() == 0) {
                tvEmptyDishes.setVisibility(View.VISIBLE);
            } else {
                tvEmptyDishes.setVisibility(View.GONE);
                // The dish list goes back to the top for the new category.
                rvDishesList.scrollToPosition(0);
            }
        } else {
            tvEmptyDishes.setVisibility(View.GONE);
        }
    }

    public boolean hasDishData() {
        // Null or empty data shows a toast, closes the host activity if one is attached, and
        // returns false so callers stop.
        if ((allDish == null) || (allDish.dishCateList == null) || (allDish.dishCateList.size() <= 0)) {
            // 页面数据非法，不进行操作
            ToastUtils.showPageDataInvalid();
            if (getActivity() != null) getActivity().finish();
            return false;
        } else return true;
    }
}
