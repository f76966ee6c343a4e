/*
 * Shared submit path for the batch presenters. It takes the presenter's view, shows loading,
 * subscribes the request through MvpResultObserver and hands the subscription to the presenter
 * through addSubscribe. On success it dismisses loading, posts a refresh of all dish lists, then
 * reports true. A server failure reports false with the response's error, and a transport error
 * reports false only while the view is still available.
 */
package unnamed;

import com.meituan.sankuai.erpboss.modules.dish.event.DishEventPoster;
import com.meituan.sankuai.erpboss.network.ApiResponse;
import com.meituan.sankuai.erpboss.utils.MvpResultObserver;

import rx.Observable;

/**
 * Runs one batch change for a batch presenter: loading is shown until the answer comes, the
 * outcome goes to the view's showResult, and a change that went through refreshes the dish lists.
 */
final class BatchRequests {

    private BatchRequests() {
    }

    static <T extends ApiResponse> void submit(BatchDishContracts.BatchPresenterBase presenter, Observable<T> request) {
        // The view is captured once, so every callback talks to the view that was attached when
        // the request started.
        BatchDishContracts.BatchAttrView view = presenter.view;
        view.showLoading();
        presenter.addSubscribe(request
                .compose(MvpResultObserver.mvpObserver())
                .subscribe(new MvpResultObserver<T>(view) {
                    @Override
                    public void succeed(T response) {
                        view.dismissLoading();
                        DishEventPoster.INSTANCE.refreshAllDish();
                        view.showResult(true, null);
                    }

                    @Override
                    public void serverFailed(T response) {
                        // The base handling runs first; then loading is dismissed and the error
                        // goes to the view, or null when the response itself is null.
                        super.serverFailed(response);
                        view.dismissLoading();
                        view.showResult(false, response != null ? response.getError() : null);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Unlike the other two paths, the error path checks that the view is still
                        // available before touching it.
                        if (presenter.isViewAvailable(view)) {
                            view.dismissLoading();
                            view.showResult(false, null);
                        }
                    }
                }));
    }
}
