/*
 * Declares the contract for mapping a takeaway item to an ERP dish: the presenter loads the ERP
 * dish list, imports the takeaway dish, or binds it to a chosen ERP SKU, and the view shows the
 * list, loading state and toasts, and finishes.
 */
package unnamed;

import com.meituan.sankuai.erpboss.modules.erestaurant.bean.ErpDishCateSkuBean;
import com.meituan.sankuai.erpboss.modules.erestaurant.bean.WhetherMappedWaiMaiSkusBean;
import com.meituan.sankuai.erpboss.mvpbase.BasePresenter;
import com.meituan.sankuai.erpboss.mvpbase.BaseView2;

import java.util.List;

/**
 * @Description 外卖映射列表接口
 */
public interface ErpDishMappingContract {

    interface ErpDishMappingView extends BaseView2<ErpDishMappingPresenter>{
        void showErpDishList(List<ErpDishCateSkuBean> list);
        void showToast(String msg);
        void showLoading();
        void dismissLoading();
        void finishView();
    }

    abstract class ErpDishMappingPresenter extends BasePresenter{
        public abstract void loadErpDishList(WhetherMappedWaiMaiSkusBean bean);
        public abstract void importWaimaiDish(WhetherMappedWaiMaiSkusBean bean);
        public abstract void bindErpDish(WhetherMappedWaiMaiSkusBean waimaiBean,ErpDishCateSkuBean.DishSkuTO erpDishSkuTO);
    }
}
