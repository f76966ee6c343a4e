/*
 * Shows FeatureSearchItem entries as clickable grid cells. Each click opens the item's url through
 * SchemaManager, logs a stats event for recommended items only, and reports a HistoryFeature built
 * from the item's name, url and the click time to the presenter. The presenter comes from the
 * constructor and is shared by every holder this binder creates.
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
import com.meituan.sankuai.erpboss.StatsTracker;
import com.meituan.sankuai.erpboss.modules.main.home.search.StateTransformer;
import com.meituan.sankuai.erpboss.modules.main.home.search.presentation.SearchHistoryListener;
import com.meituan.sankuai.erpboss.modules.main.home.search.repository.bean.HistoryFeature;
import com.meituan.sankuai.erpboss.modules.main.home.search.repository.bean.SearchFeature;
import com.meituan.sankuai.erpboss.schema.SchemaManager;

import java.util.HashMap;

import me.drakeet.multitype.ItemViewBinder;

import unnamed.FeatureSearchItem;

public class SearchGridItemBinder extends ItemViewBinder<FeatureSearchItem, SearchGridItemBinder.GroupVH> {

    /**
     * May be null; the click handler checks for null before recording history, so a binder built
     * without a listener still opens urls.
     */
    private SearchHistoryListener presenter;

    public SearchGridItemBinder(SearchHistoryListener presenter) {
        this.presenter = presenter;
    }

    @Override
    protected GroupVH onCreateViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        View view = layoutInflater.inflate(R.layout.boss_search_grid_item, viewGroup, false);
        return new GroupVH(view);
    }

    @Override
    protected void onBindViewHolder(GroupVH holder, FeatureSearchItem searchItem) {
        holder.bindData(searchItem);
    }

    /**
     * Inner (non-static) so its click lambda can read the enclosing binder's presenter.
     */
    class GroupVH extends RecyclerView.ViewHolder {

        @BindView(R.id.boss_search_item)
        TextView mFeatureItemView;

        public GroupVH(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        void bindData(final FeatureSearchItem searchItem) {
            mFeatureItemView.setText(searchItem.name);

            // A new listener replaces the old one on every bind, so a recycled cell always acts on
            // its current item rather than the previous one.
            mFeatureItemView.setOnClickListener(view -> {
                SchemaManager.INSTANCE.executeSchemaByUrl(mFeatureItemView.getContext(), searchItem.url);
                // Only TYPE_RECOMMEND items send the event, with the item name under "keyword";
                // other types skip straight to recording history.
                if (searchItem.type == StateTransformer.FeatureType.TYPE_RECOMMEND) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("keyword", searchItem.name);
                    StatsTracker.trackEventWithMap("c_eco_rzgttx7n", "b_eco_bbrzi82h_mc", map);
                }

                SearchFeature.Feature feature = new SearchFeature.Feature(searchItem.name, searchItem.url);
                // The timestamp is taken at click time, not at bind time, so history order follows
                // the order of taps.
                HistoryFeature historyFeature = new HistoryFeature(feature, System.currentTimeMillis());
                if (presenter != null) {
                    presenter.addHistory(historyFeature);
                }
            });
        }
    }
}
