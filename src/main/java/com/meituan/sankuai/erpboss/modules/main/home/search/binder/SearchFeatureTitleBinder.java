/*
 * Renders FeatureTitle entries in a multitype RecyclerView list as one TextView header. The binder
 * inflates the layout once per holder. The holder binds its view through ButterKnife in its
 * constructor, and onBindViewHolder then copies each title's text into that cached view.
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

import unnamed.FeatureTitle;

public class SearchFeatureTitleBinder extends ItemViewBinder<FeatureTitle, SearchFeatureTitleBinder.GroupVH> {

    @Override
    protected SearchFeatureTitleBinder.GroupVH onCreateViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        // attachToRoot is false because RecyclerView attaches holder views itself; passing the
        // parent still applies its layout params.
        View view = layoutInflater.inflate(R.layout.boss_search_feature_title, viewGroup, false);
        return new GroupVH(view);
    }

    @Override
    protected void onBindViewHolder(SearchFeatureTitleBinder.GroupVH holder, FeatureTitle title) {
        holder.bindData(title);
    }

    static class GroupVH extends RecyclerView.ViewHolder {

        @BindView(R.id.boss_search_feature_title)
        TextView mFeatureTitleView;

        public GroupVH(View itemView) {
            super(itemView);
            // ButterKnife.bind resolves mFeatureTitleView here, so bindData can run on every
            // rebind without another lookup.
            ButterKnife.bind(this, itemView);
        }

        public void bindData(FeatureTitle title) {
            // A title object may be reused across recycled holders, so the text is set on every
            // bind, not just once.
            mFeatureTitleView.setText(title.title);
        }
    }
}
