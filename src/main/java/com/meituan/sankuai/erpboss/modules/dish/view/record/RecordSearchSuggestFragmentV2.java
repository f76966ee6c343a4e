/*
 * Lists search-suggestion names in a RecyclerView and reports a tapped name to a
 * SuggestSelectListener. The adapter reads suggestBean live on every count and bind.
 * setSuggestBean therefore swaps the bean and refreshes the list when the adapter exists, while
 * updateSuggestBean only swaps it, so the change shows on the next rebind. The listener is
 * registered through setEmptyCallBack and is consulted at tap time, so it can be set before or
 * after the rows are bound.
 */
package com.meituan.sankuai.erpboss.modules.dish.view.record;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.meituan.sankuai.cep.component.recyclerviewkit.decoration.DividerItemDecoration;
import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.dish.bean.record.RecordSuggestBean;
import com.meituan.sankuai.erpboss.mvpbase.BaseStateFragment;

public class RecordSearchSuggestFragmentV2 extends BaseStateFragment {

    @BindView(R.id.rvSuggestList)
    RecyclerView rvSuggestList;

    private RecordSuggestBean suggestBean;
    private SuggestAdapter suggestAdapter;
    private SuggestSelectListener selectListener;

    /**
     * Returns the fragment already registered under the class's simple name, or a new one; the
     * suggestions must then be supplied through setSuggestBean.
     */
    public static Fragment obtainFragment(FragmentManager fragmentManager, RecordSuggestBean suggestBean) {
        Fragment f = fragmentManager.findFragmentByTag(RecordSearchSuggestFragmentV2.class.getSimpleName());
        if (f == null) {
            f = new RecordSearchSuggestFragmentV2();
        }

        return f;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.boss_fragment_record_search_suggest;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        // When the activity is gone, suggestAdapter stays null, so later setSuggestBean calls
        // store the bean without refreshing anything.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(), null);
        rvSuggestList.setLayoutManager(linearLayoutManager);
        rvSuggestList.addItemDecoration(dividerItemDecoration);

        suggestAdapter = new SuggestAdapter();
        rvSuggestList.setAdapter(suggestAdapter);
    }

    public void setSuggestBean(RecordSuggestBean suggestBean) {
        this.suggestBean = suggestBean;
        // A null bean is stored but the list is not refreshed, so the rows on screen stay as they
        // were.
        if (this.suggestBean != null && suggestAdapter != null) {
            suggestAdapter.notifyDataSetChanged();
        }
    }

    public void setEmptyCallBack(SuggestSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    /**
     * No notify here: rows already on screen keep their old text until the RecyclerView rebinds
     * them.
     */
    public void updateSuggestBean(RecordSuggestBean suggestBean) {
        this.suggestBean = suggestBean;
    }

    private class SuggestAdapter extends RecyclerView.Adapter<SuggestAdapter.SuggestViewHolder> {
        @NonNull
        @Override
        public SuggestViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return buildViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull SuggestViewHolder holder, int position) {
            bindSuggest(holder, position);
        }

        @Override
        public int getItemCount() {
            // A missing bean or suggestion list counts as zero rows.
            return suggestBean != null && suggestBean.suggestions != null
                    ? suggestBean.suggestions.size() : 0;
        }

        public SuggestViewHolder buildViewHolder(ViewGroup parent, int viewType){
            View root = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.boss_item_record_suggest, parent, false);

            return new SuggestViewHolder(root);
        }

        public void bindSuggest(SuggestViewHolder holder, int position) {
            // Guards against a position past the end, which can happen when updateSuggestBean
            // swapped in a shorter list without notifying the adapter.
            if (suggestBean == null || suggestBean.suggestions == null || suggestBean.suggestions.size() <= position) {
                return;
            }

            final RecordSuggestBean.SuggestionsBean item = suggestBean.suggestions.get(position);
            // A suggestion with an empty name hides its text, so the row shows up blank and cannot
            // be tapped.
            if (TextUtils.isEmpty(item.name)) {
                holder.suggestText.setVisibility(View.GONE);
            } else {
                holder.suggestText.setVisibility(View.VISIBLE);
                holder.suggestText.setText(item.name);
                holder.suggestText.setOnClickListener(v -> {
                    // The listener is read when the tap happens, not when the row is bound.
                    if (selectListener != null) {
                        selectListener.selectSuggestItem(item.name);
                    }
                });
            }
        }

        class SuggestViewHolder extends RecyclerView.ViewHolder {
            private TextView suggestText;
            public SuggestViewHolder(View itemView) {
                super(itemView);
                suggestText = itemView.findViewById(R.id.tvSuggest);
            }
        }
    }

    /**
     * Receives the name of the suggestion the user tapped.
     */
    public interface SuggestSelectListener {
        void selectSuggestItem(String suggestName);
    }
}
