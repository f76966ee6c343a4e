/*
 * Fetches one category by id through an ApiServiceNew taken from ApiFactory when the presenter is
 * built, rather than injected, and shows its name and side dishes on the SideDishView.
 */
package unnamed;

import com.meituan.sankuai.erpboss.base.BaseBossPresenter;
import com.meituan.sankuai.erpboss.modules.dish.bean.assort.DishCateV2TO;
import com.meituan.sankuai.erpboss.network.ApiFactory;
import com.meituan.sankuai.erpboss.network.ApiResponse;
import com.meituan.sankuai.erpboss.network.restfulapi.ApiServiceNew;
import com.meituan.sankuai.erpboss.utils.MvpDisposableObserver;

public class CateDetailPresenter extends BaseBossPresenter<SideDishContracts.SideDishView> implements SideDishContracts.SideDishCategoryPresenter {

    ApiServiceNew apiService = ApiFactory.getNewApiServce();

    public CateDetailPresenter(SideDishContracts.SideDishView view) {
        super(view);
    }

    @Override
    public void setCategoryId(Integer id) {
        // A null id returns at once, so no request is sent and the view stays unchanged.
        if(id == null) {
            return;
        }
        apiService.getCateInfo(id).compose(MvpDisposableObserver.mvpObserver()).subscribe(new MvpDisposableObserver<ApiResponse<DishCateV2TO>>(mView) {
            @Override
            public void succeed(ApiResponse<DishCateV2TO> response) {
                // A null response or null data leaves the view unchanged.
                if(response != null && response.getData() != null) {
                    DishCateV2TO dishCateV2TO = response.getData();
                    mView.showSideDishes(dishCateV2TO.name, dishCateV2TO.sideDishes);
                }
            }

            // The empty body means failures produce no view update from this presenter.
            @Override
            public void defaultError(boolean isNetworkError, ApiResponse response, Throwable e) {

            }
        });
    }
}
