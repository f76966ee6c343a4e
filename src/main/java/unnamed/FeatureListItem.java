/*
 * Immutable holder that a search result row is drawn from: the module name and keyword for its
 * text, the link it opens and its feature type. It reports view type 4, unlike the single-span
 * FeatureSearchItem's 1.
 */
package unnamed;

import com.meituan.sankuai.erpboss.modules.main.home.search.StateTransformer;
import com.meituan.sankuai.erpboss.modules.main.home.search.binder.ViewTypeProvider;

/**
 * One keyword search result: the module it opens, its link and the rich text that shows it.
 */
public class FeatureListItem implements ViewTypeProvider {
    public final String moduleName;
    public final String url;
    public final StateTransformer.FeatureType type;
    public final String keyword;

    public FeatureListItem(String moduleName, String url, StateTransformer.FeatureType type, String keyword) {
        this.moduleName = moduleName;
        this.url = url;
        this.type = type;
        this.keyword = keyword;
    }

    @Override
    public int getViewType() {
        return 4;
    }
}
