package unnamed;

import com.meituan.sankuai.erpboss.mvpbase.Presenter;

/**
 * Contract with an empty view type that adds nothing to its parent interface.
 */
public interface BlankContract {
    interface BlankView extends Presenter {
    }
}
