/*
 * Opens with or without a category; a category with a non-null id puts the screen in edit mode. In
 * edit mode it fetches the full category from CateEditPresenter and offers delete. Saving checks
 * the name, sets the type from the switch, and calls updateAssort or saveAssort. The presenter
 * answers through saveResponse, getAssortInfoResponse and delteAssort. Side dishes chosen on
 * another screen come back through onActivityResult and replace cate.sideDishes. A successful save
 * or delete asks the category and dish lists to refresh, and a new category also posts
 * AddDishGuideStep.
 */
package com.meituan.sankuai.erpboss.modules.dish.view.assort;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.sankuai.cep.component.nativephotokit.widgets.NormalDialog;
import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.dish.bean.assort.DishCateV2TO;
import com.meituan.sankuai.erpboss.modules.dish.bean.assort.EditAssortLibEnum;
import com.meituan.sankuai.erpboss.modules.dish.bean.assort.SideDishV2TO;
import com.meituan.sankuai.erpboss.modules.dish.event.DishEventPoster;
import com.meituan.sankuai.erpboss.mvpbase.BaseStateActivity;
import com.meituan.sankuai.erpboss.utils.RxBus;
import com.meituan.sankuai.erpboss.utils.ToastUtils;
import com.meituan.sankuai.erpboss.widget.SwitchButton;

import java.util.ArrayList;

import unnamed.AddDishGuideStep;
import unnamed.AssortContract;
import unnamed.CateEditPresenter;

/**
 * Adds a category or edits one: its name, whether it holds combos, and the side dishes its dishes
 * may take. A saved or deleted category is announced with a DishCategoryRefreshEvent so the lists
 * reload.
 */
public class AddOrEditAssortActivity extends BaseStateActivity<AssortContract.AssortPresenter>
        implements AssortContract.AssortView {

    private static final String DATA = "data";

    SwitchButton switchAssort;
    LinearLayout switchAssortContainer;
    EditText etCateName;
    EditAssortLibView<SideDishV2TO> sideLibView;
    LinearLayout associatedSettingContainer;
    TextView tvBottomSave;

    /**
     * Working copy that save() writes the name and type into; it is replaced as a whole when the
     * fetched category arrives.
     */
    private DishCateV2TO cate;
    /**
     * Fixed in onCreate and decides update versus save, the delete action and the result of
     * saveResponse's guide step.
     */
    private boolean isEdit;

    public static void launchNewCate(Context context) {
        context.startActivity(new Intent(context, AddOrEditAssortActivity.class));
    }

    public static void launchEdit(Context context, DishCateV2TO cate) {
        Intent intent = new Intent(context, AddOrEditAssortActivity.class);
        intent.putExtra(DATA, cate);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContentView(R.layout.boss_activity_add_or_edit_assort, true);
        setPresenter(new CateEditPresenter(this));
        DishCateV2TO given = getIntent().getParcelableExtra(DATA);
        // Edit mode needs both a passed category and its id, so a category passed without an id is
        // saved as new.
        isEdit = given != null && given.id != null;
        cate = given != null ? given : new DishCateV2TO();
        // sideDishes is kept non-null so the side-dish view always receives a list.
        if (cate.sideDishes == null) {
            cate.sideDishes = new ArrayList<>();
        }
        setToolbarTitle(getString(isEdit ? R.string.edit_category : R.string.add_category));
        // A category keeps its kind once it exists.
        switchAssortContainer.setVisibility(isEdit ? View.GONE : View.VISIBLE);
        // Only type 2 opens the switch; any other or null type starts closed.
        switchAssort.setOpened(cate.type != null && cate.type == 2);
        // Rechecked on each click so the side-dish section follows the switch.
        switchAssort.setOnClickListener(v -> showAssociatedSettings());
        sideLibView.setLibEnum(EditAssortLibEnum.ASSORT_LIB_SIDE).setLibItems(cate.sideDishes);
        // Run once at start so the section matches the initial switch state before any click.
        showAssociatedSettings();
        if (isEdit) {
            etCateName.setText(cate.name);
            setRightViewText(R.string.delete);
            setRightClickListener(v -> confirmDelete());
            // The passed category shows at once and is later replaced by the fetched one in
            // getAssortInfoResponse.
            getPresenter().getAssortInfo(cate.id);
        }
        tvBottomSave.setOnClickListener(v -> save());
    }

    /** Side dishes belong to dish categories only. */
    private void showAssociatedSettings() {
        associatedSettingContainer.setVisibility(switchAssort.isOpened() ? View.GONE : View.VISIBLE);
    }

    private void save() {
        // An empty or all-space name stops the save with a message, and the category is left
        // unchanged.
        String name = etCateName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showMessage(getString(R.string.category_name_empty));
            return;
        }
        cate.name = name;
        // Open means 2 and closed means 1; in edit mode the switch is hidden, so a loaded type of
        // 2 stays 2 and any other type is written as 1.
        cate.type = switchAssort.isOpened() ? 2 : 1;
        if (isEdit) {
            getPresenter().updateAssort(cate);
        } else {
            getPresenter().saveAssort(cate);
        }
    }

    private void confirmDelete() {
        // Deletion happens only from the second button; no listener is given to the first.
        NormalDialog.create(this)
                .setContentText(getString(R.string.category_delete_warning))
                .setButton1Text(R.string.cancel)
                .setButton2Text(R.string.delete)
                .setButton2Listener(() -> getPresenter().deleteAssort(cate.id))
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Matches the request code carried by the side-dish lib enum; a null list from the picker
        // clears the side dishes.
        if (requestCode == EditAssortLibEnum.ASSORT_LIB_SIDE.mSelectRequestCode && resultCode == Activity.RESULT_OK
                && data != null) {
            ArrayList<SideDishV2TO> chosen = data.getParcelableArrayListExtra("data");
            cate.sideDishes = chosen != null ? chosen : new ArrayList<>();
            sideLibView.setLibItems(cate.sideDishes);
        }
    }

    @Override
    public void getAssortInfoResponse(DishCateV2TO dishCateV2TO) {
        setUIStateToNormal();
        // Replaces the working copy entirely, including its side-dish list.
        cate = dishCateV2TO;
        if (cate.sideDishes == null) {
            cate.sideDishes = new ArrayList<>();
        }
        etCateName.setText(cate.name);
        sideLibView.setLibItems(cate.sideDishes);
    }

    @Override
    public void saveResponse(boolean isSuccess, DishCateV2TO data) {
        if (!isSuccess) {
            ToastUtils.showMessage(getString(R.string.save_failed));
            return;
        }
        ToastUtils.showMessage(getString(R.string.save_success));
        // The new id is passed on when the reply has one; otherwise -1 goes to the category
        // refresh.
        notifyRefresh(data != null && data.id != null ? data.id : -1);
        // The guide step is posted for new categories only.
        if (!isEdit) {
            RxBus.getInstance().post(new AddDishGuideStep());
        }
        finish();
    }

    @Override
    public void delteAssort(boolean data) {
        // A failed delete leaves the screen open with no message.
        if (!data) {
            return;
        }
        // Uses the id of the category being edited; this path is reached only in edit mode, where
        // the delete action is set.
        notifyRefresh(cate.id);
        finish();
    }

    /**
     * Posts a category refresh for cateId and then a refresh of all dishes.
     */
    private void notifyRefresh(int cateId) {
        DishEventPoster.INSTANCE.refreshCategories(cateId);
        DishEventPoster.INSTANCE.refreshAllDish();
    }
}
