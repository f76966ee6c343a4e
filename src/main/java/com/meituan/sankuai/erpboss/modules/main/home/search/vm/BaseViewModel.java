/*
 * Base ViewModel that exposes a UIState LiveData for views to observe and collects RxJava 2
 * disposables added by subclasses, clearing them together with the RxJava 1 subscription group
 * when the ViewModel is cleared.
 */
package com.meituan.sankuai.erpboss.modules.main.home.search.vm;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MutableLiveData;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import rx.subscriptions.CompositeSubscription;

public class BaseViewModel extends AndroidViewModel {

    public enum UIState {
        LOADING,
        CONTENT,
        EMPTY,
        ERROR,
    }

    // 在onCleared时统一释放
    private final CompositeSubscription pendingRequests = new CompositeSubscription();
    private final CompositeDisposable disposables = new CompositeDisposable();
    public final MutableLiveData<UIState> uiState = new MutableLiveData<>();

    public BaseViewModel(Application application) {
        super(application);
    }

    /**
     * Subclasses register each stream subscription here so that onCleared disposes it when the
     * owner goes away.
     */
    protected void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        pendingRequests.clear();
        disposables.clear();
    }
}
