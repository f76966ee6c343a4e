/*
 * Six requests are registered in onCreate, each keyed by a task id and started by one public
 * method that first stores that task's arguments in fields. All requests go through io, so they
 * run on the IO scheduler and report on the main thread, and every handler checks whether the view
 * is destroyed before touching it. Save and delete failures go to showNetFailed, the detail
 * request reports its own failure, and the printer request fails silently.
 */
package unnamed;

import android.os.Bundle;

import com.meituan.sankuai.erpboss.base.BaseMvpViewState;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.DishSpuBean;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.view.AddSingDishActivity;
import com.meituan.sankuai.erpboss.network.ApiResponse;
import com.meituan.sankuai.erpboss.network.restfulapi.ApiService;

/**
 * Loads, saves and deletes a single dish for the older dish editor, and finds the printers the
 * dish's category prints on.
 */
public class AddSingleDishPresenter extends BaseMvpViewState<AddSingDishActivity> {

    /**
     * Hash codes of fixed strings; they only need to be distinct so each startRequest finds its
     * own registration.
     */
    private static final int addDishTaskId = "AddSingleDishPresenteraddDish".hashCode();
    private static final int editDishTaskId = "AddSingleDishPresentereditDish".hashCode();
    private static final int deleteDishTaskId = "AddSingleDishPresenterdeleteDish".hashCode();
    private static final int checkDeleteTaskId = "AddSingleDishPresentercheckDishDelete".hashCode();
    private static final int detailTaskId = "AddSingleDishPresentergetDishSpuDetail".hashCode();
    private static final int printerTaskId = "AddSingleDishPresentergetSuggestPrinter".hashCode();

    public ApiService apiService;
    /**
     * These fields are shared between tasks: spuId serves delete, the delete check and the detail
     * request, and cateId serves detail and printers. Each field holds the value from the last
     * method that set it.
     */
    private DishSpuBean dish;
    private int spuId;
    private int cateId;
    private int deleteScope;
    private boolean saledOnWaiMai;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // Shared by add, edit, delete and the delete check; the detail and printer requests have
        // their own.
        PresenterCallback<AddSingDishActivity, Throwable> errorCallback = (mvp, error) -> {
            if (!mvp.isDestroyed()) {
                mvp.dismissLoading();
                mvp.showNetError();
            }
        };
        registerRequest(addDishTaskId, () -> io(apiService.addSingleDish(dish)),
                (mvp, response) -> onSaved(mvp, response), errorCallback);
        registerRequest(editDishTaskId, () -> io(apiService.editSingleDish(dish.id, dish)),
                (mvp, response) -> onSaved(mvp, response), errorCallback);
        registerRequest(deleteDishTaskId, () -> io(apiService.deleteSingleDish(spuId, deleteScope)),
                (mvp, response) -> {
                    if (response == null || mvp.isDestroyed()) {
                        return;
                    }
                    if (response.isSuccess()) {
                        mvp.deleteSingleDishSuccess();
                    } else {
                        mvp.showNetFailed(response);
                    }
                }, errorCallback);
        registerRequest(checkDeleteTaskId, () -> io(apiService.getDeleteDishWarningMessage(spuId)),
                (mvp, response) -> {
                    if (response == null || mvp.isDestroyed()) {
                        return;
                    }
                    if (response.isSuccess()) {
                        mvp.deleteSingleDishWarningMessage(response.getData());
                    } else {
                        mvp.showNetFailed(response);
                    }
                }, errorCallback);
        // Unlike the other handlers, this one reports a null response as a detail failure rather
        // than ignoring it, and its error callback calls only getDishSpuDetailFail.
        registerRequest(detailTaskId, () -> io(apiService.getDishDetail(spuId, cateId, saledOnWaiMai)),
                (mvp, response) -> {
                    if (mvp.isDestroyed()) {
                        return;
                    }
                    if (response != null && response.isSuccess()) {
                        mvp.getDishSpuDetailSuccess(response.getData());
                    } else {
                        mvp.getDishSpuDetailFail();
                    }
                }, (mvp, error) -> {
                    if (!mvp.isDestroyed()) {
                        mvp.getDishSpuDetailFail();
                    }
                });
        // Both a failed response and a thrown error are ignored, so a missing printer list changes
        // nothing on screen.
        registerRequest(printerTaskId, () -> io(apiService.getEditPrinterList(cateId)),
                (mvp, response) -> {
                    if (response != null && response.isSuccess() && !mvp.isDestroyed()) {
                        mvp.handlePrinter(response.getData());
                    }
                }, (mvp, error) -> {
                });
    }

    private static <T> rx.Observable<T> io(rx.Observable<T> request) {
        // subscribeOn moves the network call to the IO scheduler, and observeOn brings results
        // back to the main thread, where the view may be changed.
        return request.subscribeOn(IoScheduler2.io()).observeOn(MainThreadScheduler2.mainThread());
    }

    private void onSaved(AddSingDishActivity mvp, ApiResponse<DishSpuBean> response) {
        if (response == null || mvp.isDestroyed()) {
            return;
        }
        if (response.isSuccess()) {
            // When the server sends no data, the dish that was submitted is handed back instead,
            // so the view always gets a dish.
            mvp.addSingleDishSuccess(response.getData() != null ? response.getData() : dish);
        } else {
            mvp.showNetFailed(response);
        }
    }

    public void addDish(DishSpuBean dishSpuBean) {
        dish = dishSpuBean;
        startRequest(addDishTaskId);
    }

    public void editDish(DishSpuBean dishSpuBean) {
        dish = dishSpuBean;
        startRequest(editDishTaskId);
    }

    public void deleteDish(int id, int scope) {
        spuId = id;
        deleteScope = scope;
        startRequest(deleteDishTaskId);
    }

    public void checkDishDelete(int id) {
        spuId = id;
        startRequest(checkDeleteTaskId);
    }

    public void getDishSpuDetail(int id, int categoryId, boolean onWaiMai) {
        spuId = id;
        cateId = categoryId;
        saledOnWaiMai = onWaiMai;
        startRequest(detailTaskId);
    }

    public void getSuggestPrinter(int categoryId) {
        cateId = categoryId;
        startRequest(printerTaskId);
    }
}
