/*
 * A header row's value: its title and whether it offers to clear the history. It reports view type
 * 4, the same type FeatureTitle and FeatureListItem report.
 */
package unnamed;

import com.meituan.sankuai.erpboss.modules.main.home.search.binder.ViewTypeProvider;

/**
 * A group header on the search screen (history or recommendations); it fills a whole grid row.
 */
public class FeatureGroup implements ViewTypeProvider {
    public final String title;
    public final boolean showClearHistory;

    public FeatureGroup(String title, boolean showClearHistory) {
        this.title = title;
        this.showClearHistory = showClearHistory;
    }

    @Override
    public int getViewType() {
        return 4;
    }
}
