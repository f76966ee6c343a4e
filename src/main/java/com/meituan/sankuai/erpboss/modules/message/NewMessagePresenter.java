/*
 * Loads one page of up to 10 messages for the current account's POI after a given message id and
 * hands the outcome to the view. The result is observed on the main thread, so the view callbacks
 * can touch the UI directly. A successful response passes its data to showMessages; a server
 * failure calls isParentVisible.
 */
package com.meituan.sankuai.erpboss.modules.message;

import com.meituan.sankuai.erpboss.network.ApiFactory;
import com.meituan.sankuai.erpboss.network.ApiResponse;
import com.meituan.sankuai.erpboss.utils.MvpDisposableObserver;

import java.util.List;

import unnamed.AccountManager;
import unnamed.MainThreadScheduler;

public class NewMessagePresenter extends NewMessageContract.MessagePresenter {
    NewMessageContract.MessageView view;

    public NewMessagePresenter(NewMessageContract.MessageView view) {
        this.view = view;
    }

    @Override
    void loadMessages(long lastId) {
        // Only the first page shows the full-screen loading state; load-more requests rely on the
        // list's own footer.
        if (lastId == 0) {
            view.setUIStateToLoading();
        }
        // Page size; a page shorter than this still appends, and only an empty page ends paging in
        // the fragment.
        final int limit = 10;
        ApiFactory.getPlatformApiService()
                .getMessages(3, limit, lastId, AccountManager.getInstance().getPoiId())
                .observeOn(MainThreadScheduler.mainThread())
                .subscribe(new MvpDisposableObserver<ApiResponse<List<Message>>>(view) {
                    @Override
                    public void succeed(ApiResponse<List<Message>> response) {
                        // The data may be null or empty, and the view decides between the empty
                        // state and end of paging.
                        view.showMessages(response.getData());
                    }

                    @Override
                    public void serverFailed(ApiResponse<List<Message>> response) {
                        view.isParentVisible();
                    }
                });
    }
}
