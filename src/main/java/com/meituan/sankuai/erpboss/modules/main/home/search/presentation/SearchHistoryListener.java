/*
 * A callback pair, one to clear history and one to add a HistoryFeature; AppSearchActivity
 * forwards both to its view model.
 */
package com.meituan.sankuai.erpboss.modules.main.home.search.presentation;

import com.meituan.sankuai.erpboss.modules.main.home.search.repository.bean.HistoryFeature;

public interface SearchHistoryListener {
    void onClearHistory();

    void addHistory(HistoryFeature item);
}
