/*
 * Renders a NoFeatureItem as a single tip message in the search list. It inflates the
 * boss_search_no_feature layout, binds its TextView with ButterKnife, and sets the text from the
 * item's getTip on each bind. It holds no presenter and attaches no click handling.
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

import me.drakeet.multitype.ItemViewBinder;

import unnamed.NoFeatureItem;

public class SearchNoFeatureBinder extends ItemViewBinder<NoFeatureItem, SearchNoFeatureBinder.GroupVH> {
    @Override
    protected GroupVH onCreateViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        // The parent is passed for layout params only; attachToRoot is false because RecyclerView
        // attaches the view.
        View view = layoutInflater.inflate(R.layout.boss_search_no_feature, viewGroup, false);
        return new GroupVH(view);
    }

    @Override
    protected void onBindViewHolder(GroupVH holder, NoFeatureItem featureGroup) {
        holder.bindData(featureGroup);
    }

    /**
     * Static, because it needs nothing from the enclosing binder.
     */
    static class GroupVH extends RecyclerView.ViewHolder {

        @BindView(R.id.no_text)
        TextView mTipView;

        public GroupVH(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        void bindData(final NoFeatureItem featureGroup) {
            // The text is set again on each bind, so a recycled holder shows the current item's
            // tip.
            mTipView.setText(featureGroup.getTip());
        }
    }
}
