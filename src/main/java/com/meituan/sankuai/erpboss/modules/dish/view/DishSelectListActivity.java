/*
 * Lets the user pick combo SKUs from a categorised dish list, with a search overlay on top. A
 * caller starts it with launch(), which puts the current SKUs in an intent extra and sets the
 * static sIsCheckBox flag. onCreate loads that extra into ComboSkuHelper's shared selection and
 * hosts DishSelectListFragment in flContainer. Focusing the search box shows flSearchContainer,
 * and submitting a keyword puts a ComboDishSearchListFragment there. Confirming deep-copies the
 * shared selection, posts it on the event bus and sets it as the activity result, then clears the
 * shared selection. sIsCheckBox sets the toolbar title, the search fragment's mode and the list
 * fragment's adapter type.
 */
package com.meituan.sankuai.erpboss.modules.dish.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.BaseStatisticsActivity;
import com.meituan.sankuai.erpboss.modules.dish.bean.combo.ComboSkuTO;
import com.meituan.sankuai.erpboss.modules.dish.bean.dish.ComboDishSelectedBean;
import com.meituan.sankuai.erpboss.modules.dish.helper.ComboSkuHelper;
import com.meituan.sankuai.erpboss.modules.dish.view.dishlist.DishListFragmentFactory;
import com.meituan.sankuai.erpboss.utils.DeepCopy;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import unnamed.Logger2;
import unnamed.EventBus;

/**
 * <p>
 * 文件描述:选择菜品
 * </p>
 */
public class DishSelectListActivity extends BaseStatisticsActivity {

    /**
     * Fragment in flContainer; subclasses replace it with their own list fragment after
     * super.onCreate.
     */
    protected DishSelectListFragment dishSelectFragment;
    private ComboDishSearchListFragment searchFragment;
    /**
     * Static, so it is shared by every instance and keeps the value from the most recent launch
     * call; issIsCheckBox exposes it to the list fragment.
     */
    private static boolean sIsCheckBox;

    @BindView(R.id.searchView)
    DishSearchView searchView;
    @BindView(R.id.tvCancel)
    TextView tvCancel;
    @BindView(R.id.etSearch)
    EditText etSearch;
    @BindView(R.id.flSearchContainer)
    FrameLayout flSearchContainer;
    @BindView(R.id.tv_select_complete)
    View tvSelectComplete;

    /**
     * Single-choice launch: the same as passing false for isCheckBox.
     */
    public static void launch(Activity activity, ArrayList<ComboSkuTO> skuTOList) {
        launch(activity, skuTOList, false);
    }

