/*
 * Shows search suggestions for dish recording as a vertical list and reports the name of a tapped
 * suggestion to a listener. The adapter reads suggestBean directly on every bind and count, so the
 * list reflects whichever bean the fragment holds. setSuggestBean stores the bean and redraws,
 * while updateSuggestBean only stores it. The adapter exists only after initView has run with a
 * live activity, so earlier calls just store the bean.
 */
package com.meituan.sankuai.erpboss.modules.main.dishmanager.view.record;

import android.os.Bundle;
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

/**
 * Desc: 搜索联想页面
 */
public class RecordSearchSuggestFragment extends BaseStateFragment {
    /**
     * Created in initView; it stays null before that or when the activity was finishing, which is
     * why setSuggestBean checks it.
     */
    private SuggestAdapter adapter;
    @BindView(R.id.rvSuggestList)
    RecyclerView rvSuggestList;
    private RecordSuggestBean suggestBean;
    private OnSuggestSelectListener selectListener;

    /**
     * Reuses the fragment found under the tag, or else creates one; the suggestions are supplied
     * through setSuggestBean.
     */
    public static Fragment findOrCreate(FragmentManager fm, RecordSuggestBean suggestBean) {
        Fragment fragment = fm.findFragmentByTag("RecordSearchSuggestFragmentV2");
        if (fragment == null) {
            fragment = new RecordSearchSuggestFragment();
        }
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView(View rootView) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getContext(), null);
        rvSuggestList.setLayoutManager(manager);
        rvSuggestList.addItemDecoration(itemDecoration);
        adapter = new SuggestAdapter();
        rvSuggestList.setAdapter(adapter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.boss_fragment_record_search_suggest;
    }

    /**
     * Redraws only when the bean is non-null and the adapter exists; passing null stores it but
     * triggers no redraw.
     */
    public void setSuggestBean(RecordSuggestBean suggestBean) {
        this.suggestBean = suggestBean;
        if (this.suggestBean != null && adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void setSelectListener(OnSuggestSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    /**
     * Stores the bean without notifying the adapter, so the rows change only at the next redraw.
     */
    public void updateSuggestBean(RecordSuggestBean suggestBean) {
        this.suggestBean = suggestBean;
    }

    private class SuggestAdapter extends RecyclerView.Adapter<SuggestAdapter.SuggestViewHolder> {
        @Override
        public SuggestViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.boss_item_record_suggest, parent, false);
            return new SuggestViewHolder(view);
        }

        @Override
        public void onBindViewHolder(SuggestViewHolder holder, int position) {
            // Guards against a bean that was swapped or shrank after the count was read; a
            // position past the end leaves the holder as it was.
            if (suggestBean == null || suggestBean.suggestions == null
                    || suggestBean.suggestions.size() <= position) {
                return;
            }
            final RecordSuggestBean.SuggestionsBean suggestionsBean = suggestBean.suggestions.get(position);
            // Empty names are hidden rather than removed, so they still take a position in the
            // count.
            if (TextUtils.isEmpty(suggestionsBean.name)) {
                holder.suggestText.setVisibility(View.GONE);
            } else {
                // a recycled holder may still be hidden from an earlier empty item
                holder.suggestText.setVisibility(View.VISIBLE);
                holder.suggestText.setText(suggestionsBean.name);
                // The listener is read at tap time, so one set after binding still receives the
                // selection.
                holder.suggestText.setOnClickListener(v -> {
                    if (selectListener != null) {
                        selectListener.selectSuggestItem(suggestionsBean.name);
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // Zero rows when there is no bean or no suggestions list.
            return suggestBean != null && suggestBean.suggestions != null ? suggestBean.suggestions.size() : 0;
        }

        class SuggestViewHolder extends RecyclerView.ViewHolder {
            private TextView suggestText;

            public SuggestViewHolder(View itemView) {
                super(itemView);
                suggestText = (TextView) itemView.findViewById(R.id.tvSuggest);
            }
        }
    }


    /**
     * Receives the name of the tapped suggestion; only rows with a non-empty name set a click
     * listener.
     */
    public interface OnSuggestSelectListener {
        void selectSuggestItem(String suggest);
    }
}
