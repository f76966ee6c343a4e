// Stand-in for the Retrofit fork's request body (the fork itself is not served).
package com.sankuai.meituan.retrofit2;

import java.io.IOException;
import java.io.OutputStream;

public abstract class RequestBody {
    /** The Content-Type header value, or null. */
    public abstract String contentType();

    /** The byte count, or -1 when unknown. */
    public long contentLength() {
        return -1;
    }

    public abstract void writeTo(OutputStream out) throws IOException;
}
