/*
 * Shows and edits a combo's description text in one RecyclerView row. The binder inflates the row
 * layout, and each bind points the holder at a ComboDescHolder and copies its desc into the
 * EditText. A text watcher, added once per holder, writes every later edit back into whichever
 * ComboDescHolder is bound at that moment. The typed text therefore lives in that bean rather than
 * only in the view.
 */
package com.meituan.sankuai.erpboss.modules.dish.binder.combo;

import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.dish.bean.combo.ComboDescHolder;
import com.meituan.sankuai.erpboss.modules.dish.view.CreateOrEditComboActivity;
import com.meituan.sankuai.erpboss.widget.MaxLengthTextWatcher;

public class ComboDescViewBinder extends me.drakeet.multitype.ItemViewBinder {
    private CreateOrEditComboActivity activity;

    // Untyped entry points of the base binder, forwarding to the typed methods below
    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, Object item) {
        // The casts require this binder to be registered only for ComboDescHolder items. Any other
        // item or holder type fails here with ClassCastException.
        bindViewHolder((ComboDescViewHolder) holder, (ComboDescHolder) item);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    public ComboDescViewBinder(CreateOrEditComboActivity activity) {
        this.activity = activity;
    }

    protected ComboDescViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches the row itself. The parent is still
        // passed so the layout params resolve against it.
        View root = inflater.inflate(R.layout.boss_combo_add_combo_desc, parent, false);
        return new ComboDescViewHolder(root);
    }

    protected void bindViewHolder(ComboDescViewHolder holder, ComboDescHolder skuInfo) {
        holder.bindData(skuInfo);
    }

    static class ComboDescViewHolder extends RecyclerView.ViewHolder {

        EditText descEdit;
        ComboDescHolder comboBean;

        public ComboDescViewHolder(View itemView) {
            super(itemView);
            descEdit = (EditText) itemView.findViewById(R.id.combo_desc);
            // The watcher is added once per holder, not per bind. It follows rebinds by reading
            // the comboBean field at call time.
            descEdit.addTextChangedListener(new MaxLengthTextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Precondition: bindData must have run, since comboBean starts out null.
                    comboBean.desc = s.toString();
                }
            });

        }

        void bindData(ComboDescHolder comboDesc) {
            // comboBean is assigned before setText because setText triggers the watcher. The text
            // is then written back into this bean rather than the one bound before.
            this.comboBean = comboDesc;
            descEdit.setText(comboDesc.desc);
        }

    }
}
