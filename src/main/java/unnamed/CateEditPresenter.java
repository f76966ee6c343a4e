/*
 * Handles one dish category for an AssortView: getAssortInfo loads it, saveAssort creates it
 * through saveNewCateInfo, updateAssort edits it through saveEditCateInfo and deleteAssort removes
 * it by id. Save and update wrap the category in a SaveCateInfoBean and share the same result
 * handling through saveResponse, while delete reports through delteAssort. apiService is injected
 * by BossInjector in the constructor before the view is stored, and every request depends on it
 * being set.
 */
package unnamed;

import com.meituan.sankuai.erpboss.dagger.BossInjector;
import com.meituan.sankuai.erpboss.modules.dish.bean.DeleteAssortBean;
import com.meituan.sankuai.erpboss.modules.dish.bean.assort.DishCateV2TO;
import com.meituan.sankuai.erpboss.modules.dish.bean.assort.SaveCateInfoBean;
import com.meituan.sankuai.erpboss.network.ApiResponse;
import com.meituan.sankuai.erpboss.network.restfulapi.ApiService;
import com.meituan.sankuai.erpboss.utils.MvpResultObserver;

public class CateEditPresenter extends AssortContract.AssortPresenter {
    ApiService apiService;

    private AssortContract.AssortView view;

    public CateEditPresenter(AssortContract.AssortView view) {
        BossInjector.INSTANCE.inject(this);
        this.view = view;
    }

    @Override
    public void getAssortInfo(Integer cateId) {
        view.setUIStateToLoading();
        apiService.getCateInfo(cateId)
                .compose(MvpResultObserver.mvpObserver())
                .subscribe(new MvpResultObserver<ApiResponse<DishCateV2TO>>(this.view) {
                    @Override
                    public void succeed(ApiResponse<DishCateV2TO> response) {
                        // Null data means the empty state, so getAssortInfoResponse is only called
                        // with a non-null category.
                        if (response.getData() == null) {
                            view.setUIStateToEmpty();
                        } else {
                            view.getAssortInfoResponse(response.getData());
                        }
                    }

                    @Override
                    public void serverFailed(ApiResponse<DishCateV2TO> response) {
                        super.serverFailed(response);
                        view.setUIStateToErr();
                    }
                });
    }

    @Override
    public void saveAssort(DishCateV2TO cate) {
        SaveCateInfoBean bean = new SaveCateInfoBean();
        // The whole category goes into the bean unchanged; the same bean type serves create here
        // and edit in updateAssort.
        bean.dishCate = cate;
        apiService.saveNewCateInfo(bean)
                .compose(MvpResultObserver.mvpObserver())
                .subscribe(new MvpResultObserver<ApiResponse<DishCateV2TO>>(this.view) {
                    @Override
                    public void succeed(ApiResponse<DishCateV2TO> response) {
                        DishCateV2TO data = response.getData();
                        // A success reply with null data calls no view method at all, so the view
                        // gets neither true nor false in that case.
                        if (data != null) {
                            view.saveResponse(true, data);
                        }
                    }

                    @Override
                    public void serverFailed(ApiResponse<DishCateV2TO> response) {
                        super.serverFailed(response);
                        // A server-side failure reports false with a null category, so the
                        // category must not be read when the flag is false.
                        view.saveResponse(false, null);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // onError replaces the base error handling and skips the callback when the
                        // view is no longer available; serverFailed has no such check.
                        if (isViewAvailable(view)) {
                            view.saveResponse(false, null);
                        }
                    }
                });
    }

    @Override
    public void updateAssort(DishCateV2TO cate) {
        SaveCateInfoBean bean = new SaveCateInfoBean();
        bean.dishCate = cate;
        // Same flow as saveAssort except for the endpoint: a reply with data gives
        // saveResponse(true, data), and a server failure or error gives saveResponse(false, null).
        apiService.saveEditCateInfo(bean)
                .compose(MvpResultObserver.mvpObserver())
                .subscribe(new MvpResultObserver<ApiResponse<DishCateV2TO>>(this.view) {
                    @Override
                    public void succeed(ApiResponse<DishCateV2TO> response) {
                        DishCateV2TO data = response.getData();
                        if (data != null) {
                            view.saveResponse(true, data);
                        }
                    }

                    @Override
                    public void serverFailed(ApiResponse<DishCateV2TO> response) {
                        super.serverFailed(response);
                        view.saveResponse(false, null);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (isViewAvailable(view)) {
                            view.saveResponse(false, null);
                        }
                    }
                });
    }

    @Override
    public void deleteAssort(Integer cateId) {
        DeleteAssortBean deleteAssortBean = new DeleteAssortBean();
        // Only the id is filled in, and a null cateId is sent as is.
        deleteAssortBean.id = cateId;
        apiService.deleteAssort(deleteAssortBean)
                .compose(MvpResultObserver.mvpObserver())
                .subscribe(new MvpResultObserver<ApiResponse>(view) {
                    @Override
                    public void succeed(ApiResponse response) {
                        // The callback carries only a flag: true on success, false on server
                        // failure or, while the view is available, on error.
                        view.delteAssort(true);
                    }

                    @Override
                    public void serverFailed(ApiResponse response) {
                        super.serverFailed(response);
                        view.delteAssort(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (isViewAvailable(view)) {
                            view.delteAssort(false);
                        }
                    }
                });
    }

    /**
     * Left empty, so starting the presenter loads nothing and getAssortInfo must be called on its
     * own.
     */
    @Override
    public void start() {

    }


}
