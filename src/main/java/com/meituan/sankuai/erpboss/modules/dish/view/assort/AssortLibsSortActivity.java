/*
 * Lets the user reorder the dish categories and save the new order. The categories come from the
 * intent extra, or from AssortLibsPresenter when the extra is missing or empty. Either way,
 * getAssortLibsSuccess hands a copy of them to a CommonSortFragment inside flContainer. The
 * toolbar's save sends the fragment's current order to the presenter. saveSuccess then reports the
 * outcome, requests a refresh of the categories and of all dishes, and closes the screen.
 */
package com.meituan.sankuai.erpboss.modules.dish.view.assort;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.dish.bean.assort.DishCateV2TO;
import com.meituan.sankuai.erpboss.modules.dish.event.DishEventPoster;
import com.meituan.sankuai.erpboss.modules.dish.view.CommonSortFragment;
import com.meituan.sankuai.erpboss.mvpbase.BaseStateActivity;
import com.meituan.sankuai.erpboss.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import unnamed.AssortLibsPresenter;
import unnamed.LibsContract;

/**
 * Orders the categories by dragging and saves the order from the toolbar.
 */
public class AssortLibsSortActivity extends BaseStateActivity<LibsContract.LibsPresenter> implements LibsContract.LibsView {

    private static final String DATA = "data";

    FrameLayout flContainer;

    /**
     * Stays null until data arrives, so a tap on save before then does nothing.
     */
    private CommonSortFragment<DishCateV2TO> sortFragment;

    public static void launch(Context context, ArrayList<DishCateV2TO> categories) {
        Intent intent = new Intent(context, AssortLibsSortActivity.class);
        intent.putParcelableArrayListExtra(DATA, categories);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContentView(R.layout.boss_activity_assort_libs_sort, true);
        setToolbarTitle(getString(R.string.category_sort));
        setPresenter(new AssortLibsPresenter(this));
        setRightViewText(R.string.save);
        setRightClickListener(v -> {
            if (sortFragment != null) {
                getPresenter().saveAssortLibs(sortFragment.getItems());
            }
        });
        ArrayList<DishCateV2TO> categories = getIntent().getParcelableArrayListExtra(DATA);
        // An empty list is treated like a missing one, so the screen loads from the presenter
        // instead of showing nothing to sort.
        if (categories == null || categories.isEmpty()) {
            getPresenter().loadAssortLibs();
        } else {
            getAssortLibsSuccess(categories);
        }
    }

    @Override
    public void getAssortLibsSuccess(List<DishCateV2TO> data) {
        setUIStateToNormal();
        // Each call builds a new fragment, and replace swaps out any earlier one, so a second load
        // never stacks fragments.
        sortFragment = CommonSortFragment.newInstance();
        sortFragment.setItems(new ArrayList<>(data));
        // commitAllowingStateLoss lets the swap go through even when the data arrives after the
        // activity's state has been saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.flContainer, sortFragment).commitAllowingStateLoss();
    }

    @Override
    public void saveSuccess(boolean isOK) {
        // On failure the screen stays open with the user's order intact, so save can be pressed
        // again.
        if (!isOK) {
            ToastUtils.showMessage(getString(R.string.save_failed));
            return;
        }
        ToastUtils.showMessage(getString(R.string.save_success));
        DishEventPoster.INSTANCE.refreshCategories(-1);
        DishEventPoster.INSTANCE.refreshAllDish();
        finish();
    }
}
