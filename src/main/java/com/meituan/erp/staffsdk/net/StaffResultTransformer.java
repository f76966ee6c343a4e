/*
 * Supplies the Rx transformer that StaffApiClient applies to every staff API call. The transformer
 * flatMaps each StaffResultBean into either a one-item Observable of the same bean or an error
 * carrying a StaffApiException. The error message is the server text when it is meant to be shown;
 * otherwise it is a fixed fallback.
 */
package com.meituan.erp.staffsdk.net;

import android.text.TextUtils;

import com.meituan.erp.staffsdk.net.bean.StaffResultBean;

import rx.Observable;
import rx.Subscriber;

import unnamed.MapFunction;

/**
 *  全局接口结果的转化
 */
final class StaffResultTransformer {

    /**
     * 全局接口转换，根据返回结果判断是否请求成功
     */
    static <T> Observable.Transformer<StaffResultBean<T>, StaffResultBean<T>> resultTransformer() {
        return new Observable.Transformer<StaffResultBean<T>, StaffResultBean<T>>() {
            @Override
            public Observable<StaffResultBean<T>> call(Observable<StaffResultBean<T>> resultD) {
                //如果业务逻辑不成功则在此进行全局处理
                return resultD.flatMap(new MapFunction<StaffResultBean<T>, Observable<StaffResultBean<T>>>() {
                    @Override
                    public Observable<StaffResultBean<T>> call(StaffResultBean<T> staffTResult) {
                        if (staffTResult.isSuccess()) {
                            return just(staffTResult);
                        } else {
                            // The server's error text is used only when it is non-empty and isShow
                            // is true. For example, an error of "x" with isShow false gives the
                            // fallback message, and so does an empty error with isShow true.
                            String errorMsg = (TextUtils.isEmpty(staffTResult.getError()) || !staffTResult.isShow()) ? "数据加载异常" : staffTResult.getError();
                            return Observable.error(new StaffApiException(errorMsg));
                        }

                    }
                });
            }
        };
    }

    /**
     * Emits the value, then completes. An exception thrown from the subscriber's onNext or
     * onCompleted is caught and passed to onError instead of escaping.
     */
    private static <T> Observable<T> just(final T scalarValue) {
        return Observable.create(new Observable.OnSubscribe<T>() {
            @Override
            public void call(Subscriber<? super T> subscriber) {
                try {
                    subscriber.onNext(scalarValue);
                    subscriber.onCompleted();
                } catch (Exception err) {
                    subscriber.onError(err);
                }
            }
        });
    }

}
