/*
 * Category editor with three modes, each chosen through its own launch method. It can add a dish
 * or combo category (picked by isPackCate), edit an existing category by its index in
 * DishDataManager, or add a takeaway category. onCreate reads the mode from the intent, and save
 * makes the matching presenter call. The presenter answers through saveSuccess,
 * saveWaiMaiCateSuccess or saveFailed. Only the dish and combo paths update DishDataManager and
 * post DishRefreshAllEvent.
 */
package com.meituan.sankuai.erpboss.modules.main.dishmanager.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.meituan.sankuai.cep.component.rxmvpkit.factory.RequiresPresenter;
import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.base.BaseMvpActivity;
import com.meituan.sankuai.erpboss.modules.dish.event.DishRefreshAllEvent;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.DishDataManager;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.DishCateBean;
import com.meituan.sankuai.erpboss.utils.ToastUtils;

import unnamed.CategoryEditPresenter;
import unnamed.EventBus;

/**
 * Adds a dish or combo category, renames one, or adds a takeaway category. A saved change goes
 * into DishDataManager and every dish list is told to refresh.
 */
@RequiresPresenter(CategoryEditPresenter.class)
public class CateAddOrModifyActivity extends BaseMvpActivity<CategoryEditPresenter> {

    private static final String IS_PACK_CATE = "is_pack_cate";
    private static final String CATE_POSITION = "cate_position";
    private static final String IS_WAIMAI_CATE = "is_waimai_cate";

    EditText etCateName;

    private boolean isPackCate;
    private boolean isWaiMaiCate;
    /**
     * -1 means no category is being edited. getEditingCate treats any index outside the shared
     * list the same way.
     */
    private int catePosition = -1;

    public static void launchNewCate(Context context, boolean isPackCate) {
        Intent intent = new Intent(context, CateAddOrModifyActivity.class);
        intent.putExtra(IS_PACK_CATE, isPackCate);
        context.startActivity(intent);
    }

    /**
     * position is the category's index in DishDataManager's category list.
     */
    public static void launchEditCate(Context context, boolean isPackCate, int position) {
        Intent intent = new Intent(context, CateAddOrModifyActivity.class);
        intent.putExtra(IS_PACK_CATE, isPackCate);
        intent.putExtra(CATE_POSITION, position);
        context.startActivity(intent);
    }

    public static void launchWaimaiCate(Context context) {
        Intent intent = new Intent(context, CateAddOrModifyActivity.class);
        intent.putExtra(IS_WAIMAI_CATE, true);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContentView(R.layout.boss_activity_cate_add_or_modify, true);
        isPackCate = getIntent().getBooleanExtra(IS_PACK_CATE, false);
        isWaiMaiCate = getIntent().getBooleanExtra(IS_WAIMAI_CATE, false);
        // Without CATE_POSITION, the default of -1 makes this a new-category screen.
        catePosition = getIntent().getIntExtra(CATE_POSITION, -1);
        DishCateBean editing = getEditingCate();
        if (editing != null) {
            etCateName.setText(editing.name);
            setToolbarTitle(getString(R.string.edit_category));
        } else {
            // Takeaway mode wins over the pack flag: if both flags are true, the takeaway title is
            // shown.
            setToolbarTitle(getString(isWaiMaiCate ? R.string.add_waimai_category
                    : isPackCate ? R.string.add_pack_category : R.string.add_category));
        }
        setRightViewText(R.string.save);
        setRightClickListener(v -> save());
    }

    /**
     * Looks the index up again on every call instead of keeping the bean. It therefore returns
     * null once the shared data is gone or has become too short; for example, index 5 with 5
     * categories gives null.
     */
    private DishCateBean getEditingCate() {
        if (catePosition < 0 || !DishDataManager.INSTANCE.isDataNotNull()
                || catePosition >= DishDataManager.INSTANCE.getmAllDish().dishCateList.size()) {
            return null;
        }
        return DishDataManager.INSTANCE.getmAllDish().dishCateList.get(catePosition);
    }

    private void save() {
        // The text is trimmed, so a name made only of spaces counts as empty and is rejected.
        String name = etCateName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showCenterToast(getString(R.string.category_name_empty));
            return;
        }
        DishCateBean editing = getEditingCate();
        // This check comes before the edit check, so takeaway mode always adds, even if an index
        // was passed as well.
        if (isWaiMaiCate) {
            getPresenter().addWaiMaiCategory(name);
        } else if (editing != null) {
            getPresenter().updateCategory(editing, name);
        } else {
            getPresenter().addNewCategory(isPackCate, name);
        }
    }

    public void saveSuccess(DishCateBean cate) {
        // An edit is applied locally by index, using the same trimmed text that was sent. A new
        // category is added only when the presenter returns one, so a null cate changes nothing
        // locally.
        if (getEditingCate() != null) {
            DishDataManager.INSTANCE.updateCateName(catePosition, etCateName.getText().toString().trim());
        } else if (cate != null) {
            DishDataManager.INSTANCE.addNewCate(cate);
        }
        ToastUtils.showCenterToast(getString(R.string.save_success));
        // Posted after the shared data is updated, so listeners reload the new state.
        EventBus.getInstance().post(new DishRefreshAllEvent());
        finish();
    }

    /**
     * Takeaway categories change neither DishDataManager nor anything that listens for the refresh
     * event.
     */
    public void saveWaiMaiCateSuccess() {
        ToastUtils.showCenterToast(getString(R.string.save_success));
        finish();
    }

    public void saveFailed() {
        // The screen stays open so the user can retry.
        ToastUtils.showCenterToast(getString(R.string.save_failed));
    }

    @Override
    protected String getCid() {
        return "MEBAddCategoryPage";
    }
}
