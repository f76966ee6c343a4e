/*
 * Declares the contract for syncing mapped takeaway SKUs: the presenter loads SKUs, starts or
 * repeats a sync and reports a pending count. The view shows the SKU list and progress as an int,
 * hides the sync, and receives toasts, admin identity and error messages or codes.
 */
package unnamed;

import com.meituan.sankuai.erpboss.modules.erestaurant.bean.WhetherMappedWaiMaiSkusBean;
import com.meituan.sankuai.erpboss.mvpbase.BasePresenter;
import com.meituan.sankuai.erpboss.mvpbase.BaseView2;

import java.util.List;

/**
 * @Description 同步映射的外卖菜品
 */
public interface WaimaiSkuSyncContract {

    interface WaimaiSkuSyncView extends BaseView2<WaimaiSkuSyncPresenter> {
        void showSkuList(List<WhetherMappedWaiMaiSkusBean> skuTOS);

        void showSyncProgress(int progress);

        void hideSkuSync();

        void showToast(String msg);

        void updateIdentity(boolean isAdmin);

        void hideLoading();

        void showErrorMessage(String errorMessage);

        void showErrorCode(int errorCode);

    }

    abstract class WaimaiSkuSyncPresenter extends BasePresenter {
        public abstract void loadSkus();

        public abstract void startSync();

        public abstract int getPendingCount();

        public abstract void syncSkus(boolean isAgain);
    }

}
