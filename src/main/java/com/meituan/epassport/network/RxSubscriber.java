/*
 * Adapts an RxJava Subscriber so callers implement only onSuccess and onFailure, with every error
 * first turned into a BizApiException by BizExceptionHandler.
 */
package com.meituan.epassport.network;

import android.content.Context;

import com.meituan.epassport.network.errorhanding.BizApiException;
import com.meituan.epassport.network.errorhanding.BizExceptionHandler;
import com.meituan.epassport.network.errorhanding.ErrorCode;

import rx.Subscriber;

public abstract class RxSubscriber<T> extends Subscriber<T> {

    private final Context mContext;

    public RxSubscriber(Context context) {
        mContext = context;
    }

    /**
     * Completion needs no handling here; results arrive only through onNext.
     */
    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable throwable) {
        // If the conversion throws, a fallback BizApiException with ErrorCode.UNKNOWN still wraps
        // the original throwable. A throw from onFailure inside the try also lands in the catch,
        // so onFailure can run twice.
        try {
            final BizApiException bizException = BizExceptionHandler.handleException(throwable);
            onFailure(bizException);
        } catch (Throwable e) {
            BizApiException bizException = new BizApiException(throwable, ErrorCode.UNKNOWN);
            bizException.setShowMessage("");
            onFailure(bizException);
        }
    }

    @Override
    public void onNext(T e) {
        onSuccess(e);
    }

    protected abstract void onSuccess(T data);

    protected abstract void onFailure(BizApiException bizException);
}
