/*
 * Renders the combo's group section: either an empty state that opens meal-group selection, or an
 * expandable list built from the groups flattened into rows. The holder keeps one
 * ComboGroupExpandableItemAdapter. On each bind it refills that adapter from flattenGroups, which
 * is given the holder's groupItems list. Deleting a row removes it by its flat index, redraws the
 * list and reports the change to the activity through comboDishChanged. Group selection returns to
 * the activity under request code 18, and sorting runs as its own activity.
 */
package com.meituan.sankuai.erpboss.modules.dish.binder.combo;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jakewharton.rxbinding.view.RxView;
import com.meituan.sankuai.cep.component.recyclerviewadapter.entity.MultiItemEntity;
import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.dish.adapter.ComboGroupExpandableItemAdapter;
import com.meituan.sankuai.erpboss.modules.dish.bean.combo.ComboGroupList;
import com.meituan.sankuai.erpboss.modules.dish.view.CreateComboSortGroupActivity;
import com.meituan.sankuai.erpboss.modules.dish.view.CreateOrEditComboActivity;
import com.meituan.sankuai.erpboss.modules.dish.view.MealGroupSelectActivity;
import com.meituan.sankuai.erpboss.utils.ScreenUtils;
import com.meituan.sankuai.erpboss.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import unnamed.CollectionUtils;

public class ComboGroupViewBinder extends me.drakeet.multitype.ItemViewBinder {

    private CreateOrEditComboActivity activity;

    public ComboGroupViewBinder(CreateOrEditComboActivity activity) {
        this.activity = activity;
    }

    protected ComboGroupViewHolder createViewHolder(LayoutInflater inflater, ViewGroup root) {
        View view = inflater.inflate(R.layout.boss_combo_add_combo_group, root, false);
        return new ComboGroupViewHolder(view);
    }

    protected void bindViewHolder(ComboGroupViewHolder viewHolder, ComboGroupList item) {
        viewHolder.bind(item);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return createViewHolder(layoutInflater, viewGroup);
    }

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, Object item) {
        bindViewHolder((ComboGroupViewHolder) holder, (ComboGroupList) item);
    }

    class ComboGroupViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.add_combo_tips)
        TextView addComboTips;
        @BindView(R.id.update_combo_sort_tips)
        TextView updateComboSortTips;
        @BindView(R.id.combo_group_sku_list)
        RecyclerView comboGroupSkuList;
        @BindView(R.id.mCombo_group_sku_tips)
        TextView mComboGroupSkuTips;
        @BindView(R.id.combo_group_list_area)
        View comboGroupListArea;

        // 分组展开后的列表项
        private List<MultiItemEntity> groupItems = new ArrayList<>();
        /**
         * The bound item; the click handlers read it at event time, so they act on the section
         * from the latest bind.
         */
        ComboGroupList item;
        private ComboGroupExpandableItemAdapter groupAdapter;

        public ComboGroupViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            comboGroupSkuList.setLayoutManager(new LinearLayoutManager(comboGroupSkuList.getContext()));
            // Existing groups go into the intent only when the list is non-empty, so the selection
            // screen gets no extra for an empty list.
            RxView.clicks(addComboTips).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
                Intent intent = new Intent(activity, MealGroupSelectActivity.class);
                if (!CollectionUtils.isEmpty(item.groups)) {
                    intent.putParcelableArrayListExtra("comboGroups", item.groups);
                }
                activity.startActivityForResult(intent, 18);
            });
            RxView.clicks(updateComboSortTips).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
                // Sorting needs at least two groups; otherwise a toast says no sorting is needed.
                if (item.groups.size() > 1) {
                    CreateComboSortGroupActivity.launch(activity, "排序套餐分组", item.groups);
                } else {
                    ToastUtils.showMessage("不需要排序");
                }
            });
        }

        void bind(ComboGroupList item) {
            this.item = item;
            if (CollectionUtils.isEmpty(item.groups)) {
                ScreenUtils.setRightArrowDrawable(mComboGroupSkuTips);
                comboGroupListArea.setVisibility(View.GONE);
                // The lambda captures the bind parameter and checks its groups again when clicked,
                // so a list filled after this bind is still sent.
                RxView.clicks(mComboGroupSkuTips).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
                    // go 选择这次修改套餐分组
                    Intent intent = new Intent(activity, MealGroupSelectActivity.class);
                    if (!CollectionUtils.isEmpty(item.groups)) {
                        intent.putParcelableArrayListExtra("comboGroups", item.groups);
                    }
                    activity.startActivityForResult(intent, 18);
                });
            } else {
                // RxView.clicks installs its own click listener, so this empty subscription
                // replaces the one that opened group selection in the empty state.
                RxView.clicks(mComboGroupSkuTips).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
                });
                mComboGroupSkuTips.setCompoundDrawables(null, null, null, null);
                comboGroupListArea.setVisibility(View.VISIBLE);
                if (groupAdapter == null) {
                    groupAdapter = new ComboGroupExpandableItemAdapter(item.flattenGroups(item, groupItems));
                    comboGroupSkuList.setAdapter(groupAdapter);
                    // The adapter is its own item click listener, so row taps are handled inside
                    // it.
                    groupAdapter.setOnItemClickListener(groupAdapter);
                    groupAdapter.setOnItemChildClickListener((adapter, view, position) -> {
                        // Uses the holder's field rather than the bind parameter, so deletions act
                        // on whichever list is bound now; position indexes the flattened rows the
                        // adapter was given.
                        ComboGroupViewHolder.this.item.removeByItemIndex(position);
                        if (CollectionUtils.isEmpty(ComboGroupViewHolder.this.item.groups)) {
                            // Removing the last group reruns bind to switch to the empty state.
                            bind(ComboGroupViewHolder.this.item);
                        } else {
                            // Otherwise the rows are rebuilt from the remaining groups and the
                            // whole list is redrawn.
                            groupAdapter.setNewData(ComboGroupViewHolder.this.item.flattenGroups(ComboGroupViewHolder.this.item, groupItems));
                            groupAdapter.notifyDataSetChanged();
                        }
                        activity.comboDishChanged();
                    });
                } else {
                    // Later binds reuse the adapter and swap in freshly flattened rows.
                    groupAdapter.replaceData(item.flattenGroups(item, groupItems));
                }
            }
        }
    }
}
