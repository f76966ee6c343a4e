/*
 * Declares the MVP pair for activation: the presenter submits a code and the view is told when
 * activation succeeds.
 */
package unnamed;

import com.meituan.sankuai.erpboss.base.BossView;

public interface ActivateContract {
    interface View2 extends BossView {
        void activateSuccess();
    }

    interface Presenter extends com.meituan.sankuai.erpboss.mvpbase.Presenter {
        void activate(String code);
    }
}
