package unnamed;

import com.meituan.sankuai.erpboss.mvpbase.Presenter;

/**
 * Contract with an empty presenter type that adds nothing to its parent interface.
 */
public interface BlankContract {
    interface BlankPresenter extends Presenter {
    }
}
