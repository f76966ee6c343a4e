/*
 * Drives the screen for adding, copying or editing a combo group: its name, recommended price,
 * number of dishes to pick, the repeat toggle and the list of dishes it contains. onCreate hands
 * the launch extras to a ComboGroupPresenter, which holds the group and its original and editing
 * dish lists; the activity reads its two launch flags, then builds the toolbar and the fields from
 * the presenter's state. Sub-screens for picking dishes, choosing defaults and sorting report back
 * through onActivityResult, which pushes the new list into the presenter and rebuilds the
 * RecyclerView adapter. Leaving the page goes through noticeToSave, which rebuilds the group from
 * the fields and asks before discarding changes. A successful save or delete ends the page with
 * RESULT_OK.
 */
package com.meituan.sankuai.erpboss.modules.dish.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.OnClick;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.BaseStatisticsActivity;
import com.meituan.sankuai.erpboss.modules.IntentCenter;
import com.meituan.sankuai.erpboss.modules.dish.adapter.ComboGroupAddOrEditAdapter;
import com.meituan.sankuai.erpboss.modules.dish.bean.CommonIntegerListData;
import com.meituan.sankuai.erpboss.modules.dish.bean.combo.ComboGroupTO;
import com.meituan.sankuai.erpboss.modules.dish.bean.combo.ComboSkuTO;
import com.meituan.sankuai.erpboss.modules.dish.view.assort.CommonDishSortListActivity;
import com.meituan.sankuai.erpboss.utils.DecimalUtils;
import com.meituan.sankuai.erpboss.utils.DeepCopy;
import com.meituan.sankuai.erpboss.utils.DialogUtils;
import com.meituan.sankuai.erpboss.utils.KeyboardUtils;
import com.meituan.sankuai.erpboss.utils.ToastUtils;
import com.meituan.sankuai.erpboss.widget.CountChangeViewNew;
import com.meituan.sankuai.erpboss.widget.InputCheckEditText;
import com.meituan.sankuai.erpboss.widget.LoadingDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import unnamed.ComboGroupEditContracts;
import unnamed.ComboGroupPresenter;
import unnamed.Logger2;

