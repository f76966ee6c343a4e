/*
 * Edits a dish's list of parameters (SpuAttrTO). Each row has an editable name, a nested list of
 * editable values, an add-value button and a delete button. Edits go straight into the SpuAttrTO
 * objects: the name through DishParamNameWatcher, and the values through a nested
 * DishParamValuesAdapter that shares each attribute's own value list. Adding a value appends an
 * empty string and redraws. Deleting a parameter only posts the row position as a PositionHolder
 * on the EventBus. The delete button is shown only while more than one parameter exists.
 */
package com.meituan.sankuai.erpboss.modules.main.dishmanager.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meituan.sankuai.cep.component.recyclerviewkit.decoration.DividerItemDecoration;
import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.dish.SpuAttrTO;
import com.meituan.sankuai.erpboss.widget.InputCheckEditText;

import java.lang.ref.WeakReference;
import java.util.List;

import unnamed.EventBus;
import unnamed.PositionHolder;

public class DishParamListAdapter extends RecyclerView.Adapter<DishParamListAdapter.DishParamListHV> {
    private List<SpuAttrTO> spuAttrs;
    private Context context;

    public DishParamListAdapter(Context context, List<SpuAttrTO> spuAttrs) {
        this.spuAttrs = spuAttrs;
        this.context = context;
    }

    @Override
    public DishParamListHV onCreateViewHolder(final ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.boss_view_dish_param, null, false);
        return new DishParamListHV(view);
    }


    @Override
    public void onBindViewHolder(final DishParamListHV holder, final int position) {

        if (spuAttrs == null || spuAttrs.size() <= 0) {
            return;
        }
        SpuAttrTO spuAttrTO = spuAttrs.get(position);
        // The callback is cleared while setText runs, so a watcher left on this recycled row from
        // an earlier bind cannot copy this text into the other attribute.
        holder.etParamNameValue.setEditTextTextWatcherStatus(null);
        holder.etParamNameValue.setText(TextUtils.isEmpty(spuAttrTO.getName()) ? "" : spuAttrTO.getName());
        bindValueList(holder, spuAttrTO);
        updateDeleteVisibility(holder);
        // Both buttons share one listener class that switches on the clicked view's id. The
        // position is fixed at this bind and is renewed when notifyDataSetChanged rebinds the row.
        holder.tvDishParamDelete.setOnClickListener(new DishParamClickListener(this, position));
        holder.rlDishParamLabelAdd.setOnClickListener(new DishParamClickListener(this, position));
        // The watcher is attached last, after setText, so only the user's typing from now on
        // writes into this row's SpuAttrTO.
        holder.etParamNameValue.setEditTextTextWatcherStatus(new DishParamNameWatcher(spuAttrTO, holder.etParamNameValue));

    }

    /**
     * Reuses the nested adapter when the holder already has one. Only the first bind sets the
     * layout manager and the divider, because addItemDecoration adds one more divider on each call
     * and a recycled holder would stack them.
     */
    private void bindValueList(final DishParamListHV holder, final SpuAttrTO spuAttrTO) {
        final RecyclerView.Adapter paramAddLabelAdapter = holder.rvDishParamLabelList.getAdapter();
        if (paramAddLabelAdapter == null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            holder.rvDishParamLabelList.setLayoutManager(layoutManager);
            holder.rvDishParamLabelList.addItemDecoration(new DividerItemDecoration(context, null));
            final DishParamValuesAdapter dishParamValuesAdapter = new DishParamValuesAdapter(spuAttrTO.getValueList());
            holder.rvDishParamLabelList.setAdapter(dishParamValuesAdapter);
        } else {
            ((DishParamValuesAdapter) paramAddLabelAdapter).setValues(spuAttrTO.getValueList());
            holder.rvDishParamLabelList.setAdapter(paramAddLabelAdapter);
            // setValues does not notify by itself, so this call is what makes the nested rows show
            // the new attribute's values.
            paramAddLabelAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list both give zero rows, which matches the early return in
        // onBindViewHolder.
        if (spuAttrs != null && spuAttrs.size() > 0) {
            return spuAttrs.size();
        }
        return 0;
    }

    public static class DishParamListHV extends RecyclerView.ViewHolder {
        @BindView(R.id.et_param_name_value)
        InputCheckEditText etParamNameValue;
        @BindView(R.id.tv_dish_param_delete)
        View tvDishParamDelete;
        @BindView(R.id.rl_dish_param_label_list)
        RecyclerView rvDishParamLabelList;
        @BindView(R.id.rl_dish_param_label_add)
        View rlDishParamLabelAdd;

        public DishParamListHV(final View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * On each change it copies the name field's whole text into the SpuAttrTO that was bound with
     * it.
     */
    private static class DishParamNameWatcher implements InputCheckEditText.TextWatcherCallback {
        private SpuAttrTO spuAttr;
        private EditText editText;

        public DishParamNameWatcher(final SpuAttrTO spuAttrTO, final EditText editText) {
            this.spuAttr = spuAttrTO;
            this.editText = editText;
        }

        @Override
        public void startInput(final CharSequence s, final int start, final int count, final int after) {
            //do nothing
        }

        @Override
        public void inputIng(final CharSequence s, final int start, final int before, final int count) {
            int viewId = editText.getId();
            // Writes only when the watcher is attached to the name field; a watcher on any other
            // view leaves the attribute unchanged.
            if (viewId == R.id.et_param_name_value) {
                spuAttr.setName(editText.getText().toString());
            }
        }

        @Override
        public void completeInput(final Editable s) {
            //do nothing
        }
    }

    private void updateDeleteVisibility(final DishParamListHV holder) {
        // For example, with one parameter the button is GONE, and with two it is VISIBLE on both
        // rows. Visibility is set at bind, so a change in size shows only after the next rebind.
        if (spuAttrs.size() > 1) {
            holder.tvDishParamDelete.setVisibility(View.VISIBLE);
        } else {
            holder.tvDishParamDelete.setVisibility(View.GONE);

        }
    }

    private static class DishParamClickListener implements View.OnClickListener {
        /**
         * A weak reference, so the listener does not keep the adapter alive; once the adapter is
         * collected, onClick returns without acting.
         */
        private WeakReference<DishParamListAdapter> adapterRef;
        private int position;

        public DishParamClickListener(final DishParamListAdapter adapter, final int position) {
            adapterRef = new WeakReference<>(adapter);
            this.position = position;
        }

        @Override
        public void onClick(final View v) {
            DishParamListAdapter adapter = adapterRef.get();
            if (adapter == null) {
                return;
            }
            switch (v.getId()) {
                case R.id.tv_dish_param_delete:
                    EventBus.getInstance().post(new PositionHolder(position));
                    break;
                case R.id.rl_dish_param_label_add:
                    // The range check skips a position left from an earlier bind that no longer
                    // fits, for example position 2 after the list has shrunk to two items.
                    if (position >= 0 && position < adapter.spuAttrs.size()) {
                        SpuAttrTO item = adapter.spuAttrs.get(position);
                        List<String> valueList = item.getValueList();
                        // Appends an empty value. The full notifyDataSetChanged rebinds the outer
                        // rows, and bindValueList then passes the longer list to the nested
                        // adapter, which shows one more empty field.
                        valueList.add("");
                        adapter.notifyDataSetChanged();
                    }
                    break;
                default:
                    break;
            }
        }
    }


}
