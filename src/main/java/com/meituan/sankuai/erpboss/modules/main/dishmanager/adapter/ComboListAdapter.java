/*
 * Shows the groups of a combo as RecyclerView rows, each with a title, a nested list of its dishes
 * and buttons to add, edit, delete or move the group. Each row's nested list is driven by a
 * ComboSkuListAdapter in limit mode, created on the holder's first bind and reused afterwards with
 * the new group's skuList. Moving up or down swaps entries in the shared comboGroups list and
 * refreshes every row. Add, edit and delete are only posted as IndexRange events for subscribers
 * to act on. validate walks the attached rows and their nested lists and stops with a dialog at
 * the first problem.
 */
package com.meituan.sankuai.erpboss.modules.main.dishmanager.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meituan.sankuai.cep.component.nativephotokit.widgets.NormalDialog;
import com.meituan.sankuai.cep.component.recyclerviewkit.decoration.DividerItemDecoration;
import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.dish.ComboGroupTO;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.dish.ComboSkuTO;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.List;

import unnamed.EventBus;
import unnamed.IndexRange;

/**
 * 套餐列表适配器
 */
public class ComboListAdapter extends RecyclerView.Adapter<ComboListAdapter.ComboListVH> {

    private Context context;
    /**
     * Held by reference, so the swaps done by the move buttons reorder the caller's list as well.
     */
    private List<ComboGroupTO> comboGroups;
    /**
     * The three labels are resolved once here and reused by every setTitleText call.
     */
    private String selectAllLabel;
    private String selectAmountLabel;
    private String divisionText;

    public ComboListAdapter(Context context, List<ComboGroupTO> comboGroups) {
        this.context = context;
        this.comboGroups = comboGroups;
        this.selectAllLabel = context.getString(R.string.combo_dish_select_all);
        this.selectAmountLabel = context.getString(R.string.combo_dish_select_amount);
        this.divisionText = context.getString(R.string.division_space);
    }

