/*
 * Drives the dish unit list screen. It loads units from the API into the view and deletes a unit
 * when its list item is clicked. Both requests pass through MvpResultObserver, which splits
 * results into succeed, serverFailed and error callbacks, and both are tracked with addSubscribe.
 * A successful delete closes the commit dialog, shows a message, posts a DishPositionEvent on the
 * event bus and removes the row from the adapter.
 */
package unnamed;

import com.meituan.sankuai.cep.component.recyclerviewadapter.BaseQuickAdapter;
import com.meituan.sankuai.erpboss.dagger.BossInjector;
import com.meituan.sankuai.erpboss.modules.dish.bean.CommonIntegerListData;
import com.meituan.sankuai.erpboss.modules.dish.bean.dish.DishUnitBeanV2;
import com.meituan.sankuai.erpboss.modules.dish.bean.dish.DishUnitV2TO;
import com.meituan.sankuai.erpboss.modules.dish.event.DishPositionEvent;
import com.meituan.sankuai.erpboss.network.ApiResponse;
import com.meituan.sankuai.erpboss.network.restfulapi.ApiService;
import com.meituan.sankuai.erpboss.utils.MvpResultObserver;
import com.meituan.sankuai.erpboss.utils.ToastUtils;

public class DishUnitPresenter extends DishUnitContracts.DishUnitPresenter {
    ApiService apiService;
    private DishUnitContracts.DishUnitView view;

    public DishUnitPresenter(DishUnitContracts.DishUnitView view) {
        this.view = view;
        BossInjector.INSTANCE.inject(this);
    }

    @Override
    public void loadUnits() {
        view.setUIStateToLoading();
        addSubscribe(
                apiService.getDishUnits().compose(MvpResultObserver.mvpObserver())
                        .subscribe(new MvpResultObserver<ApiResponse<DishUnitBeanV2>>(view) {
                            @Override
                            public void succeed(ApiResponse<DishUnitBeanV2> dishUnitResult) {
                                // When the response has no data or no unit list, nothing is shown,
                                // and this method itself does not change the view state.
                                if (dishUnitResult.getData() != null && dishUnitResult.getData().dishUnits != null) {
                                    view.showDishAttrDataSuccess(dishUnitResult.getData().dishUnits);
                                }
                            }

                            @Override
                            public void serverFailed(ApiResponse<DishUnitBeanV2> dishUnitResult) {
                                super.serverFailed(dishUnitResult);
                                view.setUIStateToErr();
                            }
                        })
        );
    }


    /**
     * Every click sends a delete for the clicked unit. The removal is by index, so position must
     * still point at that row in adapter when the success callback arrives.
     */
    @Override
    public void onUnitItemClick(BaseQuickAdapter adapter, DishUnitV2TO unit, int position) {
        view.showCommitDialog();
        CommonIntegerListData data = new CommonIntegerListData();
        // Only this unit's id is added, so each request deletes exactly one unit.
        data.ids.add(unit.id);
        addSubscribe(
                this.apiService
                        .deleteDishUnit(data)
                        .compose(MvpResultObserver.mvpObserver())
                        .subscribe(new MvpResultObserver<ApiResponse>(view) {
                            @Override
                            public void succeed(ApiResponse dishResult) {
                                view.closeCommitDialog();
                                ToastUtils.showMessage("删除成功");
                                EventBus.getDefault().post(new DishPositionEvent(1, unit.name));
                                adapter.remove(position);
                            }

                            @Override
                            public void serverFailed(ApiResponse dishResult) {
                                super.serverFailed(dishResult);
                                view.closeCommitDialog();
                            }

                            @Override
                            public void onError(Throwable t) {
                                // A transport error only closes the dialog, and only while the
                                // view is alive; no error state or message is shown.
                                if (!isViewAvailable()) return;
                                view.closeCommitDialog();
                            }
                        })
        );
    }


    @Override
    public boolean isViewAvailable() {
        return view != null && view.isAlive();
    }
}
