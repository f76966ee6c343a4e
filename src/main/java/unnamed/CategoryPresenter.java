/*
 * Loads all business categories from the ERP service and routes the outcome to the view: first the
 * loading state, then either the empty state or the list.
 */
package unnamed;

import com.meituan.sankuai.erpboss.modules.account.bean.CategoryBean;
import com.meituan.sankuai.erpboss.network.ApiFactory;
import com.meituan.sankuai.erpboss.network.ApiResponse;
import com.meituan.sankuai.erpboss.utils.MvpDisposableObserver;

import java.util.List;

public class CategoryPresenter extends CategoryContract.Presenter {


    private CategoryContract.CategoryView view;

    public CategoryPresenter(CategoryContract.CategoryView view) {
        this.view = view;
    }

    @Override
    public void loadTypes() {
        // Set before the request so progress shows while the request is in flight.
        view.setUIStateToLoading();
        ApiFactory.getErpService().getAllBusinessCategory(1)
                .observeOn(MainThreadScheduler.mainThread())
                .subscribe(new MvpDisposableObserver<ApiResponse<List<CategoryBean>>>(view) {
                    // Runs on the main thread because of the observeOn call above, so it may touch
                    // the view directly.
                    @Override
                    public void succeed(ApiResponse<List<CategoryBean>> response) {
                        // A null list and an empty list both go to the empty state, so
                        // showTypeList never receives an empty list.
                        if (CollectionUtils.isEmpty(response.getData())) {
                            CategoryPresenter.this.view.setUIStateToEmpty();
                        } else {
                            CategoryPresenter.this.view.showTypeList(response.getData());
                        }
                    }
                });
    }
}
