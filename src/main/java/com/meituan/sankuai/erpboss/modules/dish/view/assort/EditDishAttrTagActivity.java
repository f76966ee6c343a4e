/*
 * A screen for choosing which values of each dish attribute stay selected. The incoming attributes
 * are turned into a two-level list of parents and children, with every child chosen at first, and
 * the list is shown fully expanded. Tapping a child flips its choice, but the last chosen child of
 * a parent cannot be cleared. Confirm rebuilds the attributes from the chosen children only,
 * checks that each attribute kept at least one value, and returns them under "data" with
 * RESULT_OK.
 */
package com.meituan.sankuai.erpboss.modules.dish.view.assort;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.meituan.sankuai.cep.component.recyclerviewadapter.BaseMultiItemQuickAdapter;
import com.meituan.sankuai.cep.component.recyclerviewadapter.BaseQuickAdapter;
import com.meituan.sankuai.cep.component.recyclerviewadapter.BaseViewHolder;
import com.meituan.sankuai.cep.component.recyclerviewadapter.entity.MultiItemEntity;
import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.IntentCenter;
import com.meituan.sankuai.erpboss.modules.dish.bean.assort.AssortExpandableItem;
import com.meituan.sankuai.erpboss.modules.dish.bean.assort.DishAttrV2TO;
import com.meituan.sankuai.erpboss.modules.dish.bean.assort.DishAttrValueV2TO;
import com.meituan.sankuai.erpboss.mvpbase.BaseStateActivity;
import com.meituan.sankuai.erpboss.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class EditDishAttrTagActivity extends BaseStateActivity {

    public static final String DATA = "data";

    @BindView(R.id.normal_recyclerview)
    RecyclerView mRecyclerView;

    /**
     * The attributes received in the bundle. This can be null if no extras were given, which
     * parseDishAttrV2TO handles.
     */
    private List<DishAttrV2TO> mDishAttrV2TOS;

    /**
     * Holds the parent entries. After expandAll the adapter's data also holds the children, which
     * is why createDishAttrV2TO filters by type.
     */
    private  List<MultiItemEntity> mDishAttrExpandableList;

    private DishAttrTagSectionAdapter mAdapter;

    public static void launch(Context context, ArrayList<DishAttrV2TO> data, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(DATA, data);
        IntentCenter.startActivityForResult(context, EditDishAttrTagActivity.class, false, bundle, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view comes first so mRecyclerView exists, and parseBundle must run before
        // initObjects, which reads mDishAttrV2TOS.
        initContentView(R.layout.boss_activity_normal_recyclerview_list, true);
        parseBundle(getIntent().getExtras());
        initToolBar();
        initObjects();
    }

    protected void parseBundle(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        mDishAttrV2TOS = bundle.getParcelableArrayList(DATA);
    }

    protected void initToolBar() {
        setToolbarTitle("编辑标签");
        setRightViewText(R.string.sing_button_confirm);
        setRightClickListener(view -> setResult());
    }

    private void initObjects() {
        mDishAttrExpandableList = parseDishAttrV2TO(mDishAttrV2TOS);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(true);

        mAdapter = new DishAttrTagSectionAdapter(mDishAttrExpandableList);
        mAdapter.bindToRecyclerView(mRecyclerView);

        // Expanding every parent shows all the values without any extra taps.
        mAdapter.expandAll();

        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only level-1 rows register the child click, so the item is a child entry.
                AssortExpandableItem.AssortChildItem item = (AssortExpandableItem.AssortChildItem) adapter.getItem(position);
                if(item == null) {
                    return;
                }

                AssortExpandableItem parentItem = item.parent;
                if(parentItem != null && parentItem.getSubItems() != null) {
                    // Counts the chosen siblings, including this one. With two chosen, tapping one
                    // clears it; with one chosen, tapping it is refused.
                    int count = 0;
                    for (AssortExpandableItem.AssortChildItem childItem : parentItem.getSubItems()) {
                        if(childItem.choose) {
                            count++;
                        }
                    }

                    // Only unselecting is blocked. Selecting an unchosen child is always allowed.
                    if(item.choose && count<=1) {
                        ToastUtils.showMessage("每个属性下至少选择一个标签");
                        return;
                    }

                    item.choose = !item.choose;

                    // Redraws just this row so its select icon follows the new state.
                    adapter.notifyItemChanged(position);
                }
            }
        });

    }


    private void setResult() {
        // The adapter data mixes parents and expanded children, and createDishAttrV2TO keeps only
        // the parents.
        ArrayList<DishAttrV2TO> dishAttrV2TOS = createDishAttrV2TO(mAdapter.getData());
        if(!validateData(dishAttrV2TOS)) {
            return;
        }

        Intent intent = new Intent();
        intent.putExtra(DATA, dishAttrV2TOS);
        setResult(RESULT_OK, intent);
        finish();
    }

    private List<MultiItemEntity> parseDishAttrV2TO(List<DishAttrV2TO> dishAttrV2TOS) {
        List<MultiItemEntity> list = new ArrayList<>();
        if (dishAttrV2TOS == null) {
            return list;
        }
        for (DishAttrV2TO dishAttrV2TO : dishAttrV2TOS) {
            AssortExpandableItem dishAttrParent = new AssortExpandableItem();
            dishAttrParent.itemId = dishAttrV2TO.id;
            dishAttrParent.itemName = dishAttrV2TO.name;
            dishAttrParent.modifyTime = dishAttrV2TO.modifyTime;
            List<DishAttrValueV2TO> values = dishAttrV2TO.values;
            // An attribute with no values list is skipped and so never appears in the result.
            if(values == null)
                continue;

            for (DishAttrValueV2TO value : values) {
                AssortExpandableItem.AssortChildItem dishAttrChild = new AssortExpandableItem.AssortChildItem();
                dishAttrChild.childId = value.id;
                dishAttrChild.childName = value.value;
                // Every value starts chosen, so confirming straight away returns all values.
                dishAttrChild.choose = true;
                // The parent link lets the click handler count a child's siblings.
                dishAttrChild.setParent(dishAttrParent);
                dishAttrParent.addSubItem(dishAttrChild);
            }

            list.add(dishAttrParent);
        }

        return list;

    }

    private ArrayList<DishAttrV2TO> createDishAttrV2TO(List<MultiItemEntity> dishAttrList) {
        ArrayList<DishAttrV2TO> list = new ArrayList<>();
        if (dishAttrList == null) {
            return list;
        }

        for (MultiItemEntity realItem : dishAttrList) {
            if (realItem instanceof AssortExpandableItem) {
                AssortExpandableItem item = (AssortExpandableItem) realItem;
                DishAttrV2TO dishAttrV2TO = new DishAttrV2TO();
                dishAttrV2TO.name = item.itemName;
                dishAttrV2TO.id = item.itemId;
                dishAttrV2TO.modifyTime = item.modifyTime;
                // Each returned attribute is marked chosen. Its values hold only the chosen
                // children.
                dishAttrV2TO.mChoose = true;

                dishAttrV2TO.values = new ArrayList<>();
                // A parent whose sub-items are null is dropped rather than returned with empty
                // values.
                if(item.getSubItems() == null)
                    continue;

                for (AssortExpandableItem.AssortChildItem childItem : item.getSubItems()) {
                    // Unchosen values are left out, so the result carries only what stays
                    // selected.
                    if(!childItem.choose)
                        continue;
                    DishAttrValueV2TO dishAttrValueV2TO = new DishAttrValueV2TO();
                    dishAttrValueV2TO.id = childItem.childId;
                    dishAttrValueV2TO.value = childItem.childName;
                    dishAttrValueV2TO.mChoose = childItem.choose;
                    dishAttrV2TO.values.add(dishAttrValueV2TO);
                }

                    list.add(dishAttrV2TO);
            }
        }

        return list;

    }


    /**
     * Adapter with two view types: level 0 is an attribute heading and level 1 is a selectable
     * value row.
     */
    public class DishAttrTagSectionAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

        public static final int TYPE_LEVEL_0 = 0;

        public static final int TYPE_LEVEL_1 = 1;

        public DishAttrTagSectionAdapter(List<MultiItemEntity> data) {
            super(data);

            addItemType(TYPE_LEVEL_0, R.layout.boss_item_dish_attr_tag_first);
            addItemType(TYPE_LEVEL_1, R.layout.boss_item_dish_attr_tag_second);
        }

        @Override
        protected void convert(BaseViewHolder helper, MultiItemEntity item) {
            switch (item.getItemType()) {
                case TYPE_LEVEL_0:
                    AssortExpandableItem dishAttr = (AssortExpandableItem) item;
                    helper.setText(R.id.item_dish_attr_name, dishAttr.itemName);
                    break;
                case TYPE_LEVEL_1:
                    AssortExpandableItem.AssortChildItem dishAttrValue = (AssortExpandableItem.AssortChildItem) item;
                    helper.setText(R.id.item_side_dish_name, dishAttrValue.childName);
                    // The select icon shows only for chosen values, and the row's tag view sends
                    // taps to the child click listener.
                    helper.setVisible(R.id.item_side_dish_select_icon, dishAttrValue.choose);
                    helper.addOnClickListener(R.id.item_dish_attr_tag);
                    break;
            }
        }
    }

    /**
     * A final check before returning. It fails if any attribute ended with no values, for example
     * when all its children were unchosen.
     */
    private boolean validateData(ArrayList<DishAttrV2TO> data) {
        for (DishAttrV2TO dishAttrV2TO : data) {
            if(dishAttrV2TO.values.isEmpty()) {
                ToastUtils.showMessage("每个属性下至少选择一个标签");
                return false;
            }
        }
        return true;
    }
}
