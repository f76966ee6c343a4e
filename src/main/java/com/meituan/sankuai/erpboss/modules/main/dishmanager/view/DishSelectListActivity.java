/*
 * Screen for picking dish SKUs for a combo. It hosts a DishSelectListFragment with the dish list,
 * an overlay container that shows a DishSearchListFragment of matching items, and a complete
 * button. Previously chosen combo SKUs and the selection mode come in through the launch intent
 * and are handed to the fragment before it is attached. On completion, each SPU with a non-zero
 * amount or limit becomes a ComboSkuTO. The resulting list is set as the activity result and
 * posted on the event bus, and then the screen closes.
 */
package com.meituan.sankuai.erpboss.modules.main.dishmanager.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.base.BaseMvpActivity;
import com.meituan.sankuai.erpboss.modules.dish.view.DishSearchView;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.DishDataManager;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.AllDishListBean;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.DishCateBean;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.DishSkuBean;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.DishSpuBean;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.dish.ComboSkuTO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.ComboSkuListHolder;
import unnamed.EventBus;

public class DishSelectListActivity extends BaseMvpActivity {

    /**
     * Extra key for the combo SKU list, used both for the launch input and for the result built in
     * confirmSelect.
     */
    public static final String COMBO_SKU_SELECT_PARAM = "wai_mai_model_select";
    public static final String IS_SELECT_COMBO_SKU = "combo_sku_select_type_param";
    private boolean isComboSelectSku;
    @BindView(R.id.searchView)
    DishSearchView searchView;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.flSearchContainer)
    FrameLayout flSearchContainer;
    @BindView(R.id.etSearch)
    EditText etSearch;
    @BindView(R.id.tv_select_complete)
    View tvSelectComplete;
    private DishSelectListFragment dishSelectFragment;
    private List<ComboSkuTO> comboSkuTOs; //选择的套餐SKU
    private DishSearchListFragment searchFragment;

    public static void launch(Context context, boolean isSelectComboSku, List<ComboSkuTO> skuTOs) {
        Intent intent = new Intent();
        intent.setClass(context, DishSelectListActivity.class);

        // The list travels as Serializable, so the given List implementation must be serializable,
        // such as ArrayList.
        intent.putExtra(COMBO_SKU_SELECT_PARAM, (Serializable) skuTOs);
        intent.putExtra(IS_SELECT_COMBO_SKU, isSelectComboSku);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        initContentView(R.layout.boss_activity_dish_select, true);

        initToolbar();
        initViews();
        // The fragment is created before initData, so the selection mode and preselected SKUs are
        // set on it before the transaction below attaches it.
        dishSelectFragment = BaseDishListFragment.createFragment(DishSelectListFragment.class);
        initData();
        // commitNowAllowingStateLoss runs the transaction synchronously instead of queuing it.
        getSupportFragmentManager().beginTransaction().replace(R.id.flContainer, dishSelectFragment).commitNowAllowingStateLoss();
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            comboSkuTOs = (List<ComboSkuTO>) intent.getSerializableExtra(COMBO_SKU_SELECT_PARAM);
            isComboSelectSku = intent.getBooleanExtra(IS_SELECT_COMBO_SKU, false);
            dishSelectFragment.setSelectMode(isComboSelectSku);
            // Preselected SKUs are only handed over when the list is non-empty; the fragment
            // applies them while preparing its data.
            if (comboSkuTOs != null && comboSkuTOs.size() > 0) {
                dishSelectFragment.setSelectedSkus(comboSkuTOs);
            }
        }
    }

    private void initViews() {
        initSearchView();
    }

    private void initToolbar() {
        showBackButton();
        setToolbarTitle(R.string.sing_select_sku);

        setToolbarBackgroundNew(R.color.toolbar_background);
        setToolbarTitleColorNew(R.color.toolbar_title_color);
        setRightViewTextColor(R.color.toolbar_right_text_color);
        setToolbarTitleSize(18);
        setRightViewTextSize(15);
    }

    private void initSearchView() {
        searchView.setSearchListener(new DishSearchView.SearchCallback() {
            @Override
            public void onSearch(String query) {
                getSearchDishesSuccess(query);
            }

            @Override
            public void onTextChanged(String newText) {
            }

            @Override
            public void onCancel() {
                // 清空过滤结果，销毁Fragment
                updateSubSelectList();
                // updateSubSelectList only redraws the main list; cleanSearchView then clears the
                // text, hides the overlay and removes the search fragment.
                cleanSearchView();
            }

            @Override
            public void onFocusChanged(boolean hasFocus) {
                // On focus, the overlay container is shown, and a tap on it drops focus and hides
                // it again; losing focus goes through cleanSearchView instead.
                if (hasFocus) {
                    flSearchContainer.setVisibility(View.VISIBLE);
                    flSearchContainer.setOnClickListener(v -> {
                        searchView.clearFocus();
                        flSearchContainer.setVisibility(View.GONE);
                    });
                } else {
                    cleanSearchView();
                }
            }
        });
    }

    private void cleanSearchView() {
        searchView.clearText();
        flSearchContainer.setVisibility(View.GONE);
        // Only a search that has run leaves a fragment to remove; the field keeps pointing to it
        // until the next search replaces it.
        if (searchFragment != null) {
            getSupportFragmentManager().beginTransaction().remove(searchFragment).commitNowAllowingStateLoss();
        }
    }

    /**
     * Runs the search locally: it filters the fragment's current dish list by keyword and shows
     * the matches with search type 0, the selection adapter. Nothing happens when the dish list is
     * missing or has no categories.
     */
    public void getSearchDishesSuccess(String keyword) {
        AllDishListBean allDishListBean = dishSelectFragment.getDishList();
        if (allDishListBean != null && allDishListBean.dishCateList != null && allDishListBean.dishCateList.size() > 0) {
            searchFragment = (DishSearchListFragment) DishSearchListFragment.newInstance(keyword, 0,
                    DishDataManager.INSTANCE.getSearchList(allDishListBean, keyword).dishSpuList);
            searchFragment.setSelectMode(isComboSelectSku);
            flSearchContainer.setVisibility(View.VISIBLE);
            // The tap-to-hide listener set on focus is removed, so tapping the results area no
            // longer closes the overlay.
            flSearchContainer.setOnClickListener(null);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.flSearchContainer, searchFragment)
                    .commitNowAllowingStateLoss();
        }
    }

    @OnClick({R.id.tv_select_complete})
    public void onClick(View view) {
        if (view.getId() == R.id.tv_select_complete) {
            confirmSelect();
        }
    }

    private void confirmSelect() {
        AllDishListBean allDishListBean = dishSelectFragment.getDishList();
        // With no categories loaded, nothing is returned and the screen stays open.
        if (allDishListBean != null && allDishListBean.dishCateList != null && allDishListBean.dishCateList.size() > 0) {
            //计算已经选择的数量，
            comboSkuTOs = new ArrayList<>();
            // The incoming preselection is discarded and rebuilt from the amounts and limits now
            // held in the fragment's list.
            SpuSkuToComboSku(allDishListBean);
            Intent intent = new Intent();
            intent.putExtra(COMBO_SKU_SELECT_PARAM, (Serializable) comboSkuTOs);
            // The same list goes out both as the activity result with code 4368 and as a
            // ComboSkuListHolder event on the bus.
            setResult(4368, intent);
            EventBus.getInstance().post(new ComboSkuListHolder(comboSkuTOs));
            finish();
        }
    }
    //SPU转换成SKU


    private void SpuSkuToComboSku(AllDishListBean allDishListBean) {
        // Walks every SPU of every category; the fragment has already split multi-SKU SPUs into
        // one SPU per SKU, so taking the first SKU of each gives one entry per chosen SKU.
        Iterator<DishCateBean> cateIterator = allDishListBean.dishCateList.iterator();
        while (cateIterator.hasNext()) {
            DishCateBean dishCateBean = cateIterator.next();
            List<DishSpuBean> spuBeans = dishCateBean.dishSpuList;
            Iterator<DishSpuBean> spuIterator = spuBeans.iterator();
            while (spuIterator.hasNext()) {
                DishSpuBean dishSpuBean = spuIterator.next();
                // An SPU is kept if either value is set; for example, amount 0 with limit 2 still
                // produces an entry.
                if (dishSpuBean.amount > 0 || dishSpuBean.limit > 0) {
                    ComboSkuTO comboSkuTO = new ComboSkuTO();
                    comboSkuTO.name = dishSpuBean.name;
                    comboSkuTO.comboPrice = dishSpuBean.comboPrice;
                    comboSkuTO.amount = dishSpuBean.amount;
                    comboSkuTO.limit = dishSpuBean.limit;
                    List<DishSkuBean> dishSkuBeans = dishSpuBean.dishSkuList;
                    // An SPU with no SKUs still produces an entry, but its sku id, specs and
                    // origin price are left unset.
                    if (dishSkuBeans != null && dishSkuBeans.size() > 0) {
                        DishSkuBean dishSkuBean = dishSkuBeans.get(0);
                        comboSkuTO.skuId = dishSkuBean.id;
                        comboSkuTO.specs = dishSkuBean.specs;
                        comboSkuTO.originPrice = dishSkuBean.price;
                    }
                    comboSkuTOs.add(comboSkuTO);
                }
            }
        }
    }

    /**
     * Called when a search is cancelled; clearSelection only redraws the fragment's list and does
     * not reset amounts.
     */
    public void updateSubSelectList() {
        if (dishSelectFragment != null) {
            dishSelectFragment.clearSelection();
        }
    }

    /**
     * Returns null only before the fragment has been created.
     */
    public AllDishListBean getDishListAfterHandle() {
        if (dishSelectFragment != null) {
            return dishSelectFragment.getDishList();
        }

        return null;
    }

    protected String getCid() {
        return "MEBChooseSku4ComboPage";
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
