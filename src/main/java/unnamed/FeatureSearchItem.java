/*
 * Immutable value for one cell: the shown name, the link it opens and its feature type. View type
 * 1 sets it apart from headers, titles and results, which all report 4.
 */
package unnamed;

import com.meituan.sankuai.erpboss.modules.main.home.search.StateTransformer;
import com.meituan.sankuai.erpboss.modules.main.home.search.binder.ViewTypeProvider;

/**
 * One feature cell (history or recommendation) on the search screen; one grid span wide.
 */
public class FeatureSearchItem implements ViewTypeProvider {
    public final String name;
    public final String url;
    public final StateTransformer.FeatureType type;

    public FeatureSearchItem(String name, String url, StateTransformer.FeatureType type) {
        this.name = name;
        this.url = url;
        this.type = type;
    }

    @Override
    public int getViewType() {
        return 1;
    }
}
