/*
 * Base for two-pane dish lists, with a vertical category list on the left and the dishes or combos
 * of the current category on the right. The presenter delivers categories to showCategories, which
 * filters them, picks and validates the current index, and creates the adapters on the first load.
 * Later loads only refresh the adapters, and each load stores the first dish and combo categories
 * as defaults. Switching categories through the left adapter updates the index and rebinds the
 * right list. Subclasses supply both adapters and may override filtering, the per-category
 * callback and auto-loading.
 */
package com.meituan.sankuai.erpboss.modules.dish.view.dishlist;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.dish.adapter.base.BaseDishListCateAdapter;
import com.meituan.sankuai.erpboss.modules.dish.adapter.base.BaseDishListItemAdapter;
import com.meituan.sankuai.erpboss.modules.dish.bean.assort.DishCateV2TO;
import com.meituan.sankuai.erpboss.modules.dish.bean.combo.ComboTO;
import com.meituan.sankuai.erpboss.modules.dish.bean.DishItemInfo;
import com.meituan.sankuai.erpboss.modules.dish.bean.dish.DishSpuV2TO;
import com.meituan.sankuai.erpboss.modules.dish.helper.PersonPreferences;
import com.meituan.sankuai.erpboss.mvpbase.BaseStateFragment;

import java.util.List;

import unnamed.CollectionUtils;
import unnamed.DishCateListPresenter;
import unnamed.DishCategoryContracts;

public abstract class BaseDishListFragmentV2 extends BaseStateFragment<DishCategoryContracts.DishCategoryPresenter> implements DishCategoryContracts.DishCategoryView, BaseDishListCateAdapter.SwitchCategoryListener {

    // 垂直方向的分类列表
    @BindView(R.id.rvDishCategories)
    RecyclerView rvDishCategories;

    // 菜品列表
    @BindView(R.id.rvDishesList)
    protected RecyclerView rvDishesList;

    // 当前分类数量
    @BindView(R.id.tvCurrentCategory)
    protected TextView tvCurrentCategory;

    // 当前分类无菜品提示
    @BindView(R.id.tvEmptyDishTips)
    protected TextView tvEmptyDishTips;

    // 整理菜品
    @BindView(R.id.tvSort)
    protected TextView tvSort;

    @BindView(R.id.btn_dog_ear_select)
    LinearLayout llTitleContainer;

    @BindView(R.id.ll_dishes_container)
    RelativeLayout llDishesContainer;

    /**
     * initView only ever makes this visible, in sort mode; otherwise it keeps its layout
     * visibility.
     */
    @BindView(R.id.tv_bottom_save)
    View tvBottomSave;

    // 当前所选择的分类
    private int currentCategoryIndex;

    // 菜品分类列表（信息除了分类信息还包含这个分类下的菜品信息）
    protected List<DishCateV2TO> categories;

    // 分类左侧列表
    protected BaseDishListCateAdapter cateAdapter;

    // 分类菜品 adapter
    protected BaseDishListItemAdapter itemAdapter;

    // 初始化加载的分类id
    protected int initialCategoryId;

    //初始化加载的菜品或套餐id
    private int initialDishOrComboId = -1;


    //最近一次加载数据hash（可能会重新加载菜品分类数据，若和以前的hash不一样要刷新）
    protected int categoriesHash;