    @Override
    public ComboListVH onCreateViewHolder(ViewGroup parent, int viewType) {
         return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(ComboListVH holder, int position) {
         bindItem(holder, position);
    }

    public ComboListVH createItemHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.boss_combo_item, parent, false);
        return new ComboListVH(view);
    }

    /**
     * Does nothing when the list is null or empty, which matches getItemCount returning 0 in those
     * cases.
     */
    public void bindItem(ComboListVH holder, final int position) {
        if (comboGroups != null && comboGroups.size() > 0) {
            //更新当前套餐组信息
            ComboGroupTO group = comboGroups.get(position);
            setTitleText(holder.tvComboName, group);

            //绑定子套餐列表
            bindDishList(holder, group);

            //套餐组各按钮的点击事件
            holder.tvAddCombo.setOnClickListener(new ComboListClickListener(this, position));
            // New listeners are made on every bind because each one captures this row's position.
            // A single listener class tells the buttons apart by view id.
            holder.ivComboEdit.setOnClickListener(new ComboListClickListener(this, position));
            holder.ivComboDown.setOnClickListener(new ComboListClickListener(this, position));
            holder.ivComboUp.setOnClickListener(new ComboListClickListener(this, position));
            holder.ivComboDelete.setOnClickListener(new ComboListClickListener(this, position));
            holder.tvEditCurrentCombo.setOnClickListener(new ComboListClickListener(this, position));

            //上移下移按钮显示与否，当只有一个套餐时上移 下移按钮都不显示
            updateButtonVisibility(holder, position);
        }
    }

    /**
     * For type 1 the title is name, divisionText, the summed sku limits, selectAmountLabel and
     * amount. Example: name "A", limits 2 and 3, amount 1 gives "A" + divisionText + "5" +
     * selectAmountLabel + "1". A null skuList puts an empty string where the sum would be. Any
     * other type gives name, divisionText and selectAllLabel.
     */
    public void setTitleText(TextView view, ComboGroupTO group) {
        StringBuffer buffer = new StringBuffer();

        if (group.type == 1){
            //单品选N个的情况
            view.setText(buffer.append(group.name)
                    .append(divisionText)
                    .append((group.skuList == null) ? "" : totalLimit(group))
                    .append(selectAmountLabel)
                    .append(group.amount).toString());
        } else {
            view.setText(buffer.append(group.name)
                    .append(divisionText)
                    .append(selectAllLabel).toString());
        }
    }

    /**
     * Adds up limit over every sku in the group. Returns 0 for a null group, a null skuList or an
     * empty skuList.
     */
    private int totalLimit(ComboGroupTO group) {
        int totalLimit = 0;
        if (group != null && group.skuList != null && group.skuList.size() > 0) {
            for (ComboSkuTO skuTO: group.skuList) {
                totalLimit = totalLimit + skuTO.limit;
            }
        }
        return totalLimit;
    }


    /**
     * Add is shown only on the last row, which is also the only row when there is one group.
     * Example with 3 groups: row 0 shows down; row 1 shows up and down; row 2 shows up and add.
     */
    private void updateButtonVisibility(ComboListVH holder, int position) {
        if (comboGroups.size() == 1) {
            //只有一个套餐 上移 下移按钮都不显示 显示添加按钮
            holder.ivComboDown.setVisibility(View.GONE);
            holder.ivComboUp.setVisibility(View.GONE);
            holder.tvAddCombo.setVisibility(View.VISIBLE);
        } else if (position == 0) {
            //首部则不显示上移按钮
            holder.ivComboDown.setVisibility(View.VISIBLE);
            holder.ivComboUp.setVisibility(View.GONE);
            holder.tvAddCombo.setVisibility(View.GONE);
        } else if (position == (comboGroups.size() - 1)) {
            //尾部不显示下移按钮，显示添加按钮
            holder.ivComboDown.setVisibility(View.GONE);
            holder.ivComboUp.setVisibility(View.VISIBLE);
            holder.tvAddCombo.setVisibility(View.VISIBLE);
        } else {
            //其他 上移 下移按钮都显示
            holder.ivComboDown.setVisibility(View.VISIBLE);
            holder.ivComboUp.setVisibility(View.VISIBLE);
            holder.tvAddCombo.setVisibility(View.GONE);
        }
    }

    /**
     * Rows are recycled, so the nested list and its adapter stay with the holder and are refilled
     * on each bind, not rebuilt.
     */
    private void bindDishList(ComboListVH holder, ComboGroupTO group) {
        RecyclerView recyclerView = holder.rvComboDishList;
        RecyclerView.Adapter adapter =  recyclerView.getAdapter();
        // The first bind of this holder sets up the layout manager and the divider. Doing this on
        // later binds would stack another decoration on each one.
        if (adapter == null) {
            LinearLayoutManager lm = new LinearLayoutManager(context);
            lm.setOrientation(LinearLayoutManager.VERTICAL);
            holder.rvComboDishList.setLayoutManager(lm);

            // 分割线
            DividerItemDecoration decoration = new DividerItemDecoration(context, null);
            holder.rvComboDishList.addItemDecoration(decoration);

            // limitMode true makes the nested stepper edit each sku's limit, the value totalLimit
            // sums for the title.
            ComboSkuListAdapter comboSkuListAdapter = new ComboSkuListAdapter(context, group.skuList, true);
            recyclerView.setAdapter(comboSkuListAdapter);
        } else {
            // On reuse, the group's list replaces the adapter's list reference, so later edits in
            // the nested rows land in this group's skus.
            ComboSkuListAdapter skuListAdapter = (ComboSkuListAdapter)adapter;
            skuListAdapter.setSkuList(group.skuList);
            recyclerView.setAdapter(skuListAdapter);
            // RecyclerView throws an IllegalStateException if data change notifications arrive
            // while it is computing a layout, so the refresh is skipped in that state.
            if (!recyclerView.isComputingLayout()) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, the same as an empty one.
        if (comboGroups != null && comboGroups.size() > 0) {
            return comboGroups.size();
        }
        return 0;
    }

    public boolean validate(RecyclerView recyclerView) {
        // Only rows currently attached as child views are checked. Rows scrolled out of view are
        // not examined.
        int counts = recyclerView.getChildCount();
        View itemView;
        RecyclerView.ViewHolder vh;
        for (int i=0; i < counts; i++ ){
            itemView =  recyclerView.getChildAt(i);
            vh = recyclerView.getChildViewHolder(itemView);
            if (vh != null) {
                ComboListVH comboVH = (ComboListVH)vh;
                //套餐组 首先判断是否有子套餐选入
                if (comboVH.rvComboDishList.getChildCount() <= 0) {
                    //未选中子套餐 给出提示语
                    String msg = context.getString(R.string.combo_dish_select_warning, (i + 1) + "");
                    // The group number in the message is the child index plus one, so the first
                    // attached row is reported as 1.
                    showMessage(msg);
                    return  false;
                } else {
                    //若有子套餐选入，检测子套餐组的数据是否完整
                    RecyclerView.Adapter adapter = comboVH.rvComboDishList.getAdapter();
                    // With no nested adapter the row is treated as passing. Otherwise the nested
                    // validate shows its own dialog and a false result ends the walk.
                    if (adapter != null) {
                        ComboSkuListAdapter skuListAdapter = ((ComboSkuListAdapter)adapter);
                        boolean isValidated  = skuListAdapter.validate(comboVH.rvComboDishList);
                        if (!isValidated){
                            return false;
                        }
                    }
                }

            }
        }
        return true;
    }

    /**
     * Single-button notice. The confirm listener does nothing, so closing is left to the dialog
     * itself.
     */
    public void showMessage(String message) {
        NormalDialog.create(context)
                .setContentText(message)
                .setButton2Text(R.string.confirm)
                .setButton2Listener(() -> {
                    }
                ).show();
    }

    /**
     * Every field is filled by ButterKnife.bind in the constructor from the ids of
     * boss_combo_item.
     */
    static class ComboListVH extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_combo_name) TextView tvComboName;
        @BindView(R.id.iv_combo_edit) View ivComboEdit;
        @BindView(R.id.iv_combo_up) View ivComboUp;
        @BindView(R.id.iv_combo_down) View ivComboDown;
        @BindView(R.id.iv_combo_delete) View ivComboDelete;
        @BindView(R.id.rv_combo_dish_list) RecyclerView rvComboDishList;
        @BindView(R.id.tv_add_combo) View tvAddCombo;
        @BindView(R.id.tv_edit_current_combo) View tvEditCurrentCombo;

        public ComboListVH(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Routes the row button clicks. A shared view id lets one class serve all six buttons.
     */
    private static class ComboListClickListener implements View.OnClickListener {

        /**
         * Held weakly so a listener left on a view does not keep the adapter reachable. A click
         * after the adapter is gone does nothing.
         */
        private WeakReference<ComboListAdapter> adapterRef;
        /**
         * Fixed at bind time. It stays correct only because each swap below calls
         * notifyDataSetChanged, which rebinds every row with new listeners.
         */
        private int position;

        public ComboListClickListener(ComboListAdapter adapter, int position) {
            this.adapterRef = new WeakReference<>(adapter);
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            ComboListAdapter adapter = adapterRef.get();
            if (adapter != null) {
                switch (v.getId()) {
                    case R.id.tv_add_combo:
                    case R.id.tv_edit_current_combo:
                    case R.id.iv_combo_edit:
                    case R.id.iv_combo_delete:
                        // The clicked view's id and the row position go out together as an
                        // IndexRange, so one subscriber can tell which action was chosen and on
                        // which group.
                        EventBus.getDefault().post(new IndexRange(v.getId(), position));
                        break;
                    case R.id.iv_combo_down:
                        // Bounds check keeps the last row from swapping past the end. Example:
                        // with 4 groups, down on position 2 swaps indices 2 and 3, and on position
                        // 3 it does nothing.
                        if (position < (adapter.comboGroups.size()-1)) {
                            Collections.swap(adapter.comboGroups, position, position+1);
                            // A full refresh is needed because both swapped rows change text and
                            // button visibility, and every listener needs its new position.
                            adapter.notifyDataSetChanged();
                        }
                        break;
                    case R.id.iv_combo_up:
                        // The first row has nothing above it, so up on position 0 is ignored.
                        if (position > 0) {
                            Collections.swap(adapter.comboGroups, position, position-1);
                            adapter.notifyDataSetChanged();
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
