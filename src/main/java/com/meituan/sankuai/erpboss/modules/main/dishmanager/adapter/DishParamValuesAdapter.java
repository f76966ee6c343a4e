/*
 * Shows one parameter's values as editable text fields and writes each edit back, by index, into
 * the same List<String> it holds. setValues only swaps the list; the caller has to notify before
 * the rows redraw, as DishParamListAdapter.bindValueList does.
 */
package com.meituan.sankuai.erpboss.modules.main.dishmanager.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.widget.InputCheckEditText;

import java.util.List;

public class DishParamValuesAdapter extends RecyclerView.Adapter<DishParamValuesAdapter.DishParamValuesVh> {

    private List<String> values;

    public DishParamValuesAdapter(final List<String> values) {
        this.values = values;
    }


    @Override
    public DishParamValuesVh onCreateViewHolder(final ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.boss_dish_param_item, parent, false);
        return new DishParamValuesVh(view);
    }

    @Override
    public void onBindViewHolder(final DishParamValuesVh holder, final int position) {
        if (values == null || values.size() <= 0) {
            return;
        }

        String value = values.get(position);
        // The callback is cleared while setText runs, so a watcher from this row's earlier bind
        // cannot write this value at its old index.
        holder.etParamAddLabelValue.setEditTextTextWatcherStatus(null);
        holder.etParamAddLabelValue.setText(TextUtils.isEmpty(value) ? "" : value);
        // The new watcher holds the list and the position current at this bind, so each edit goes
        // to exactly this entry.
        holder.etParamAddLabelValue.setEditTextTextWatcherStatus(new DishParamValueWatcher(values, holder.etParamAddLabelValue, position));
    }

    @Override
    public int getItemCount() {
        if (values != null && values.size() > 0) {
            return values.size();
        }
        return 0;
    }

    /**
     * No notify is made here; the rows keep showing the old values until the caller triggers a
     * rebind.
     */
    public void setValues(final List<String> values) {
        this.values = values;
    }

    static class DishParamValuesVh extends RecyclerView.ViewHolder {
        @BindView(R.id.et_param_add_label_value)
        InputCheckEditText etParamAddLabelValue;

        public DishParamValuesVh(final View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * On each change it replaces the entry at its stored index with the field's whole text.
     */
    private static class DishParamValueWatcher implements InputCheckEditText.TextWatcherCallback {
        private List<String> values;
        private EditText editText;

        private int position;

        public DishParamValueWatcher(final List<String> values, final EditText editText, final int position) {
            this.values = values;
            this.editText = editText;
            this.position = position;
        }

        @Override
        public void startInput(final CharSequence s, final int start, final int count, final int after) {

            // do nothing
        }

        @Override
        public void inputIng(final CharSequence s, final int start, final int before, final int count) {
            int viewId = editText.getId();
            // Writes only from the value field and only inside the list's bounds; for example,
            // position 3 in a list of size 3 is skipped instead of throwing.
            if (viewId == R.id.et_param_add_label_value && position >= 0 && position < values.size()) {
                values.set(position, editText.getText().toString());
            }
        }

        @Override
        public void completeInput(final Editable s) {
            //do nothing
        }
    }
}
