// Stand-in for the Retrofit fork's RxJava 1 adapter: a service method may return an Observable of
// the body or of the whole Response; an answer outside 2xx fails the body stream with an
// HttpException.
package com.sankuai.meituan.retrofit2.adapter.rxjava;

import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.CallAdapter;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.exception.HttpException;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import rx.Observable;
import rx.Scheduler;
import rx.Subscriber;
import rx.exceptions.Exceptions;
import rx.functions.Action0;
import rx.subscriptions.Subscriptions;

/**
 * Turns a call into a cold Observable. Each subscription clones the call and runs it
 * synchronously, on the subscribing thread or on the given scheduler, and cancels the clone on
 * unsubscribe. Observable<Response<Foo>> emits every answer. Observable<Foo> emits the body on 2xx
 * and fails with HttpException otherwise. Return types that are not Observable yield null.
 */
public final class RxJavaCallAdapterFactory extends CallAdapter.Factory {
    private final Scheduler scheduler;

    private RxJavaCallAdapterFactory(Scheduler scheduler) {
        this.scheduler = scheduler;
    }

    /** Calls run on the thread that subscribes. */
    public static RxJavaCallAdapterFactory create() {
        return new RxJavaCallAdapterFactory(null);
    }

    /** Calls run on the given scheduler. */
    public static RxJavaCallAdapterFactory createWithScheduler(Scheduler scheduler) {
        if (scheduler == null) {
            throw new NullPointerException("scheduler == null");
        }
        return new RxJavaCallAdapterFactory(scheduler);
    }

    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        if (getRawType(returnType) != Observable.class) {
            return null;
        }
        if (!(returnType instanceof ParameterizedType)) {
            throw new IllegalStateException("Observable return type must be parameterized"
                    + " as Observable<Foo> or Observable<? extends Foo>");
        }
        Type observableType = getParameterUpperBound(0, (ParameterizedType) returnType);
        if (getRawType(observableType) == Response.class) {
            if (!(observableType instanceof ParameterizedType)) {
                throw new IllegalStateException("Response must be parameterized as Response<Foo> or Response<? extends Foo>");
            }
            return new Adapter(getParameterUpperBound(0, (ParameterizedType) observableType), true);
        }
        return new Adapter(observableType, false);
    }

    private final class Adapter implements CallAdapter<Object, Observable<?>> {
        private final Type responseType;
        private final boolean wholeResponse;

        Adapter(Type responseType, boolean wholeResponse) {
            this.responseType = responseType;
            this.wholeResponse = wholeResponse;
        }

        @Override
        public Type responseType() {
            return responseType;
        }

        @Override
        public Observable<?> adapt(final Call<Object> call) {
            Observable<Object> observable = Observable.create(new Observable.OnSubscribe<Object>() {
                @Override
                public void call(Subscriber<? super Object> subscriber) {
                    final Call<Object> running = call.clone();
                    subscriber.add(Subscriptions.create(new Action0() {
                        @Override
                        public void call() {
                            running.cancel();
                        }
                    }));
                    try {
                        Response<Object> response = running.execute();
                        if (subscriber.isUnsubscribed()) {
                            return;
                        }
                        if (wholeResponse) {
                            subscriber.onNext(response);
                        } else if (response.isSuccessful()) {
                            subscriber.onNext(response.body());
                        } else {
                            throw new HttpException(response);
                        }
                        subscriber.onCompleted();
                    } catch (Throwable t) {
                        Exceptions.throwIfFatal(t);
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onError(t);
                        }
                    }
                }
            });
            return scheduler == null ? observable : observable.subscribeOn(scheduler);
        }
    }
}
