/*
 * Three requests are registered in onCreate, each keyed by a task id. The public add, edit and
 * delete methods store their argument in a field and start the matching task. Each request runs on
 * the IO scheduler and reports on the main thread. Add and edit share onSaved, delete has its own
 * handler, and all three share one error callback that hides loading and shows a network error.
 */
package unnamed;

import android.os.Bundle;

import com.meituan.sankuai.erpboss.base.BaseMvpViewState;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.DishComboBean;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.view.AddFixMealSetActivity;
import com.meituan.sankuai.erpboss.network.errorhanding.ErrorHandler;
import com.meituan.sankuai.erpboss.network.restfulapi.ApiService;

/**
 * Saves, edits and deletes a fixed meal set (a combo whose dishes are all included).
 */
public class AddFixComboPresenter extends BaseMvpViewState<AddFixMealSetActivity> {

    /**
     * Task ids are hash codes of fixed strings; they only need to differ from each other so that
     * registerRequest and startRequest pair up the right task.
     */
    private static final int addComboTaskId = "AddFixComboPresenteraddComboDish".hashCode();
    private static final int editComboTaskId = "AddFixComboPresentereditComboDish".hashCode();
    private static final int deleteComboTaskId = "AddFixComboPresenterdeleteComboDish".hashCode();

    public ApiService apiService;
    /**
     * The request factories read combo and comboId when they run, which is why the public methods
     * store them before calling startRequest.
     */
    private DishComboBean combo;
    private int comboId;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        PresenterCallback<AddFixMealSetActivity, Throwable> errorCallback = (mvp, error) -> {
            // A destroyed view is left untouched, so late results never reach a closed screen.
            if (!mvp.isDestroyed()) {
                mvp.dismissLoading();
                mvp.showNetError();
            }
        };
        registerRequest(addComboTaskId,
                () -> apiService.addComboDish(combo)
                        .subscribeOn(IoScheduler2.io())
                        .observeOn(MainThreadScheduler2.mainThread()),
                (mvp, response) -> onSaved(mvp, response),
                errorCallback);
        registerRequest(editComboTaskId,
                () -> apiService.editComboDish(combo.id, combo)
                        .subscribeOn(IoScheduler2.io())
                        .observeOn(MainThreadScheduler2.mainThread()),
                (mvp, response) -> onSaved(mvp, response),
                errorCallback);
        registerRequest(deleteComboTaskId,
                () -> apiService.deleteComboDish(comboId)
                        .subscribeOn(IoScheduler2.io())
                        .observeOn(MainThreadScheduler2.mainThread()),
                (mvp, response) -> {
                    // A null response is dropped without any view update.
                    if (response == null || mvp.isDestroyed()) {
                        return;
                    }
                    if (response.isSuccess()) {
                        mvp.deleteSuccess();
                    } else {
                        mvp.dismissLoading();
                        // Loading is hidden before ErrorHandler reports the server's failure.
                        ErrorHandler.handleError(mvp, response);
                    }
                },
                errorCallback);
    }

    private void onSaved(AddFixMealSetActivity mvp, com.meituan.sankuai.erpboss.network.ApiResponse<DishComboBean> response) {
        if (response == null || mvp.isDestroyed()) {
            return;
        }
        if (response.isSuccess()) {
            mvp.addComboFixDishSuccess(response.getData());
        } else {
            mvp.dismissLoading();
            ErrorHandler.handleError(mvp, response);
        }
    }

    public void addCombo(DishComboBean fixComboBean) {
        combo = fixComboBean;
        startRequest(addComboTaskId);
    }

    public void editCombo(DishComboBean fixComboBean) {
        combo = fixComboBean;
        startRequest(editComboTaskId);
    }

    public void deleteCombo(int id) {
        comboId = id;
        startRequest(deleteComboTaskId);
    }
}