    // 是否整理菜品模式
    private boolean isSortMode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments give the starting category index (0 when absent), a category id and a dish or
        // combo id to open at (both -1 when absent), and whether sort mode is on.
        final Bundle bundle = getArguments();
        if (bundle != null) {
            currentCategoryIndex = bundle.getInt("cateIndex");
            initialCategoryId = bundle.getInt("cateId", -1);
            initialDishOrComboId = bundle.getInt("dishOrComboId", -1);
            isSortMode = bundle.getBoolean("INTENT_KEY_IS_SORT_FRAGMENT", false);
        }
    }

    @Override
    protected void initView(View layout) {
        tvSort.setVisibility(View.GONE);
        if (isSortMode) {
            tvBottomSave.setVisibility(View.VISIBLE);
        }

        final LinearLayoutManager manager1 = new LinearLayoutManager(getContext());
        manager1.setOrientation(LinearLayoutManager.VERTICAL);
        rvDishCategories.setLayoutManager(manager1);

        final LinearLayoutManager manager2 = new LinearLayoutManager(getContext());
        manager2.setOrientation(LinearLayoutManager.VERTICAL);
        rvDishesList.setLayoutManager(manager2);

        useDefaultState(() -> loadData());

        // Order matters: the presenter is set before the first loadData, because loadData calls
        // getPresenter(). The same loadData is also registered above as the retry action of the
        // default state views.
        setPresenter(new DishCateListPresenter(this));
        loadData();
    }

    /**
     * The first argument is always true; the second comes from shouldAutoLoad, which returns false
     * unless a subclass overrides it.
     */
    protected void loadData() {
        getPresenter().loadDishCategories(true, shouldAutoLoad());
    }

    /**
     * Stores the received list, then returns without touching any view if it is empty. The
     * recorded hash is taken from the received list after any appended entry, for
     * categoriesChanged to compare later.
     */
    @Override
    public void showCategories(final List<DishCateV2TO> categories) {
        this.categories = categories;
        if (!hasCategories()) {
            return;
        }

        // Only the home list subclass appends an extra last entry with id 0 and isLastOne set. It
        // goes into the received list itself, so filterCategories sees it as well.
        if (this instanceof DishHomeListFragmentV2) {
            DishCateV2TO bit = new DishCateV2TO();
            bit.id = 0;
            bit.name = "添加分类";
            bit.isLastOne = true;
            this.categories.add(bit);
        }

        //先对分类数据做一次定制
        this.categories = filterCategories(categories);

        // This lookup runs on the filtered list; when the id is not found there, the index taken
        // from the arguments stays.
        if (initialCategoryId != -1) {
            //如果设置了默认的跳转
            int index = indexOfCategory(initialCategoryId);
            if (index != -1) {
                setCurrentCategoryIndex(index);
            }
        }

        //保存最近一次加载数据的hash
        categoriesHash = categories.hashCode();

        //让currentCategoryIndex合法
        if (resolveCategoryIndex() == -1) {
            // With an empty list or a negative index, neither adapter is created or refreshed and
            // no defaults are saved.
            return;
        }


        //显示Category列表
        if (cateAdapter != null && rvDishCategories.getAdapter() != null) {
            //adapter 已经存在，只重新设置数据
            refreshCategoryList();
        } else {
            // First load: the left adapter is built from the filtered list, and this fragment
            // becomes its switch listener so taps reach onCategorySwitch.
            cateAdapter = createCateAdapter(this.categories);
            cateAdapter.setSwitchCategoryListener(this);
            rvDishCategories.setAdapter(cateAdapter);
        }

        //显示Category的详情
        if (itemAdapter != null && rvDishesList.getAdapter() != null) {
            //adapter 已经存在，加载当前分类的详情即可
            isParentVisible();
        } else {
            // currentCategoryIndex was validated against the filtered list above.
            DishCateV2TO cateV2TO = this.categories.get(currentCategoryIndex);
            showCategory(cateV2TO);

            // Scrolling to a given dish on first load needs both a target category and a target
            // dish. The dish is searched in the current category, and a -1 result scrolls nowhere.
            if (initialCategoryId != -1 && initialDishOrComboId != -1) {
                //如果设置了默认的跳转
                int index = indexOfDish(this.categories.get(currentCategoryIndex), initialDishOrComboId);
                scrollToDish(index);
            }
        }

        //保存默认分类
        saveDefaultCategoryIds();
    }

    /**
     * Normalises the stored index and returns it. A negative index or an empty list yields -1,
     * which is also stored, and an index past the end resets to 0; for example, 5 with three
     * categories becomes 0.
     */
    private int resolveCategoryIndex() {
        //让currentCategoryIndex合法
        if (currentCategoryIndex < 0 || CollectionUtils.isEmpty(categories)) {
            currentCategoryIndex = -1;
            return currentCategoryIndex;
        }
        if (currentCategoryIndex >= categories.size()) {
            currentCategoryIndex = 0;
        }
        return currentCategoryIndex;
    }

    /**
     * For each type, only the first category of that type in list order is stored. If a type is
     * absent, its stored values are left as they were.
     */
    private void saveDefaultCategoryIds() {
        if (CollectionUtils.isEmpty(categories)) return;
        //遍历category，依次缓存按单品默认分类和套餐默认分类
        for (DishCateV2TO category : categories) {
            if (category.type == 1) {
                PersonPreferences.putPersonInt("default_single_dish_category_id",
                        category.getId());
                PersonPreferences.putPersonString("default_single_dish_category_name",
                        category.getName());
                break;
            }
        }
        for (DishCateV2TO category : categories) {
            if (category.type == 2) {
                PersonPreferences.putPersonInt("default_combo_dish_category_id",
                        category.getId());
                PersonPreferences.putPersonString("default_combo_dish_category_name",
                        category.getName());
                break;
            }
        }
    }

    /**
     * Type 2 categories show their combos, and any other type shows its dishes. The header is
     * updated after itemAdapter is assigned because it reads the new adapter's item count.
     */
    protected void showCategory(final DishCateV2TO cateV2TO) {
        itemAdapter = createItemAdapter(cateV2TO.type == 2 ? cateV2TO.combos : cateV2TO.dishSpus);
        updateCategoryHeader(cateV2TO);
        rvDishesList.setAdapter(itemAdapter);
    }

    /**
     * 切换分类
     */
    @Override
    public void onCategorySwitch(final int newCateIndex) {
        if (!hasCategories()) {
            return;
        }
        // The new index is not checked here; isParentVisible validates it and falls back to 0 when
        // it is past the end.
        currentCategoryIndex = newCateIndex;

        //刷新右侧列表
        isParentVisible();
    }

    /**
     * 刷新分类列表状态
     */
    protected void refreshCategoryList() {
        // Needs cateAdapter to exist; showCategories calls this only when the adapter is already
        // set and attached.
        if (!hasCategories() || resolveCategoryIndex() == -1) return;

        cateAdapter.replaceData(categories);

        //切换到currentCategoryIndex标识的分类
        cateAdapter.changePosition(currentCategoryIndex);
    }

    /**
     * 刷新分类菜品列表及头部
     */
    protected void isParentVisible() {
        // Rebinds the existing itemAdapter with the current category's items, updates the header,
        // notifies subclasses, then retries the pending scroll to the initial dish or combo. It
        // needs itemAdapter to have been created by showCategory first.
        if (!hasCategories() || resolveCategoryIndex() == -1) return;

        DishCateV2TO category = categories.get(currentCategoryIndex);
        itemAdapter.setNewData(category.type == 2 ? category.combos : category.dishSpus);

        // 更新分类头部
        updateCategoryHeader(category);

        // 子类回调
        onCategoryBound(category);

        // 滚动到指定菜品
        int index = indexOfDish(category, initialDishOrComboId);
        scrollToDish(index);
    }

    protected void scrollToDish(int index) {
        // Scrolls only when the index lies within the adapter and no layout pass is running. After
        // a scroll the initial id is reset to -1, so later rebinds do not jump back.
        if (index >= 0 && rvDishesList != null && itemAdapter != null && !rvDishesList.isComputingLayout() && index < itemAdapter.getItemCount()) {
            rvDishesList.scrollToPosition(index);
            initialDishOrComboId = -1;
        }
    }

    /**
     * 分类头部
     */
    protected void updateCategoryHeader(DishCateV2TO category) {
        // The count uses dishes and falls back to combos, so a category named Soups with 12 dishes
        // shows "Soups (12个)". The empty tip follows the adapter's item count, not this number.
        String name = !TextUtils.isEmpty(category.name) ? category.name : "";
        int skuCount = 0;
        if (!CollectionUtils.isEmpty(category.dishSpus)) {
            skuCount = category.dishSpus.size();
        } else if (!CollectionUtils.isEmpty(category.combos)) {
            skuCount = category.combos.size();
        }
        tvCurrentCategory.setText(String.format("%s (%d个)", name, skuCount));
        tvEmptyDishTips.setVisibility(itemAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * 是否有分类
     */
    public boolean hasCategories() {
        return (categories != null && categories.size() > 0);
    }

    public int getCurrentCategoryIndex() {
        return currentCategoryIndex;
    }

    public int getCurrentCategoryId() {
        // Returns 0 when there are no categories or the index is negative or past the end.
        if (categories != null && currentCategoryIndex >= 0 && categories.size() > currentCategoryIndex) {
            return categories.get(currentCategoryIndex).id;
        } else {
            return 0;
        }
    }

    public DishCateV2TO getCurrentCategory() {
        // Besides reading, this may change the stored index through resolveCategoryIndex, for
        // example to 0 when it was past the end.
        if (categories == null || resolveCategoryIndex() == -1) {
            return null;
        }

        return categories.get(currentCategoryIndex);
    }

    protected DishCateV2TO getCategoryAt(int index) {
        // Only -1 is mapped to null; any other index must lie within the list.
        if (categories == null || index == -1) {
            return null;
        }

        return categories.get(index);
    }

    public void setCurrentCategoryIndex(int currentCategoryIndex) {
        this.currentCategoryIndex = currentCategoryIndex;
    }

    public List<DishCateV2TO> getCategories() {
        return categories;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 最新分类数据和旧的分类数据是否不同
     */
    public boolean categoriesChanged() {
        // Compares list hash codes, so the result depends on the elements' hashCode; it is false
        // when categories is null.
        return categories != null && categories.hashCode() != categoriesHash;
    }

    /**
     * 查找一个菜品分类在列表中的位置
     *
     * @param categoryId 菜单分类
     * @return 如果没找到返回 -1
     */
    public int indexOfCategory(int categoryId) {
        // Linear search by id in the current, filtered list; an id of -1 or an empty list gives -1
        // at once.
        if (categoryId == -1 || !hasCategories()) {
            return -1;
        }

        int count = categories.size();
        for (int i = 0; i < count; ++i) {
            if (categories.get(i).id == categoryId) {
                return i;
            }
        }

        return -1;
    }

    /**
     * 从某个分类中查找菜品或套餐
     *
     * @param category      分类
     * @param dishOrComboId 菜品或套餐id
     * @return 如果没找到返回 -1
     */
    protected int indexOfDish(DishCateV2TO category, int dishOrComboId) {
        // Type 1 searches dishes and every other type searches combos. Items with a null id are
        // skipped, and the returned position is within that list.
        if (dishOrComboId == -1 || category == null) {
            return -1;
        }

        if (category.type == 1) {
            List<DishSpuV2TO> dishSpuList = category.dishSpus;
            if (!CollectionUtils.isEmpty(dishSpuList)) {
                for (int i = 0; i < category.dishSpus.size(); i++) {
                    if (dishSpuList.get(i).id != null && dishSpuList.get(i).id == dishOrComboId) {
                        return i;
                    }
                }
            }
        } else {
            List<ComboTO> combos = category.combos;
            if (!CollectionUtils.isEmpty(combos)) {
                for (int i = 0; i < category.combos.size(); i++) {
                    if (combos.get(i).id != null && combos.get(i).id == dishOrComboId) {
                        return i;
                    }
                }
            }

        }
        return -1;
    }

    public void setInitialDishOrComboId(int initialDishOrComboId) {
        this.initialDishOrComboId = initialDishOrComboId;
    }

    ///////////////////////////////////////////
    // children override
    ///////////////////////////////////////////

    /**
     * 过滤分类数据
     */
    public List<DishCateV2TO> filterCategories(final List<DishCateV2TO> categories) {
        // By default the list is returned unchanged; whatever is returned becomes the list that
        // every index in this class refers to.
        return categories;
    }

    /**
     * 创建左侧分类列表 adapter
     */
    public abstract BaseDishListCateAdapter createCateAdapter(final List<DishCateV2TO> categories);

    /**
     * 创建右侧菜品列表 adapter
     */
    public abstract BaseDishListItemAdapter createItemAdapter(final List<? extends DishItemInfo> dishes);

    /**
     * 分类数据绑定回调
     */
    public void onCategoryBound(DishCateV2TO category) {
    }

    public boolean shouldAutoLoad() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.boss_fragment_dish_list;
    }
}
