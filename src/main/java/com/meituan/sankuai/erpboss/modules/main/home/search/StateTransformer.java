/*
 * Static builders that flatten SearchFeature data into ordered ViewTypeProvider lists for the
 * search screen. recommendItems builds the shared recommendation section. historyItems and
 * searchItems put their own header or no-result row in front of it, and listItems maps plain
 * search results. None of them keeps state, so each call returns a new list.
 */
package com.meituan.sankuai.erpboss.modules.main.home.search;

import android.text.TextUtils;

import com.meituan.sankuai.erpboss.modules.main.home.search.binder.ViewTypeProvider;
import com.meituan.sankuai.erpboss.modules.main.home.search.repository.bean.SearchFeature;

import java.util.ArrayList;
import java.util.List;

import unnamed.CollectionUtils;
import unnamed.FeatureGroup;
import unnamed.FeatureListItem;
import unnamed.FeatureSearchItem;
import unnamed.FeatureTitle;
import unnamed.NoFeatureItem;

public class StateTransformer {
    public enum FeatureType {
        TYPE_HISTORY,
        TYPE_RECOMMEND,
        TYPE_LIST;
    }

    public enum STATE {
        STATE_RECOMMEND,
        STATE_RECOMMEND_WITH_HISTORY,
        STATE_RECOMMEND_NO_FEATURE,
        STATE_RECOMMEND_NO_RETRY,
        STATE_SEARCH_LIST,
        STATE_CLEAR;
    }

    public static List<ViewTypeProvider> recommendItems(SearchFeature searchFeature) {
        List<ViewTypeProvider> result = new ArrayList<>();
        result.add(new FeatureGroup("\u529f\u80fd\u63a8\u8350", false));
        // Example: two groups, one named with two features and one with an empty name and one
        // feature, give the header, one title and three items, five entries in all.
        for (SearchFeature.Features features : searchFeature.getFeatures()) {
            // Groups with an empty name add no title row, and their items follow the previous
            // group's items directly.
            if (!TextUtils.isEmpty(features.getGroup())) {
                result.add(new FeatureTitle(features.getGroup()));
            }
            for (SearchFeature.Feature feature : features.getFeatureGroup()) {
                result.add(new FeatureSearchItem(feature.getFeature(), feature.getUri(), FeatureType.TYPE_RECOMMEND));
            }
        }
        return result;
    }

    public static List<ViewTypeProvider> historyItems(List<SearchFeature.Feature> history, SearchFeature recommend) {
        List<ViewTypeProvider> result = new ArrayList<>();
        // With no history, no history header is added and the result is just the recommendation
        // section.
        if (!CollectionUtils.isEmpty(history)) {
            // The second argument is true here and false for the recommendation header.
            result.add(new FeatureGroup("\u5386\u53f2\u641c\u7d22", true));
            for (SearchFeature.Feature feature : history) {
                result.add(new FeatureSearchItem(feature.getFeature(), feature.getUri(), FeatureType.TYPE_HISTORY));
            }
        }
        // Recommendations always come after any history entries.
        result.addAll(recommendItems(recommend));
        return result;
    }

    public static List<ViewTypeProvider> searchItems(SearchFeature recommend, String key) {
        List<ViewTypeProvider> result = new ArrayList<>();
        // The key is shown as the first row, ahead of the recommendation section.
        result.add(new NoFeatureItem(key));
        result.addAll(recommendItems(recommend));
        return result;
    }

    public static List<ViewTypeProvider> listItems(List<SearchFeature.Feature> searchResult) {
        List<ViewTypeProvider> result = new ArrayList<>();
        // Input order is kept, there is no header, and an empty input gives an empty list.
        for (SearchFeature.Feature feature : searchResult) {
            result.add(new FeatureListItem(feature.getFeature(), feature.getUri(), FeatureType.TYPE_LIST, feature.getRichText()));
        }
        return result;
    }
}
