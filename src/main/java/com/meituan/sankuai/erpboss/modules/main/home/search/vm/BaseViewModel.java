package com.meituan.sankuai.erpboss.modules.main.home.search.vm;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.j;

import unnamed.caa;
import unnamed.cab;
import unnamed.ckm;

/**
 * Holds per-screen UI state and the subscriptions to release when the ViewModel is destroyed.
 */
public class BaseViewModel extends AndroidViewModel {

    public enum UIState {
        LOADING,
        CONTENT,
        EMPTY,
        ERROR,
    }

    // 在onCleared时统一释放
    private final ckm pendingRequests = new ckm();
    private final caa disposables = new caa();
    public final j<UIState> uiState = new j<>();

    public BaseViewModel(Application application) {
        super(application);
    }

    protected void addDisposable(cab disposable) {
        disposables.a(disposable);
    }

    /**
     * Both holders are released here, so nothing added through addDisposable outlives the
     * ViewModel.
     */
    @Override
    protected void onCleared() {
        super.onCleared();
        pendingRequests.a();
        disposables.a();
    }
}
