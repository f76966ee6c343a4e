/*
 * Immutable holder of one title string, reported under view type 4 like FeatureGroup, which also
 * carries a clear-history flag.
 */
package unnamed;

import com.meituan.sankuai.erpboss.modules.main.home.search.binder.ViewTypeProvider;

/**
 * The title of one recommended group on the search screen; it fills a whole grid row.
 */
public class FeatureTitle implements ViewTypeProvider {
    public final String title;

    public FeatureTitle(String title) {
        this.title = title;
    }

    @Override
    public int getViewType() {
        return 4;
    }
}
