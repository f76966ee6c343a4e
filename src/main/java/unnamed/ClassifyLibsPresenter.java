/*
 * Loads the classify libs for a ClassifyLibView through getAllAssortLibs with a null mode and its
 * last flag set true, the same call AssortLibsPresenter makes with that flag false. A non-empty
 * list goes to getClassifyLibsSuccess, a null or empty one shows the empty state, and a server
 * failure shows the error state.
 */
package unnamed;

import com.meituan.sankuai.erpboss.dagger.BossInjector;
import com.meituan.sankuai.erpboss.modules.dish.bean.assort.DishCateV2TO;
import com.meituan.sankuai.erpboss.network.ApiResponse;
import com.meituan.sankuai.erpboss.network.restfulapi.ApiService;
import com.meituan.sankuai.erpboss.utils.MvpResultObserver;

import java.util.List;

public class ClassifyLibsPresenter extends ClassifyLibContracts.ClassifyLibPresenter {
    ApiService apiService;

    private ClassifyLibContracts.ClassifyLibView view;

    public ClassifyLibsPresenter(ClassifyLibContracts.ClassifyLibView view) {
        this.view = view;
        BossInjector.INSTANCE.inject(this);
    }


    @Override
    public void loadClassifyLibs() {
        // No loading state is set before the request, so the view keeps whatever state it had
        // until a reply arrives.
        apiService.getAllAssortLibs(null, false, true)
                .compose(MvpResultObserver.mvpObserver())
                .subscribe(new MvpResultObserver<ApiResponse<List<DishCateV2TO>>>(this.view) {
                    @Override
                    public void succeed(ApiResponse<List<DishCateV2TO>> response) {
                        if (response.getData() != null && response.getData().size() > 0) {
                            view.getClassifyLibsSuccess(response.getData());
                        } else {
                            view.setUIStateToEmpty();
                        }
                    }

                    @Override
                    public void serverFailed(ApiResponse<List<DishCateV2TO>> response) {
                        super.serverFailed(response);
                        view.setUIStateToErr();
                    }
                });

    }
}
