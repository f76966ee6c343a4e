/*
 * A search list row that carries only the tip text to show; it reports the fixed view type 4
 * whatever its tip.
 */
package unnamed;

import com.meituan.sankuai.erpboss.modules.main.home.search.binder.ViewTypeProvider;

/**
 * The row that tells a search found nothing (or failed); it fills a whole grid row.
 */
public class NoFeatureItem implements ViewTypeProvider {
    private final String tip;

    public NoFeatureItem(String tip) {
        this.tip = tip;
    }

    public String getTip() {
        return tip;
    }

    @Override
    public int getViewType() {
        return 4;
    }
}
