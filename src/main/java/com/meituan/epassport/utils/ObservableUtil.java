/*
 * Wraps a few RxJava 1 patterns used by the passport module. The param helpers hold back a request
 * until the device fingerprint and uuid have both been fetched: asyncAppendParams gives
 * appendParams a selector that writes the two values into the shared BizInitParams and returns the
 * upstream, so the upstream is subscribed only after that write. Other helpers pass on one
 * upstream item per tick of another observable, run a function when subscribed, tie a clear button
 * to a text field's text and focus, and run a 60-to-0 countdown. The view helpers and the
 * countdown drop their Subscription, so callers cannot unsubscribe them.
 */
package com.meituan.epassport.utils;

import android.support.v4.util.Pair;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.jakewharton.rxbinding.view.RxView;
import com.meituan.epassport.base.BaseSchedulerProvider;
import com.meituan.epassport.constants.AccountGlobal;
import com.meituan.epassport.constants.AsyncFetchParam;
import com.meituan.epassport.constants.BizInitParams;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.functions.Func2;


/**
 * Rx工具类
 */
public class ObservableUtil {

    /**
     * Once both sources have emitted, combineLatest calls the selector on every later emission of
     * either one, and flatMap subscribes to each observable it returns. So a second fingerprint or
     * uuid value subscribes the request again and merges its results in.
     */
    public static <R> Observable<R> appendParams(Func2<String, String, Observable<R>> resultSelector) {
        return Observable.combineLatest(
                AsyncFetchParam.getInstance().fingerPrintRequestObservable(),
                AsyncFetchParam.getInstance().uuidRequestObservable(), resultSelector)
                .flatMap(new Func1<Observable<R>, Observable<R>>() {
                    @Override
                    public Observable<R> call(Observable<R> rxResponse) {
                        // Identity flattening: the selector already built the observable to run,
                        // so it is passed through unchanged.
                        return rxResponse;
                    }
                });
    }

    /**
     * 拿到fingerPrint和uuid之后的异步请求
     */
    public static <T> Observable<T> asyncAppendParams(final Observable<T> upstream) {
        return appendParams(new Func2<String, String, Observable<T>>() {
            @Override
            public Observable<T> call(String fingerPrint, String uUid) {
                // These writes go to the shared account params before the upstream is returned, so
                // anything the upstream does at subscription time sees the new fingerprint and
                // uuid.
                BizInitParams bizInitParams = AccountGlobal.INSTANCE.getAccountParams();
                bizInitParams.setFingerPrint(fingerPrint);
                bizInitParams.setUuid(uUid);
                return upstream;
            }
        });
    }

    /**
     * Counts the ticks of intervalMaker, pairs each upstream item with the latest count, and keeps
     * only the first item seen for each count. Example: upstream emits a and b before any tick, so
     * both pair with 0 and only a passes; after one tick c pairs with 1 and passes. A burst of
     * ticks with no upstream item between them skips counts rather than saving them up.
     */
    public static <T, R> Observable<T> onceInInterval(Observable<T> upstream, Observable<R> intervalMaker) {
        return upstream
                .withLatestFrom(intervalMaker.map(new Func1<R, Integer>() {
                    @Override
                    public Integer call(R r) {
                        // Every tick becomes 1. scan passes its first input through unchanged and
                        // then adds one per tick, which gives 1, 2, 3 and so on; startWith(0) lets
                        // withLatestFrom pass items that arrive before the first tick.
                        return 1;
                    }
                }).scan(new Func2<Integer, Integer, Integer>() {
                    @Override
                    public Integer call(Integer acc, Integer input) {
                        return acc + 1;
                    }
                }).startWith(0), new Func2<T, Integer, Pair<T, Integer>>() {
                    @Override
                    public Pair<T, Integer> call(T data, Integer newIdx) {
                        return new Pair<>(data, newIdx);
                    }
                }).distinct(new Func1<Pair<T, Integer>, Object>() {
                    // distinct keeps every count it has seen, so a count that has already passed
                    // is never let through again.
                    @Override
                    public Object call(Pair<T, Integer> pair) {
                        return pair.second;
                    }
                })
                .map(new Func1<Pair<T, Integer>, T>() {
                    @Override
                    public T call(Pair<T, Integer> pair) {
                        return pair.first;
                    }
                });
    }

    /**
     * 异步操作
     */
    public static <T> Observable<T> async(final Func0<T> func) {
        // func runs anew on each subscription, on the thread doing the subscribing. Anything
        // thrown by func, or by the subscriber's own onNext or onCompleted, is sent to onError.
        return Observable.create(new Observable.OnSubscribe<T>() {
            @Override
            public void call(Subscriber<? super T> subscriber) {
                // If the subscriber has already unsubscribed, func is not called and nothing is
                // emitted.
                if (!subscriber.isUnsubscribed()) {
                    try {
                        subscriber.onNext(func.call());
                        subscriber.onCompleted();
                    } catch (Throwable e) {
                        subscriber.onError(e);
                    }
                }
            }
        });
    }

    /**
     * 控制clear button的出现和消失
     */
    public static void handleClearBtn(final View clearBtn, Observable<CharSequence> textObservable, Observable<Boolean> focusObservable) {
        // combineLatest sets no visibility until both the text and the focus observables have
        // emitted at least once.
        Observable.combineLatest(textObservable.map(new Func1<CharSequence, Boolean>() {
            @Override
            public Boolean call(CharSequence charSequence) {
                // has value
                return !TextUtils.isEmpty(charSequence);
            }
        }), focusObservable, new Func2<Boolean, Boolean, Integer>() {
            // Example: text "a" with focus false gives GONE; text "a" with focus true gives
            // VISIBLE; empty or null text is always GONE.
            @Override
            public Integer call(Boolean hasValue, Boolean focus) {
                // 同时满足
                return hasValue && focus ? View.VISIBLE : View.GONE;
            }
        }).subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer visibility) {
                clearBtn.setVisibility(visibility);
            }
        });
    }

    /**
     * 清空原EditText输入内容
     */
    public static void handleClearBtnClick(View emailClearBtn, final EditText editText) {
        RxView.clicks(emailClearBtn).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                editText.setText("");
            }
        });
    }

    /**
     * 统一RxJava倒计时
     */
    public static void rxCountDown(BaseSchedulerProvider schedulerProvider, final CountDownListener callback) {
        // onStart runs synchronously on the calling thread, before the first tick.
        callback.onStart();
        // The first tick comes after 2 s and then one per second, with index 0 mapped to 60. The
        // values run 60 down to 0 over about 62 s, and takeUntil delivers the 0 and then
        // completes. Ticks the subscriber cannot keep up with are dropped, and values are
        // delivered on the ui scheduler.
        Observable.interval(2L, 1L, TimeUnit.SECONDS)
                .map(new Func1<Long, Integer>() {
                    @Override
                    public Integer call(Long aLong) {
                        // Example: tick index 0 gives 60, 59 gives 1 and 60 gives 0.
                        return 60 - aLong.intValue();
                    }
                })
                .takeUntil(new Func1<Integer, Boolean>() {
                    @Override
                    public Boolean call(Integer i) {
                        return i == 0;
                    }
                })
                .onBackpressureDrop()
                .observeOn(schedulerProvider.ui())
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer i) {
                        callback.onBeating(i);
                    }
                });
    }

    /**
     * Callback for rxCountDown: onStart once before counting, then onBeating with each remaining
     * second from 60 to 0 on the ui scheduler.
     */
    public interface CountDownListener {
        void onStart();

        void onBeating(Integer second);
    }
}
