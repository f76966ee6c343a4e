/*
 * Presents FeatureListItem search results as rich-text rows. Clicking a row opens its url through
 * SchemaManager, sends a stats event carrying the module name, keyword and row position, and then
 * hands a HistoryFeature to the presenter. History stores the module name with the url, not the
 * keyword shown in the row.
 */
package com.meituan.sankuai.erpboss.modules.main.home.search.binder;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dianping.richtext.BaseRichTextView;
import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.StatsTracker;
import com.meituan.sankuai.erpboss.modules.main.home.search.presentation.SearchHistoryListener;
import com.meituan.sankuai.erpboss.modules.main.home.search.repository.bean.HistoryFeature;
import com.meituan.sankuai.erpboss.modules.main.home.search.repository.bean.SearchFeature;
import com.meituan.sankuai.erpboss.schema.SchemaManager;

import java.util.HashMap;

import me.drakeet.multitype.ItemViewBinder;

import unnamed.FeatureListItem;

public class SearchListItemBinder extends ItemViewBinder<FeatureListItem, SearchListItemBinder.GroupVH> {

    /**
     * Optional listener shared by all holders; when it is null, clicks still navigate and track,
     * but nothing is added to history.
     */
    private SearchHistoryListener presenter;

    public SearchListItemBinder(SearchHistoryListener presenter) {
        this.presenter = presenter;
    }

    @Override
    protected GroupVH onCreateViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        View view = layoutInflater.inflate(R.layout.boss_search_list_item, viewGroup, false);
        return new GroupVH(view);
    }

    @Override
    protected void onBindViewHolder(GroupVH holder, FeatureListItem listItem) {
        holder.bindData(listItem);
    }

    class GroupVH extends RecyclerView.ViewHolder {

        @BindView(R.id.boss_search_list_item)
        BaseRichTextView mFeatureItemView;

        public GroupVH(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        void bindData(final FeatureListItem listItem) {
            // setRichText takes the keyword, so the keyword string carries the rich-text content
            // shown in the row.
            mFeatureItemView.setRichText(listItem.keyword);

            mFeatureItemView.setOnClickListener(view -> {
                SchemaManager.INSTANCE.executeSchemaByUrl(mFeatureItemView.getContext(), listItem.url);
                HashMap<String, Object> map = new HashMap<>();
                map.put("module_name", listItem.moduleName);
                map.put("keyword", listItem.keyword);
                // getAdapterPosition is read when the click happens, so it reflects the row's
                // current place after any inserts or removals; it can be RecyclerView.NO_POSITION
                // (-1) during a pending layout change.
                map.put("index", getAdapterPosition());
                StatsTracker.trackEventWithMap("c_eco_rzgttx7n", "b_eco_dmu86rt7_mc", map);

                // Uses moduleName as the feature name, so two rows from one module with the same
                // url produce identical history entries apart from the time.
                SearchFeature.Feature feature = new SearchFeature.Feature(listItem.moduleName, listItem.url);
                HistoryFeature historyFeature = new HistoryFeature(feature, System.currentTimeMillis());
                if (presenter != null) {
                    presenter.addHistory(historyFeature);
                }
            });
        }
    }
}
