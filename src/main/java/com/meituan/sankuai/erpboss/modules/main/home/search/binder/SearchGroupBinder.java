/*
 * Displays FeatureGroup headers with a title and an optional clear-history action. The group's
 * showClearHistory flag controls both the action's visibility and whether a click listener is
 * attached. A click forwards to the presenter's onClearHistory, so the presenter passed to the
 * constructor owns the actual clearing.
 */
package com.meituan.sankuai.erpboss.modules.main.home.search.binder;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.main.home.search.presentation.SearchHistoryListener;

import me.drakeet.multitype.ItemViewBinder;

import unnamed.FeatureGroup;

public class SearchGroupBinder extends ItemViewBinder<FeatureGroup, SearchGroupBinder.GroupVH> {

    /**
     * Null is tolerated; a click then does nothing.
     */
    private SearchHistoryListener presenter;

    public SearchGroupBinder(SearchHistoryListener presenter) {
        this.presenter = presenter;
    }

    @Override
    protected GroupVH onCreateViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        View view = layoutInflater.inflate(R.layout.boss_search_group_title, viewGroup, false);
        return new GroupVH(view);
    }

    @Override
    protected void onBindViewHolder(GroupVH holder, FeatureGroup featureGroup) {
        holder.bindData(featureGroup);
    }

    /**
     * Non-static so the listener lambda can reach presenter.
     */
    class GroupVH extends RecyclerView.ViewHolder {

        @BindView(R.id.boss_search_group_title)
        TextView mGroupTitleView;

        @BindView(R.id.search_clear_history)
        TextView mGroupClearHistory;

        public GroupVH(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindData(final FeatureGroup featureGroup) {
            mGroupTitleView.setText(featureGroup.title);
            // GONE rather than INVISIBLE, so a group without the action takes no space for it in
            // the header row.
            mGroupClearHistory.setVisibility(featureGroup.showClearHistory ? View.VISIBLE : View.GONE);
            // The listener is only installed when the action is shown; when the flag is false the
            // view is hidden, so it cannot be tapped.
            if (featureGroup.showClearHistory) {
                mGroupClearHistory.setOnClickListener(v -> {
                    if (presenter != null) {
                        presenter.onClearHistory();
                    }
                });
            }
        }
    }
}
