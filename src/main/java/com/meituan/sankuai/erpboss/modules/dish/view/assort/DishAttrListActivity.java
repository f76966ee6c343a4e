/*
 * Lets the user edit a list of attributes and return it to the caller. The list arrives in the
 * intent, and its hashCode is kept as mOriginHash. The adapter shows the list, and deletes change
 * it in place. Adding or editing opens AddDishAttrActivity with the whole list and request code 0,
 * and an OK result replaces the list's contents. Save returns the list under "data"; back compares
 * the current hash with the original and asks whether to save when they differ.
 */
package com.meituan.sankuai.erpboss.modules.dish.view.assort;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.meituan.sankuai.cep.component.nativephotokit.widgets.NormalDialog;
import com.meituan.sankuai.cep.component.recyclerviewkit.decoration.DividerItemDecoration;
import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.BaseStatisticsActivity;
import com.meituan.sankuai.erpboss.modules.IntentCenter;
import com.meituan.sankuai.erpboss.modules.dish.adapter.DishAttrListAdapter;
import com.meituan.sankuai.erpboss.modules.dish.bean.assort.DishAttrV2TO;
import com.meituan.sankuai.erpboss.utils.ImageResources;

import java.util.ArrayList;

import unnamed.CollectionUtils;

/*属性编辑界面*/
public class DishAttrListActivity extends BaseStatisticsActivity implements DishAttrListAdapter.OnItemDeleteListener, DishAttrListAdapter.OnItemEditListener {


    private static final String KEY_ATTR_LIST = "key_attr_list";
    /**
     * Null when the caller passed no list; refreshData then adopts the first list returned and
     * hands it to the adapter with setNewData.
     */
    private ArrayList<DishAttrV2TO> attrList;
    @BindView(R.id.attr_list)
    RecyclerView mAttrListRecycleView;

    @BindView(R.id.add_attr_item)
    TextView add_attr_item;

    @BindView(R.id.empty_view)
    RelativeLayout mEmptyView;

    @BindView(R.id.attr_list_area)
    View attrListArea;

    @BindView(R.id.save_button)
    TextView saveAttr;

    @BindView(R.id.add_attr)
    TextView addAttr;

    //用于存有关的原始hash值
    private int mOriginHash;

    private DishAttrListAdapter mDishAttrListAdapter;

    private NormalDialog mTipsDialog;


    /**
     * 进入属性编辑界面
     */
    public static void launch(Context context, ArrayList<DishAttrV2TO> dishAttrV2TOS, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(KEY_ATTR_LIST, dishAttrV2TOS);
        // Started for a result so the caller receives the list set in saveAndFinish.
        IntentCenter.INSTACE.startActivityForResult(context, DishAttrListActivity.class, bundle, requestCode);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContentView(R.layout.boss_activity_dish_attr_list, true);
        ImageResources.setPlaceholderImage(findViewById(R.id.empty_icon));
        setToolbarTitle(R.string.attr_list_title);

        // initData must run first because initView's empty check and the adapter both read
        // attrList.
        initData();
        initView();
        initListener();
    }


    /**
     * 加载数据
     */
    private void initData() {
        attrList = getIntent().getParcelableArrayListExtra(KEY_ATTR_LIST);
        if (attrList != null) {
            // With no list, mOriginHash stays 0, the same value isModify uses for a null list, so
            // an untouched null list counts as unmodified.
            mOriginHash = attrList.hashCode();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result is taken as the full new list from the add or edit screen, whatever the
        // request code.
        if(resultCode == RESULT_OK){
            refreshData(data.getParcelableArrayListExtra("data"));
        }
    }


    private void initView() {

        refreshEmptyView();

        mAttrListRecycleView.setLayoutManager(new LinearLayoutManager(this));
        mAttrListRecycleView.addItemDecoration(new DividerItemDecoration(this));
        mDishAttrListAdapter = new DishAttrListAdapter(attrList, this, this);
        mDishAttrListAdapter.bindToRecyclerView(mAttrListRecycleView);
    }


    private void refreshEmptyView() {
        if (CollectionUtils.isEmpty(attrList)) {
            mEmptyView.setVisibility(View.VISIBLE);
            attrListArea.setVisibility(View.GONE);
        } else {
            mEmptyView.setVisibility(View.GONE);
            attrListArea.setVisibility(View.VISIBLE);
        }
    }


    private void refreshData(ArrayList<DishAttrV2TO> dishAttrV2TOS) {
        // Keeping the same list object when one exists lets notifyDataSetChanged show the change
        // without handing the adapter a new list; a null incoming list just empties it.
        if (attrList == null) {
            attrList = dishAttrV2TOS;
            mDishAttrListAdapter.setNewData(attrList);
        } else {
            attrList.clear();
            if (!CollectionUtils.isEmpty(dishAttrV2TOS)) {
                attrList.addAll(dishAttrV2TOS);
            }
            mDishAttrListAdapter.notifyDataSetChanged();
        }
        refreshEmptyView();
    }


    /**
     * 监听事件
     */
    private void initListener() {
        View.OnClickListener clickListener = v -> addAttr();

        addAttr.setOnClickListener(clickListener);
        add_attr_item.setOnClickListener(clickListener);

        saveAttr.setOnClickListener(v -> {saveAndFinish();});
    }


    @Override
    public void onItemDelete(int position) {
        logEventMC("b_cbals9bt");
        // Negative positions are ignored.
        if(position < 0){
            return;
        }

        attrList.remove(position);
        mDishAttrListAdapter.notifyDataSetChanged();
        refreshEmptyView();
    }


    @Override
    public void onItemEdit(int position, DishAttrV2TO dishAttrV2TO) {
        logEventMC("b_9pme6yu3");
        // The edit screen gets the whole list along with the item, under request code 0, and
        // replies with the full list.
        AddDishAttrActivity.launch(this, attrList, dishAttrV2TO, 0);
    }


    private void addAttr() {
        logEventMC("b_pd97oikq");
        AddDishAttrActivity.launch(this, attrList, 0);
    }

    private void saveAndFinish() {
        logEventMC("b_nwf0h64c");
        Intent result = new Intent();
        result.putParcelableArrayListExtra("data", attrList);
        setResult(RESULT_OK, result);
        finish();
    }


    @Override
    public void onBackPressed() {
        if (isModify()) {
            showModifyDialog();
        } else {
            logEventMC("b_aoxvl19p");
            finish();
        }
    }


    private boolean isModify() {
        // Relies on ArrayList.hashCode, which combines each element's hashCode in order;
        // reordering or changing an element usually changes it, but an equal hash after edits is
        // read as no change.
        int hash = attrList != null ? attrList.hashCode() : 0;
        return hash != mOriginHash;
    }


    private void showModifyDialog() {
        if (mTipsDialog == null) {
            mTipsDialog = NormalDialog.create(this);
        }

        String warning = getString(R.string.printer_edit_exit_warning);

        // Button 2 saves and returns the list; button 1 finishes without setting a result.
        mTipsDialog.setContentText(warning)
                .setButton2Text(R.string.save)
                .setButton1Text(R.string.not_save)
                .setButton2Listener(() -> saveAndFinish())
                .setButton1Listener(this::finish)
                .show();
    }

    @Override
    protected String getCid() {
        return "c_j906skgm";
    }
}
