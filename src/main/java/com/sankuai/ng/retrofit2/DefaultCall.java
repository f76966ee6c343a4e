/*
 * Holds everything needed to run one call: the service method, its arguments, the request and
 * response filters, the callback executor and the underlying RawCall. copy and clone build a new
 * DefaultCall from the same references, so the argument array, filter lists and raw call are
 * shared with the original rather than duplicated.
 */
package com.sankuai.ng.retrofit2;

import java.util.List;
import java.util.concurrent.Executor;

import unnamed.RawCall;

/**
 * Default implementation of {@link Call}.
 */
final class DefaultCall<T> implements Call<T> {

    private final ServiceMethod<T> serviceMethod;
    private final Object[] args;
    private final List<Filter> requestFilters;
    private final List<Filter> responseFilters;
    private final Executor callbackExecutor;
    private RawCall rawCall;

    @Override
    public Object clone() throws CloneNotSupportedException {
        // clone delegates to copy, so both produce the same shallow copy.
        return copy();
    }

    DefaultCall(ServiceMethod<T> serviceMethod, Object[] args, List<Filter> requestFilters,
            List<Filter> responseFilters, Executor callbackExecutor, RawCall rawCall) {
        this.serviceMethod = serviceMethod;
        this.args = args;
        this.requestFilters = requestFilters;
        this.responseFilters = responseFilters;
        this.callbackExecutor = callbackExecutor;
        this.rawCall = rawCall;
    }

    @Override
    public Call<T> copy() {
        return new DefaultCall<>(serviceMethod, args, requestFilters, responseFilters, callbackExecutor,
                rawCall);
    }

}
