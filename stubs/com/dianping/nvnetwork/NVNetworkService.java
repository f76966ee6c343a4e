// Stand-in for the NV (Shark) network service. The obfuscated name f maps here (f.c(r) is execRx(r)).
package com.dianping.nvnetwork;

import rx.Observable;

public interface NVNetworkService {
    /** Runs the request and blocks for its answer; a failed transport answers with error() set. */
    Response exec(Request request);

    /** Runs the request when subscribed. */
    Observable<Response> execRx(Request request);

    /** Stops the request if it is running. */
    void abort(Request request);
}
