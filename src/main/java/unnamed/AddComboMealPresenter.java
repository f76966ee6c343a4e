/*
 * Runs the add, edit and delete requests for a combo meal through the view-state base class, which
 * keys each request by an integer task id. onCreate registers three request factories with their
 * result callbacks. Each public method first stores its argument in a field and then starts the
 * matching task, and the factory reads that field when it runs. apiService must be injected before
 * any task starts. All three tasks share one error callback that dismisses loading and shows a
 * network error.
 */
package unnamed;

import android.os.Bundle;

import com.meituan.sankuai.erpboss.base.BaseMvpViewState;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.DishComboBean;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.view.AddComboMealSetActivity;
import com.meituan.sankuai.erpboss.network.errorhanding.ErrorHandler;
import com.meituan.sankuai.erpboss.network.restfulapi.ApiService;

public class AddComboMealPresenter extends BaseMvpViewState<AddComboMealSetActivity> {

    /**
     * Each id is String.hashCode of a fixed literal, so it is the same on every run.
     */
    private static final int addComboTaskId = "AddFixComboPresenteraddComboDish".hashCode();
    private static final int editComboTaskId = "AddFixComboPresentereditComboDish".hashCode();
    private static final int deleteComboTaskId = "AddFixComboPresenterdeleteComboDish".hashCode();

    /**
     * Public so that ApiServiceInjector2 can assign it, and null until that injection happens.
     */
    public ApiService apiService;
    /**
     * Shared by the add and edit tasks and overwritten by each call.
     */
    private DishComboBean combo;
    private int comboId;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        PresenterCallback<AddComboMealSetActivity, Throwable> errorCallback = (mvp, error) -> {
            if (!mvp.isDestroyed()) {
                mvp.dismissLoading();
                mvp.showNetError();
            }
        };
        // The factory reads combo when the task runs, not when it is registered, so it sends
        // whatever addCombo stored last.
        registerRequest(addComboTaskId,
                () -> apiService.addComboDish(combo)
                        .subscribeOn(IoScheduler2.io())
                        .observeOn(MainThreadScheduler2.mainThread()),
                (mvp, response) -> {
                    if (response == null) {
                        return;
                    }
                    if (!mvp.isDestroyed()) {
                        if (response.isSuccess()) {
                            mvp.addComboDishSuccess(response.getData());
                        } else {
                            mvp.dismissLoading();
                            ErrorHandler.handleError(mvp, response);
                        }
                    }
                },
                errorCallback);

        // Sends combo.id as the id argument along with the whole bean, so combo must be non-null
        // here; a successful edit also calls addComboDishSuccess.
        registerRequest(editComboTaskId,
                () -> apiService.editComboDish(combo.id, combo)
                        .subscribeOn(IoScheduler2.io())
                        .observeOn(MainThreadScheduler2.mainThread()),
                (mvp, response) -> {
                    if (response == null) {
                        return;
                    }
                    if (!mvp.isDestroyed()) {
                        if (response.isSuccess()) {
                            mvp.addComboDishSuccess(response.getData());
                        } else {
                            mvp.dismissLoading();
                            ErrorHandler.handleError(mvp, response);
                        }
                    }
                },
                errorCallback);

        // Reads comboId at run time, as set by deleteCombo.
        registerRequest(deleteComboTaskId,
                () -> apiService.deleteComboDish(comboId)
                        .subscribeOn(IoScheduler2.io())
                        .observeOn(MainThreadScheduler2.mainThread()),
                (mvp, response) -> {
                    if (response == null) {
                        return;
                    }
                    if (!mvp.isDestroyed()) {
                        if (response.isSuccess()) {
                            mvp.deleteSuccess();
                        } else {
                            mvp.dismissLoading();
                            ErrorHandler.handleError(mvp, response);
                        }
                    }
                },
                errorCallback);
    }

    public void addCombo(DishComboBean fixComboBean) {
        // The field is set before startRequest; in the reverse order the task would send the
        // previous combo.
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
