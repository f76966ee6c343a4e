/*
 * Sends the edited sensitive fields to the server and reports the outcome to the View. modify
 * shows progress, runs the request on the io scheduler and delivers on the main thread. The result
 * goes to onSuccess or onFail, and every failure path ends in onFail with a non-empty message.
 * Requests are kept in a CompositeSubscription that destroy clears.
 */
package com.meituan.epassport.component;

import android.text.TextUtils;

import com.meituan.epassport.libcore.network.ApiHelper;
import com.meituan.epassport.network.RxTransformer;
import com.meituan.epassport.network.errorhanding.ServerException;
import com.meituan.epassport.network.model.BizApiResponse;
import com.meituan.epassport.network.model.IntResult;
import com.meituan.epassport.utils.EpassportPrint;

import java.util.HashMap;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;


/**
 * 联系人敏感信息修改
 */
public class SensetiveModifyPresenter implements SensetiveModifyConcat.Presenter {
    public static final String TAG = "SenseModify";

    /**
     * Kept for the presenter's whole life; destroy does not release it.
     */
    private final SensetiveModifyConcat.View mView;
    private CompositeSubscription mSubscriptions;

    public SensetiveModifyPresenter(SensetiveModifyConcat.View view) {
        this.mView = view;
        mSubscriptions = new CompositeSubscription();
    }

    @Override
    public void modify(HashMap<String, String> params) {
        // Progress is shown before subscribing, so it appears even if the request fails at once.
        mView.showProgress();
        Subscription subscription = ApiHelper.getInstance().modifySensetive(params).subscribeOn(Schedulers.io()).compose(RxTransformer.<IntResult>handleResumeResult()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<BizApiResponse<IntResult>>() {
            @Override
            public void call(BizApiResponse<IntResult> t) {
                // When the view is gone the result is only logged, and progress is left as it is.
                if (!mView.isAlive()) {
                    EpassportPrint.e(TAG, "view has detached");
                    return;
                }
                mView.dissProgress();
                // Only a result of 1 counts as a successful change; anything else reports a
                // generic failure message.
                if (t.getData().getResult() == 1) {
                    mView.onSuccess();

                } else {
                    mView.onFail("修改失败！");
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Failure callbacks run inside a try block, so an exception thrown by the view is
                // only printed and does not reach RxJava.
                try {
                    mView.dissProgress();
                    String message = null;
                    // Server errors supply their own user-facing message; other errors fall back
                    // to the throwable's message.
                    if (throwable instanceof com.meituan.epassport.network.errorhanding.ServerException) {
                        message = ((ServerException) throwable).getErrorMsg();
                    } else {
                        message = throwable.getMessage();
                    }
                    // A fixed fallback makes sure onFail always gets a non-empty message.
                    if (TextUtils.isEmpty(message)) {
                        message = "has err";
                    }

                    mView.onFail(message);
                    EpassportPrint.e(TAG, message);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        mSubscriptions.add(subscription);
    }

    @Override
    public void destroy() {
        // Cancels pending requests; the presenter can still send new ones afterwards.
        mSubscriptions.clear();
    }
}