    public static void launch(Activity activity, ArrayList<ComboSkuTO> skuTOList, boolean isCheckBox) {
        Intent intent = new Intent();
        intent.setClass(activity, DishSelectListActivity.class);
        // The key, trailing space included, must match onCreate's lookup exactly, or the selection
        // arrives as null.
        intent.putParcelableArrayListExtra("CHOOSE_COMBO_GROUP_DISH ", skuTOList);
        // The caller receives the confirmed list under request code 35, in the
        // "SELECT_COMBO_SKU_TO" extra.
        activity.startActivityForResult(intent, 35);
        // Set after startActivityForResult returns; the new activity's onCreate runs later on the
        // main thread, so it already sees this value.
        sIsCheckBox = isCheckBox;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        initContentView(R.layout.boss_activity_dish_select_new, true);

        initToolbar();
        initViews();
        // Seeds the shared selection before the list fragment is created, so the fragment's
        // adapters start from the caller's current picks.
        ComboSkuHelper.setSelectedCombos(getIntent().getParcelableArrayListExtra("CHOOSE_COMBO_GROUP_DISH "));

        dishSelectFragment = DishListFragmentFactory.getDishListFragment(DishSelectListFragment.class, 0, false);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.flContainer, dishSelectFragment)
                .commitNowAllowingStateLoss();
    }

    private void initViews() {
        initSearchView();

        // The cancel text only appears while the search box has focus; onFocusChanged toggles it.
        tvCancel.setVisibility(View.GONE);
        tvCancel.setTextColor(getResources().getColor(R.color.boss_brand_text_color_2));
    }

    private void initToolbar() {
        setToolbarTitle(sIsCheckBox ?
                R.string.sing_select_group_sku : R.string.sing_select_combo_sku);
        setToolbarDividerGone();
    }

    private void initSearchView() {
        etSearch.setBackgroundResource(R.drawable.boss_bg_search_edittext_new);
        etSearch.setCompoundDrawablesWithIntrinsicBounds(
                R.mipmap.shape_icon, 0, 0, 0);

        searchView.setSearchListener(new DishSearchView.SearchCallback() {
            @Override
            public void onFocusChanged(boolean show) {
                // On focus the overlay shows before any search runs; tapping it clears focus and
                // hides it again.
                if (show) {
                    flSearchContainer.setVisibility(View.VISIBLE);
                    tvCancel.setVisibility(View.VISIBLE);
                    flSearchContainer.setOnClickListener(view -> {
                        searchView.clearFocus();
                        flSearchContainer.setVisibility(View.GONE);
                    });
                } else {
                    // Losing focus removes any search results as well as hiding the overlay.
                    cleanSearchView();
                    tvCancel.setVisibility(View.GONE);
                }
            }

            @Override
            public void onTextChanged(String keyword) {

            }

            @Override
            public void onCancel() {
                cleanSearchView();
            }

            @Override
            public void onSearch(String keyword) {
                getSearchDishesSuccess(keyword);
            }
        });
    }

    /**
     * Removes the search fragment but keeps the field, so a later remove call on the same fragment
     * is harmless.
     */
    private void cleanSearchView() {
        searchView.clearText();
        flSearchContainer.setVisibility(View.GONE);

        if (searchFragment != null) {
            getSupportFragmentManager().beginTransaction()
                    .remove(searchFragment)
                    .commitNowAllowingStateLoss();
        }
    }

    /**
     * 获取搜索结果
     */
    public void getSearchDishesSuccess(String searchWord) {
        // Each submitted keyword builds a fresh fragment, which replaces the one in the overlay.
        searchFragment = ComboDishSearchListFragment.newInstance(searchWord, sIsCheckBox);

        flSearchContainer.setVisibility(View.VISIBLE);
        // Drops the tap-to-dismiss listener from onFocusChanged, so taps on results do not close
        // the overlay.
        flSearchContainer.setOnClickListener(null);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.flSearchContainer, searchFragment)
                .commitNowAllowingStateLoss();
    }

    @OnClick(R.id.tv_select_complete)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_select_complete:
                confirmSelect();
                break;
        }
    }

    /**
     * 确认选择内容
     */
    private void confirmSelect() {
        postComboDishSelectedEvent();

        // Runs after the event is posted, so the copy is taken before the shared selection is
        // cleared.
        ComboSkuHelper.clearSelected();
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back sets no result, so the caller gets RESULT_CANCELED; the shared selection is still
        // cleared.
        ComboSkuHelper.clearSelected();
        finish();
    }

    private void postComboDishSelectedEvent() {
        ComboDishSelectedBean comboDishSelectedBean = new ComboDishSelectedBean();
        try {
            // A deep copy keeps the posted and returned list separate from the shared selection,
            // which confirmSelect clears next.
            List<ComboSkuTO> originDataList = DeepCopy.copySerializableList(ComboSkuHelper.getSelectedCombos());
            comboDishSelectedBean.setComboSkuTOList(originDataList);
            EventBus.getInstance().post(comboDishSelectedBean);

            Intent intent = new Intent();
            intent.putParcelableArrayListExtra("SELECT_COMBO_SKU_TO", (ArrayList<? extends Parcelable>) originDataList);
            setResult(RESULT_OK, intent);

        } catch (IOException | ClassNotFoundException e) {
            // On a copy failure no event is posted and no result is set, yet confirmSelect still
            // clears and finishes.
            Logger2.e(e);
        }
    }

    static public boolean issIsCheckBox() {
        return sIsCheckBox;
    }

    @Override
    public void finish() {
        super.finish();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected String getCid() {
        return "MEBChooseSku4ComboPage";
    }
}
