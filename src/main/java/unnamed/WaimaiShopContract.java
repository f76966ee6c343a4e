/*
 * Declares the takeaway shop home contract: the presenter loads shop and renewal info, switches
 * business status and cash order on or off, and supplies a commit hint. The view shows results,
 * opens and closes a commit dialog and receives each switch's success flag.
 */
package unnamed;

import com.meituan.sankuai.erpboss.modules.erestaurant.bean.WaimaiServiceInfoTO;
import com.meituan.sankuai.erpboss.modules.erestaurant.bean.WaimaiShopBeanV2;
import com.meituan.sankuai.erpboss.mvpbase.BasePresenter;
import com.meituan.sankuai.erpboss.mvpbase.BaseView2;

/**
 * @Description 外卖主页
 */
public interface WaimaiShopContract {

    interface WaimaiShopView extends BaseView2<WaimaiShopPresenter> {
        void showDataSuccess(WaimaiShopBeanV2 data);

        void showRenewDataSuccess(WaimaiServiceInfoTO waimaiServiceInfoTO);

        void closeCommitDialog();

        void showCommitDialog();

        void onCommitBusinessStatusSwitch(boolean success);

        void onCommitCashOrderSwitch(boolean success);
    }


    abstract class WaimaiShopPresenter extends BasePresenter {
        public abstract void loadShopInfo();

        public abstract void loadRenewInfo();

        public abstract void switchBusinessStatus(boolean isOpen);

        public abstract void switchCashOrder(boolean isOpen);

        public abstract String getCommitHint();
    }
}
