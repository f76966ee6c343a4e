/*
 * Process-wide singleton that turns push messages into force dialogs shown over the current top
 * activity. Messages can be queued with addMessage and flushed later by showPendingMessages. They
 * can also be fetched from the platform API by loadTargetMessages, where only the first returned
 * message is shown. markRead reports one message as read. Network results are observed on the main
 * thread, and every display goes through showForceDialog, which drops the request when no activity
 * is on top or no login token is present.
 */
package com.meituan.sankuai.erpboss.dialog;

import android.text.TextUtils;

import com.meituan.sankuai.erpboss.modules.message.Message;
import com.meituan.sankuai.erpboss.network.ApiFactory;
import com.meituan.sankuai.erpboss.network.ApiResponse;
import com.meituan.sankuai.erpboss.utils.CustomActivityManager;

import io.reactivex.Observable;
import io.reactivex.Observer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.AccountManager;
import unnamed.CollectionUtils;
import io.reactivex.disposables.Disposable;
import unnamed.Logger2;
import unnamed.MainThreadScheduler;

/**
 * 消息推送逻辑弹窗和处理
 */
public class MessagePopupManager {

    /**
     * Created lazily by getInstance, which takes the class lock so concurrent first calls get the
     * same instance.
     */
    private static MessagePopupManager instance;

    /**
     * 记录未展示的推送消息
     */
    private ArrayList<Message> pendingMessages = new ArrayList<>();

    public static synchronized MessagePopupManager getInstance() {
        if (instance == null) {
            instance = new MessagePopupManager();
        }
        return instance;
    }

    private MessagePopupManager() {
    }

    /**
     * Appends without any check, so a message added twice is shown twice on the next flush.
     */
    public void addMessage(Message message) {
        pendingMessages.add(message);
    }

    /**
     * 显示未显示的推送消息
     */
    public void showPendingMessages() {
        if (!CollectionUtils.isEmpty(pendingMessages)) {
            // Each entry is removed right after showForceDialog is called, even if that call
            // returns early, so a queued message is never retried.
            Iterator<Message> iterator = pendingMessages.iterator();
            while (iterator.hasNext()) {
                Message msg = iterator.next();
                // Queued messages are opened with getUrl, while fetched ones in loadTargetMessages
                // use getRedirectUrl.
                showForceDialog(msg.getUrl(), msg.getMessageId());
                iterator.remove();
            }
        }
    }

    public void loadTargetMessages() {

        // The request carries the current login token, and results arrive on the main thread,
        // where showForceDialog and the logging run.
        ApiFactory.getPlatformApiService()
                .getTargetTypeMessages(3, 10, 6, 1, 0L, AccountManager.getInstance().getToken())
                .observeOn(MainThreadScheduler.get())
                .subscribe(new Observer<ApiResponse<List<Message>>>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                    }

                    @Override
                    public void onNext(ApiResponse<List<Message>> listApiResponse) {
                        if (listApiResponse != null && listApiResponse.isSuccess()) {
                            List<Message> messages = listApiResponse.getData();
                            if (!CollectionUtils.isEmpty(messages)) {
                                // Only the first message is shown: for a list of three, the other
                                // two are ignored.
                                Message msg = messages.get(0);
                                showForceDialog(msg.getRedirectUrl(), msg.getMessageId());
                            }
                        } else {
                            // Failures are only logged: the response error when there is one,
                            // otherwise a bare message.
                            if (listApiResponse != null && listApiResponse.getError() != null) {
                                Logger2.e("Observer onError", listApiResponse.getError());
                            } else {
                                Logger2.e("Observer onError");
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger2.e("getTargetTypeMessages onError", e);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Nothing is done on success and failures are only logged, so callers get no feedback.
     */
    public void markRead(long messageId) {
        ApiFactory.getPlatformApiService()
                .readMessage(messageId, AccountManager.getInstance().getToken())
                .observeOn(MainThreadScheduler.get())
                .subscribe(new Observer<ApiResponse>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                    }

                    @Override
                    public void onNext(ApiResponse apiResponse) {
                        if (apiResponse != null && apiResponse.isSuccess()) {
                        } else {
                            if (apiResponse != null && apiResponse.getError() != null) {
                                Logger2.e("Observer onError", apiResponse.getError());
                            } else {
                                Logger2.e("Observer onError");
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger2.e("readMessage onError", e);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 显示强弹窗
     */
    public void showForceDialog(final String url, final long operationId) {
        // Without a top activity there is no window to attach to, and an empty token means no
        // logged-in user, so the call is dropped.
        if (CustomActivityManager.INSTANCE.getTopActivity() == null || TextUtils.isEmpty(AccountManager.getInstance().getToken())) {
            return;
        }
        // Observable.just moves dialog creation onto the main thread, so any thread may call this
        // method; the top activity is read again at that later moment.
        Observable.just(1).observeOn(MainThreadScheduler.get()).subscribe(i -> ForceDialog.create(CustomActivityManager.INSTANCE.getTopActivity())
                .setUrl(url).setOperationId(operationId).show());
    }

}
