/*
 * Lets a takeaway user claim one of their shops during a step flow. initView lists the shops
 * fetched with the user's access token, tapping a row opens a confirm dialog, and confirming binds
 * the shop and moves the navigator to step 2. The fragment depends on two values set from outside:
 * user, set by newInstance and sent by both requests, and stepController, delivered through
 * onResult. If onResult has not run before initView, the view stays unconfigured and no shops
 * load.
 */
package com.meituan.sankuai.erpboss.modules.erestaurant.view;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.epassport.modules.login.model.User;
import com.meituan.sankuai.cep.component.recyclerviewadapter.BaseQuickAdapter;
import com.meituan.sankuai.cep.component.recyclerviewadapter.BaseViewHolder;
import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.StatsTracker;
import com.meituan.sankuai.erpboss.base.BossBaseFragment;
import com.meituan.sankuai.erpboss.modules.erestaurant.bean.WaimaiBindResult;
import com.meituan.sankuai.erpboss.modules.takeway.bean.WaimaiShopBean;
import com.meituan.sankuai.erpboss.mvpbase.Presenter;
import com.meituan.sankuai.erpboss.mvpbase.basestate.usages.StateEmptyCommonImage;
import com.meituan.sankuai.erpboss.network.ApiFactory;
import com.meituan.sankuai.erpboss.network.ApiResponse;
import com.meituan.sankuai.erpboss.network.restfulapi.ApiNewConfig;
import com.meituan.sankuai.erpboss.network.restfulapi.ApiServiceNew;
import com.meituan.sankuai.erpboss.network.restfulapi.ErpConfig;
import com.meituan.sankuai.erpboss.network.restfulapi.ErpService;
import com.meituan.sankuai.erpboss.utils.MvpDisposableObserver;
import com.meituan.sankuai.erpboss.utils.ToastUtils;
import com.meituan.sankuai.erpboss.widget.ConfirmDialog;

import java.util.List;

import unnamed.CollectionUtils;
import io.reactivex.disposables.Disposable;
import unnamed.MainThreadScheduler;
import unnamed.StepNavigator;

public class WaimaiShopBindingFragment extends BossBaseFragment implements ActivateResultListener {
    private User user;

    /**
     * Used for the shop list; apiService below is used for binding.
     */
    ErpService erpService = ApiFactory.getApi(ErpConfig.class);

    private ConfirmDialog confirmDialog;

    private StepNavigator stepController;

    private StateEmptyCommonImage emptyView;

    private ApiServiceNew apiService = ApiFactory.getApi(ApiNewConfig.class);

    /**
     * Factory that stores the user whose access token both the list request and the bind request
     * send.
     */
    public static WaimaiShopBindingFragment newInstance(User user) {
        WaimaiShopBindingFragment fragment = new WaimaiShopBindingFragment();
        fragment.user = user;
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_wamai_shop_binding;
    }

    /**
     * Receives the navigator. This must happen before initView, because initView returns early
     * without it.
     */
    @Override
    public void onResult(StepNavigator stepController) {
        this.stepController = stepController;
    }

    @Override
    protected void initView(View contentView) {
        if (null == stepController) {
            return;
        }
        emptyView = new StateEmptyCommonImage(getContext());
        emptyView.setImageRes(R.mipmap.default_empty2x, false);
        emptyView.setText(getString(R.string.mendian_empty));
        // Keeps the navigator's next step off. The flow advances only through moveToStep after a
        // successful bind, and onNextStepClick does nothing.
        stepController.showNextStep(false);

        RecyclerView recyclerView = (RecyclerView) contentView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        ShopAdapter adapter = new ShopAdapter(null);
        adapter.bindToRecyclerView(recyclerView);
        // The tapped row's bean goes to the confirm dialog, whose positive button binds it; the
        // negative listener is empty.
        adapter.setOnItemClickListener((adapter1, view, position) -> showConfirmDialog(adapter.getItem(position)));
        configStateView((ViewGroup) contentView.getParent(), contentView);
        configCustomEmptyState(emptyView);
        // Retrying from the error state reloads into the same adapter.
        setErrReloadCallBack(() -> loadShops(adapter));
        loadShops(adapter);
        StatsTracker.trackPage("c_27bfi0l4");
    }

    /**
     * Each row shows the shop's name and address. The tips panel's visibility depends on whether
     * claimStatus equals 1.
     */
    class ShopAdapter extends BaseQuickAdapter<WaimaiShopBean, BaseViewHolder> {

        public ShopAdapter(List<WaimaiShopBean> data) {
            super(R.layout.item_waimai_shop, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, WaimaiShopBean item) {
            helper.setText(R.id.shop_name, item.name);
            helper.setText(R.id.address, item.address);
            helper.setGone(R.id.tips_panel, item.claimStatus == 1);
        }
    }

    private void showConfirmDialog(WaimaiShopBean bean) {
        confirmDialog = ConfirmDialog.builder().setMessage("确认认领门店")
                .setNegativeText("取消")
                .setNegativeListener(view -> {
                })
                .setPositiveText("确定")
                .setPositiveListener(view -> bindShop(bean))
                .build();
        confirmDialog.show(getFragmentManager(), "dialog");
    }

    @Override
    protected Presenter isParentVisible() {
        return null;
    }

    @Override
    public void onNextStepClick() {

    }

    /**
     * Before sending, it writes the shop id into wpoiId and the user's token into wloginToken on
     * the list item itself.
     */
    private void bindShop(WaimaiShopBean bean) {
        showLoadingDialog();
        bean.wpoiId = bean.id;
        bean.wloginToken = user.getAccessToken();
        apiService.bindWaimaiShop(bean)
                .observeOn(MainThreadScheduler.mainThread())
                .subscribe(new MvpDisposableObserver<ApiResponse<WaimaiBindResult>>(this) {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Registers the subscription with the fragment's disposables.
                        addDisposable(d);
                    }

                    @Override
                    public void succeed(ApiResponse<WaimaiBindResult> waimaiBindResultApiResponse) {
                        // On success it hides the spinner, shows a toast, and advances to step 2
                        // when a navigator is present.
                        hideLoadingDialog();
                        ToastUtils.showMessage("绑定成功！");
                        if (null != stepController) {
                            stepController.moveToStep(2, null);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Network errors touch the UI only while the fragment is alive; otherwise
                        // the spinner is left as it is.
                        if (isAlive()) {
                            hideLoadingDialog();
                            ToastUtils.showMessage("绑定失败，请重试！");
                        }
                    }

                    @Override
                    public void serverFailed(ApiResponse<WaimaiBindResult> domainRootResponse) {
                        // A server-side failure keeps the base handling and then hides the
                        // spinner.
                        super.serverFailed(domainRootResponse);
                        hideLoadingDialog();
                    }
                });
    }

    /**
     * Shows the loading state, then fetches shops for the user's token with a fixed argument of 2.
     * A null or empty list shows the empty view configured in initView; otherwise the list
     * replaces the adapter's data.
     */
    private void loadShops(ShopAdapter adapter) {
        setUIStateToLoading();
        erpService.getWaimaiShopList(user.getAccessToken(), 2)
                .observeOn(MainThreadScheduler.mainThread())
                .subscribe(new MvpDisposableObserver<ApiResponse<List<WaimaiShopBean>>>(this) {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void succeed(ApiResponse<List<WaimaiShopBean>> domainRootResponse) {
                        if (CollectionUtils.isEmpty(domainRootResponse.getData())) {
                            setStateEmpty();
                        } else {
                            setStateNormal();
                            adapter.setNewData(domainRootResponse.getData());
                        }
                    }
                });
    }

}