public class ComboGroupAddOrEditActivity
        extends BaseStatisticsActivity<ComboGroupEditContracts.ComboGroupEditPresenter> implements ComboGroupEditContracts.ComboGroupEditView {

    /**
     * Extra keys written by the private launch and read back in onCreate, where a missing flag
     * counts as false.
     */
    private static final String IS_COPY_JUMP = "IS_COPY_JUMP";
    private static final String IS_ADD_GROUP = "IS_ADD_GROUP";

    @BindView(R.id.copy_group)
    TextView copyGroup;
    @BindView(R.id.check_relevance)
    TextView checkRelevance;
    @BindView(R.id.rv)
    RecyclerView mRecyclerView;
    @BindView(R.id.ll_bottom_save_and_next_button)
    LinearLayout saveAndNextButton;
    @BindView(R.id.halt_sale)
    RelativeLayout haltSale;
    @BindView(R.id.halt_sale_reason)
    TextView haltSaleReason;
    @BindView(R.id.dish_title)
    RelativeLayout dishTitle;
    @BindView(R.id.tv_group_select_dish)
    TextView tvGroupSelectDish;
    @BindView(R.id.cc_dish_select_count)
    CountChangeViewNew ccDishSelectCount;

    @BindView(R.id.ev_group_recommend_price)
    InputCheckEditText evGroupRecommendPrice;
    @BindView(R.id.ev_meal_group_name)
    InputCheckEditText evMealGroupName;
    @BindView(R.id.tb_dish_can_repeat)
    ToggleButton tbDishCanRepeat;
    @BindView(R.id.rl_dish_can_repeat)
    RelativeLayout rlDishCanRepeat;
    @BindView(R.id.rl_dish_order_count)
    RelativeLayout rlDishOrderCount;
    @BindView(R.id.rl_group_contain_dish)
    RelativeLayout rlGroupContainDish;
    @BindView(R.id.rl_setting_default)
    RelativeLayout rlSettingDefault;

    private static final String TAG = "ComboGroupAddOrEditActi";
    /**
     * True only when the page was opened from onCopyGroup.
     */
    private boolean mIsCopyJump;
    /**
     * True for both new and copied groups. With mIsCopyJump it selects the mode: add without copy
     * is a blank group, add with copy starts from a copied group, and neither flag set means edit.
     */
    private boolean mIsAddGroup;
    private ComboGroupAddOrEditAdapter mComboGroupAddOrEditAdapter;
    private String mGroupName;
    /**
     * Values sent with the sort analytics event; markSortCount keeps only the "SortFood" running
     * count here.
     */
    private HashMap<String, Object> valLab = new HashMap<>();

    /**
     * Number of times the sort screen has been opened from this page.
     */
    private int mSortCount = 0;

    private LoadingDialog loadingDialog;
    /**
     * The same presenter that getPresenter returns, kept in a typed field so it can be passed to
     * the adapter constructors.
     */
    private ComboGroupPresenter mComboGroupAddOrEditPresenter;


    /**
     * Public entry for add or edit. It always passes isCopyGroup as false, so only onCopyGroup can
     * open copy mode.
     */
    public static void launch(Activity context, ComboGroupTO mComboGroup, boolean isAddGroup) {
        launch(context, mComboGroup, false, isAddGroup);
    }

    /**
     * @param isCopyGroup 是否为复制分组,复制分组页面有所区别
     * @param isAddGroup 是否为新建分组
     */
    private static void launch(Activity activity, ComboGroupTO comboGroupTO, boolean isCopyGroup, boolean isAddGroup) {
        // Packs the group as a Parcelable together with both flags and starts for a result with
        // request code 29. After a save or delete the caller gets RESULT_OK from
        // updateFormerActivityRefresh.
        Bundle bundle = new Bundle();
        bundle.putParcelable("CHOOSE_MANAGEMENT_COMBO_GROUP", comboGroupTO);
        bundle.putBoolean(IS_COPY_JUMP, isCopyGroup);
        bundle.putBoolean(IS_ADD_GROUP, isAddGroup);
        IntentCenter.startActivityForResult(activity, ComboGroupAddOrEditActivity.class, false, bundle, 29);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContentView(R.layout.boss_group_add_edit, true);
        mComboGroupAddOrEditPresenter = new ComboGroupPresenter(this);
        setPresenter(mComboGroupAddOrEditPresenter);
        // The presenter reads the group from the same extras bundle before the flags are read
        // below. initView then depends on getGroup being ready.
        getPresenter().handleArguments(getIntent().getExtras());
        mIsCopyJump = getIntent().getBooleanExtra(IS_COPY_JUMP, false);
        mIsAddGroup = getIntent().getBooleanExtra(IS_ADD_GROUP, false);
        initToolbar();
        initView();
        // The toolbar back button and the system back button both go through noticeToSave, so
        // unsaved edits raise the same prompt either way.
        setLeftClickListener(v -> noticeToSave());
        // Delete is offered only for an existing group. The toolbar passes size 0, so the generic
        // warning text is shown.
        if (!mIsAddGroup) {
            setRightClickListener((v) -> noticeToDelete(0));
            setRightViewText(getResources().getString(R.string.delete));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        List<ComboSkuTO> mComboSkuTOs;
        // The list is rebuilt with the original skus first and the editing skus after them, and
        // the adapter shows them in that order. Either part is skipped when it is null.
        if (requestCode == 28 && data != null) {
            //设置默认选中菜品
            mComboSkuTOs = data.getParcelableArrayListExtra("SETTING_DEFAULT_COMBO_SKU_TO");
            getPresenter().setSkusList(mComboSkuTOs);
            ArrayList<ComboSkuTO> list = new ArrayList<>();
            if (getPresenter().getOriginalSkus() != null) {
                list.addAll(getPresenter().getOriginalSkus());
            }
            if (getPresenter().getEditingSkus() != null) {
                list.addAll(getPresenter().getEditingSkus());
            }
            getPresenter().setSkus(list);
            Collection<? extends ComboSkuTO> resultList;
            // Only new groups run the merged list through markSkusHintPrice; an edited group shows
            // the merged list as it is.
            if (mIsAddGroup) {
                List<ComboSkuTO> groupContainChooseDishes = getPresenter().markSkusHintPrice(list, mIsAddGroup);
                resultList = groupContainChooseDishes;
            } else {
                resultList = list;
            }
            updateAdapter((ArrayList<ComboSkuTO>) resultList);
        }
        //菜品排序返回
        if (requestCode == 30 && data != null) {
            ArrayList<ComboSkuTO> tempList = data.getParcelableArrayListExtra("data");
            ArrayList<ComboSkuTO> resultList = new ArrayList<>();
            if (mIsAddGroup && !mIsCopyJump) {
                resultList.addAll(tempList);
                getPresenter().setSkus(resultList);
                updateAdapter(resultList);
            } else if (getPresenter().getOriginalSkus() != null) {
                resultList.addAll(getPresenter().getOriginalSkus());
                resultList.addAll(tempList);
                getPresenter().setSkus(resultList);
                updateAdapter(resultList);
            }
        }

        //选择菜品
        if (requestCode == 35 && data != null) {
            List<ComboSkuTO> comboSkuTOList = data.getParcelableArrayListExtra("SELECT_COMBO_SKU_TO");
            // The border and title change only for a non-empty selection, but
            // showComboGroupDishList runs in every case.
            if (comboSkuTOList != null && !comboSkuTOList.isEmpty()) {
                rlGroupContainDish.setBackgroundResource(0);
                dishTitle.setVisibility(View.VISIBLE);
            }
            showComboGroupDishList(comboSkuTOList, mIsAddGroup);
        }
    }

    /**
     * Reads getSkuCount and getGroup, so it has to run after the presenter has handled the extras
     * in onCreate.
     */
    public void initView() {
        // Caps what can be typed in the price field. getCurGroupRecommendPrice later turns that
        // text back into cents.
        evGroupRecommendPrice.setLimitPrice(99999.99f);
        rlDishOrderCount.setBackgroundResource(0);
        // With no dishes the page drops to the empty state through notifyComboSkuTosToZero, the
        // same callback the presenter uses when the list empties.
        if (getPresenter().getSkuCount() == 0) {
            rlGroupContainDish.setBackgroundResource(R.drawable.boss_sing_add_item_below_border);
            notifyComboSkuTosToZero();
        } else {
            rlGroupContainDish.setBackgroundResource(0);
        }
        if (mIsCopyJump) {
            saveAndNextButton.setVisibility(View.VISIBLE);
        }
        if (getPresenter().getGroup() != null) {
            evMealGroupName.setText(getPresenter().getGroup().getName());
            evGroupRecommendPrice.setText(DecimalUtils.formatCentsToPrice(getPresenter().getGroup().getPrice()));
            // An amount of 0 or less leaves the counter at its initial value.
            if (getPresenter().getGroup().amount > 0) {
                ccDishSelectCount.setCurrentCount(getPresenter().getGroup().amount);
            }

            // Applies the same rule as the count callback below: an amount of 2 or more shows the
            // repeat toggle, and a smaller amount leaves its visibility as the layout sets it.
            if (getPresenter().getGroup().amount > 1) {
                rlDishCanRepeat.setVisibility(View.VISIBLE);
                rlDishOrderCount.setBackgroundResource(R.drawable.boss_sing_add_item_below_border);
            } else {
                rlDishOrderCount.setBackgroundResource(0);
            }
            if (getPresenter().getGroup().dishSkus != null && !getPresenter().getGroup().dishSkus.isEmpty()) {
                tvGroupSelectDish.setVisibility(View.GONE);
            }
            // updateAdapter skips a null or empty list, so a group with no dishes keeps the empty
            // state set above.
            updateAdapter((ArrayList<ComboSkuTO>) getPresenter().getGroup().dishSkus);
        }
        // Runs after the fields are filled. In edit mode it resets the presenter's group to the
        // original group.
        initHaltSaleView();
        ccDishSelectCount.setCountChangeCallBack(new CountChangeViewNew.CountChangeViewNewCallback() {
            @Override
            public void onCountChanged(boolean isIncrease, int currentCount) {
                //注意这里是多余1,不能大于等于1
                if (currentCount > 1) {
                    // For example, going from 2 down to 1 hides the toggle again and removes the
                    // lower border.
                    rlDishCanRepeat.setVisibility(View.VISIBLE);
                    rlDishOrderCount.setBackgroundResource(R.drawable.boss_sing_add_item_below_border);
                } else {
                    rlDishOrderCount.setBackgroundResource(0);
                    rlDishCanRepeat.setVisibility(View.GONE);
                }
            }

            @Override
            public void onCountCleared() {

            }
        });
    }

    /**
     * Edit mode loads the repeat flag from the original group and shows the copy, relevance and
     * save-and-next controls. A blank new group gets a fresh ComboGroupTO and hides the
     * default-setting row and the dish title. Copy mode matches neither branch, so it keeps the
     * layout defaults plus what initView already set.
     */
    private void initHaltSaleView() {
        if (!mIsAddGroup) {
            getPresenter().setGroup(getPresenter().getOriginalGroup());
            tbDishCanRepeat.setChecked(getPresenter().getOriginalGroup().repeated);
            saveAndNextButton.setVisibility(View.VISIBLE);
            copyGroup.setVisibility(View.VISIBLE);
            checkRelevance.setVisibility(View.VISIBLE);
            // When the original group's status equals 2, a banner lists at most two dish names.
            // ["A","B"] gives 停用原因：A、B菜品被删除了, and ["A","B","C"] gives 停用原因：A、B...菜品被删除了. With no
            // names the banner is hidden.
            if (getPresenter().getOriginalGroup().status == 2) {
                haltSale.setVisibility(View.VISIBLE);
                List<String> dishSpuNames = getPresenter().getOriginalGroup().dishSpuNames;
                StringBuilder stringBuilder = new StringBuilder("停用原因：");
                if (dishSpuNames != null && !dishSpuNames.isEmpty()) {
                    int i = 0;
                    while (i < dishSpuNames.size() && i < 2) {
                        stringBuilder.append(dishSpuNames.get(i)).append("、");
                        i ++;
                    }
                    // Removes the trailing 、 added after the last name.
                    stringBuilder.deleteCharAt(stringBuilder.length() - 1);
                    if (dishSpuNames.size() < 3) {
                        haltSaleReason.setText(stringBuilder.append("菜品被删除了").toString());
                        haltSaleReason.setTextSize(16);
                    } else {
                        haltSaleReason.setText(stringBuilder.append("...").append("菜品被删除了").toString());
                        haltSaleReason.setTextSize(16);
                    }
                } else {
                    haltSale.setVisibility(View.GONE);
                }
            }
        } else if (mIsAddGroup && !mIsCopyJump) {
            getPresenter().setGroup(new ComboGroupTO());
            rlSettingDefault.setVisibility(View.GONE);
            saveAndNextButton.setVisibility(View.VISIBLE);
            haltSale.setVisibility(View.GONE);
            dishTitle.setVisibility(View.GONE);
        }
    }


    /**
     * Unregisters the old adapter's text watchers first, then builds a new adapter for a non-empty
     * list. A null or empty list leaves the group's dishSkus and the RecyclerView as they were.
     */
    public void updateAdapter(ArrayList<ComboSkuTO> mComboSkuTOs) {
        if (mComboGroupAddOrEditAdapter != null) {
            mComboGroupAddOrEditAdapter.unregitsteTextWatchers();
        }

        if (mComboSkuTOs != null && !mComboSkuTOs.isEmpty()) {
            getPresenter().getGroup().dishSkus = mComboSkuTOs;
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
            try {
                mComboGroupAddOrEditAdapter = new ComboGroupAddOrEditAdapter(R.layout.group_inner_dish, DeepCopy.copySerializableList(mComboSkuTOs),
                        mComboGroupAddOrEditPresenter, mIsAddGroup);
            } catch (IOException e) {
                Logger2.error(e);
            } catch (ClassNotFoundException e) {
                Logger2.error(e);
            }
            // If the adapter could not be built, the previous adapter object is still the one in
            // the field and is set again here.
            mRecyclerView.setAdapter(mComboGroupAddOrEditAdapter);
            mRecyclerView.setLayoutManager(linearLayoutManager);
            mComboGroupAddOrEditAdapter.expandAll();
        }
    }


    /**
     * The title and analytics identity depend only on mIsAddGroup, so copy mode uses the add
     * title. It has to run after onCreate reads that flag.
     */
    public void initToolbar() {
        if (!mIsAddGroup) {
            setToolbarTitle("编辑套餐分组");
            setIdentity("editComboGroup");
        } else {
            setToolbarTitle(getString(R.string.add_combo_group_title));
            setIdentity("addComboGroupPage");
        }
    }

    @OnClick
    public void onCheckRelevance(View view) {
        // Opens CheckRelevanceMealsActivity for the current group's id and logs the click under
        // this page's cid.
        CheckRelevanceMealsActivity.launch(this, getPresenter().getGroup().groupId);
        Logger2.debug(TAG, "查看关联打点" + "cid = " + getCid() + ", bid = b_5bfmn39c");
        logEventMGE("b_5bfmn39c");
    }

    @OnClick
    public void onSettingDefault(View view) {
        SettingDefaultDishActivity.launch(this, (ArrayList<ComboSkuTO>) getPresenter().getGroup().dishSkus);
    }

    @OnClick
    public void onGroupSelectDish(View view) {
        // In edit mode the selection screen starts from the current dishes; in add mode it starts
        // empty.
        if (!mIsAddGroup) {
            DishSelectListActivity.launch(this, (ArrayList<ComboSkuTO>) getPresenter().getGroup().dishSkus, true);
        } else {
            DishSelectListActivity.launch(this, null, true);
        }
    }

    @OnClick
    public void onCSelectDish(View view) {
        DishSelectListActivity.launch(this, (ArrayList<ComboSkuTO>) getPresenter().getGroup().dishSkus, true);
    }

    @OnClick
    public void onCopyGroup(View view) {
        // Copies the original group, not the edited fields, so unsaved edits on this page are not
        // carried over. The name gets "(1)" appended, so "Lunch" becomes "Lunch(1)". The copy then
        // opens with both the copy and add flags set.
        ComboGroupTO comboGroupTO = (ComboGroupTO) DeepCopy.copyParcelable((Parcelable) getPresenter().getOriginalGroup());
        comboGroupTO.name = comboGroupTO.name + "(1)";
        launch(this, comboGroupTO, true, true);
        Logger2.debug(TAG, "复制分组打点" + "cid = " + getCid() + ", bid = b_1nobeda9");
        logEventMGE("b_1nobeda9");
    }

    @OnClick
    public void onSorting(View view) {
        // Pushes the current dish list into the presenter before getEditingSkus is read, so the
        // sort screen gets the list as it is now.
        getPresenter().setSkusList(getPresenter().getGroup().dishSkus);
        CommonDishSortListActivity.launch(this, (ArrayList<ComboSkuTO>) getPresenter().getEditingSkus(), 30);
        // The count rises each time the sort screen is opened, whether or not a sorted result
        // comes back.
        markSortCount();
        Logger2.debug(TAG, "排序打点 + 次数:" + valLab.get("SortFood") + " cid = " + getCid() + ", bid = b_3416u3or");
        logEventMGE("b_3416u3or", valLab);
    }

    @Override
    public void saveSuccess() {
        // Both success callbacks end the page with RESULT_OK so the launching screen can reload.
        ToastUtils.showMessage("保存成功");
        updateFormerActivityRefresh();
    }

    @Override
    public void deleteSuccess() {
        ToastUtils.showMessage("删除成功");
        updateFormerActivityRefresh();
    }


    // 展示套餐分组中的菜品信息
    public void showComboGroupDishList(List<ComboSkuTO> mComboSkuTOList, boolean isAddGroup) {
        rlSettingDefault.setVisibility(View.VISIBLE);
        tvGroupSelectDish.setVisibility(View.GONE);
        getPresenter().setSkus((ArrayList<ComboSkuTO>) mComboSkuTOList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        try {
            mComboGroupAddOrEditAdapter = new ComboGroupAddOrEditAdapter(R.layout.group_inner_dish, DeepCopy.copySerializableList(mComboSkuTOList),
                    mComboGroupAddOrEditPresenter, isAddGroup);
        } catch (IOException e) {
            Logger2.error(e);
        } catch (ClassNotFoundException e) {
            Logger2.error(e);
        }
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(mComboGroupAddOrEditAdapter);
        mComboGroupAddOrEditAdapter.expandAll();
    }

    @Override
    public int getCurGroupRecommendPrice() {
        // The reverse of the cents-to-price formatting in initView.
        return DecimalUtils.parsePriceToCents(evGroupRecommendPrice.getText().toString());
    }

    @Override
    public String getCurMealGroupName() {
        return evMealGroupName.getText().toString();
    }

    @Override
    public int getCurDishSelectedCount() {
        // Like the other getters for the presenter, this reads the widget's state at the moment it
        // is called.
        return ccDishSelectCount.getCurrentCount();
    }

    @Override
    public boolean isCanRepeatOrderDish() {
        Logger2.debug(TAG, "can repeat:" + tbDishCanRepeat.isChecked());
        return tbDishCanRepeat.isChecked();
    }

    public void updateFormerActivityRefresh() {
        // The result carries an empty intent, so the caller gets only the RESULT_OK signal.
        setResult(Activity.RESULT_OK, new Intent());
        finish();
    }

    public void confirmAndSave() {
        // Builds the group from the current fields and saves it. On success saveSuccess ends the
        // page.
        ComboGroupTO param = getPresenter().buildGroup(mIsAddGroup);
        getPresenter().saveGroup(param, mIsAddGroup);
    }

    @Override
    public void showLoadingDialog() {
        // The dialog is created on first use and reused after that; dismissLoadingDialog does
        // nothing before the first show.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.newInstance();
        }
        loadingDialog.showLoading(getSupportFragmentManager());
    }

    @Override
    public void dismissLoadingDialog() {
        if (null != loadingDialog) {
            loadingDialog.dismiss();
        }
    }

    public void noticeToSave() {
        // Builds and stores the group before asking isGroupChanged, so the comparison sees the
        // current fields. If it changed, the first callback leaves without saving and the second
        // saves.
        ComboGroupTO param = getPresenter().buildGroup(mIsAddGroup);
        getPresenter().updateGroup(param);
        if (getPresenter().isGroupChanged()) {
            DialogUtils.showSaveConfirm(this,
                    () -> finish(),
                    () -> confirmAndSave());
        } else {
            // Calls super because this class's onBackPressed comes back here, and calling the
            // override would loop.
            super.onBackPressed();
        }

    }

    private void confirmAndDelete() {
        // Deletion sends a one-id CommonIntegerListData to handleIntegerList; deleteSuccess then
        // finishes the page.
        CommonIntegerListData tmp = new CommonIntegerListData();
        tmp.addId(getPresenter().getGroup().getGroupId());
        getPresenter().handleIntegerList(tmp);
    }

    //删除分组
    public void noticeToDelete(int size) {
        // A count of 3, for example, gives "该分组关联了3个套餐，…". A count of 0 shows the generic warning.
        if (size != 0) {
            DialogUtils.showDeleteConfirm(this, "该分组关联了" + size + "个套餐，删除后相关套餐将停售，确定要删除吗？",
                    () -> confirmAndDelete(), null);
        } else {
            DialogUtils.showDeleteConfirm(this, "如果分组关联了套餐，" +
                            "删除后相关套餐将停售，确定要删除吗？",
                    () -> confirmAndDelete(), null);
        }
    }

    @Override
    public void notifyComboSkuTosToZero() {
        rlSettingDefault.setVisibility(View.GONE);
        tvGroupSelectDish.setVisibility(View.VISIBLE);
        rlGroupContainDish.setBackgroundResource(R.drawable.boss_sing_add_item_below_border);
        dishTitle.setVisibility(View.GONE);
    }

    @Override
    public void notifyComboSkuTosToOne() {
        rlSettingDefault.setVisibility(View.VISIBLE);
        tvGroupSelectDish.setVisibility(View.GONE);
        rlGroupContainDish.setBackgroundResource(0);
    }

    @Override
    public void noticeToShowReminder(String toastMessage) {
        ToastUtils.showMessage(toastMessage);
    }

    @Override
    public boolean isEditGroupPrice() {
        // True as soon as the field holds any text.
        return !TextUtils.isEmpty(evGroupRecommendPrice.getText());
    }

    @Override
    public void addGroupSuccessMark() {
        Logger2.debug(TAG, "新建分组成功打点 + cid = " + getCid() + ", bid = b_3416u3or");
        logEventMGE("b_3416u3or");
    }

    //直接保存套餐分组信息
    public void saveOnClick(View view) {
        // Saves directly, without the change check that noticeToSave makes.
        confirmAndSave();
    }

    @Override
    public void onBackPressed() {
        noticeToSave();
    }

    @Override
    protected String getCid() {
        // Depends only on mIsAddGroup, so copy mode logs under the add page's cid.
        return mIsAddGroup ? "c_hl8wjf6g" : "c_h2qkl9k8";
    }

    /**
     * 标记一次排序次数
     */
    private void markSortCount() {
        // Pre-increment, so the first sort records 1 and the second records 2.
        valLab.put("SortFood", ++mSortCount);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Acts only on ACTION_DOWN, and the event is still passed to super so normal touch
        // handling goes on.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View view = getCurrentFocus();
            KeyboardUtils.hideSoftInputIfTouchOutside(view, event);
        }
        return super.dispatchTouchEvent(event);
    }
}
