/*
 * Implements the ERP mapping presenter with three requests on a service obtained from ApiFactory,
 * each observed on the main thread and registered through addDisposable. bindErpDish and
 * importWaimaiDish show a loading indicator, and on success they hide it, show a toast and finish
 * the view. loadErpDishList puts the view into its loading state and hands the returned list to
 * the view. onDestroy clears the view, and each callback checks for null before touching it, so
 * responses arriving after destruction are dropped.
 */
package unnamed;

import com.meituan.sankuai.erpboss.modules.erestaurant.bean.BindErpDishReqBean;
import com.meituan.sankuai.erpboss.modules.erestaurant.bean.ErpDishCateSkuBean;
import com.meituan.sankuai.erpboss.modules.erestaurant.bean.GetAllErpDishReqBean;
import com.meituan.sankuai.erpboss.modules.erestaurant.bean.ImportDishReqBean;
import com.meituan.sankuai.erpboss.modules.erestaurant.bean.WhetherMappedWaiMaiSkusBean;
import com.meituan.sankuai.erpboss.modules.erestaurant.view.WaimaiDishMappingActivity;
import com.meituan.sankuai.erpboss.network.ApiFactory;
import com.meituan.sankuai.erpboss.network.ApiResponse;
import com.meituan.sankuai.erpboss.network.restfulapi.ApiNewConfig;
import com.meituan.sankuai.erpboss.network.restfulapi.ApiServiceNew;
import com.meituan.sankuai.erpboss.utils.MvpDisposableObserver;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;

public class ErpDishMappingPresenterImpl extends ErpDishMappingContract.ErpDishMappingPresenter{

    private ErpDishMappingContract.ErpDishMappingView view;
    private ApiServiceNew apiServiceNew = ApiFactory.getApi(ApiNewConfig.class);

    /**
     * The parameter type must implement ErpDishMappingView for this assignment to compile, so only
     * that activity type or a subclass can drive this presenter.
     */
    public ErpDishMappingPresenterImpl(WaimaiDishMappingActivity view){
        this.view=view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Nulling the view is what the null checks at the top of every callback rely on.
        view = null;
    }

    @Override
    public void bindErpDish(WhetherMappedWaiMaiSkusBean waimaiBean, ErpDishCateSkuBean.DishSkuTO erpDishSkuTO) {

        view.showLoading();
        // A fresh request bean is built so the caller's waimaiBean is not modified; it pairs the
        // ERP SPU and SKU ids from erpDishSkuTO with the takeaway SPU and SKU ids from waimaiBean,
        // sent as a one-element list.
        WhetherMappedWaiMaiSkusBean mappedBean = new WhetherMappedWaiMaiSkusBean();
        mappedBean.erpSpuId = erpDishSkuTO.dishSpuId;
        mappedBean.erpSkuId = erpDishSkuTO.dishSkuId;
        mappedBean.waiMaiSpuId = waimaiBean.waiMaiSpuId;
        mappedBean.waiMaiSkuId = waimaiBean.waiMaiSkuId;
        List<WhetherMappedWaiMaiSkusBean> list = new ArrayList<>();
        list.add(mappedBean);
        apiServiceNew.requestBindErpDish(new BindErpDishReqBean(list))
                .observeOn(MainThreadScheduler.mainThread())
                .subscribe(new MvpDisposableObserver<ApiResponse<Boolean>>(view) {

                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void succeed(ApiResponse<Boolean> response) {
                        // dismissLoading is reached from succeed, onError and onComplete, so
                        // whichever of these callbacks runs hides the indicator, and it can be
                        // called more than once per request.
                        if (view == null) return;
                        view.dismissLoading();
                        view.showToast("关联成功");
                        view.finishView();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (view == null) return;
                        view.dismissLoading();
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        if (view == null) return;
                        view.dismissLoading();
                    }
                });
        
    }

    @Override
    public void importWaimaiDish(WhetherMappedWaiMaiSkusBean bean) {
        view.showLoading();
        List<WhetherMappedWaiMaiSkusBean> list = new ArrayList<>();
        // The caller's bean is sent as is, wrapped in a one-element list.
        list.add(bean);
        apiServiceNew.importWaimaiDish(new ImportDishReqBean(false,list))
                .observeOn(MainThreadScheduler.mainThread())
                .subscribe(new MvpDisposableObserver<ApiResponse>(view) {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }

            @Override
            public void succeed(ApiResponse response) {
                if (view == null) return;
                view.dismissLoading();
                view.showToast("添加成功");
                view.finishView();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (view == null) return;
                view.dismissLoading();
            }

            @Override
            public void onComplete() {
                super.onComplete();
                if (view == null) return;
                view.dismissLoading();
            }
        });
    }

    @Override
    public void loadErpDishList(WhetherMappedWaiMaiSkusBean bean) {
        // Unlike the two actions above, only succeed is overridden here, so error and completion
        // handling are left to MvpDisposableObserver, and the response data, possibly null, goes
        // straight to showErpDishList.
        view.setUIStateToLoading();
        apiServiceNew.requestAllErpDishAndRecommendDish(new GetAllErpDishReqBean(bean,true,1))
                .observeOn(MainThreadScheduler.mainThread())
                .subscribe(new MvpDisposableObserver<ApiResponse<List<ErpDishCateSkuBean>>>(view) {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }

            @Override
            public void succeed(ApiResponse<List<ErpDishCateSkuBean>> response) {
                if (view == null) return;
                view.showErpDishList(response.getData());
            }
        });
    }
}
