/*
 * Wraps a RequestBody so that writing it reports upload progress. contentType and contentLength
 * pass through to the delegate. writeTo wraps the given sink in a counting ForwardingSink, lets
 * the delegate write into it, and flushes so buffered bytes reach the real sink and are counted.
 */
package unnamed;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class UploadProgressRequestBody extends RequestBody {
    private ProgressEventDispatcher progressListener;
    private RequestBody delegate;
    private okio.BufferedSink bufferedSink;

    public UploadProgressRequestBody(RequestBody delegate, ProgressEventDispatcher progressListener) {
        this.delegate = delegate;
        this.progressListener = progressListener;
    }

    @Override
    public MediaType contentType() {
        return delegate.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return delegate.contentLength();
    }

    @Override
    public void writeTo(okio.BufferedSink sink) throws IOException {
        // Each write goes to the sink it is given, with its own progress count.
        bufferedSink = okio.Okio.buffer(wrapSink(sink));
        delegate.writeTo(bufferedSink);

        // Without this flush, bytes still held in the buffer would neither reach the wrapped sink
        // nor be counted, so the final progress event could be missed.
        bufferedSink.flush();
    }

    // Reports upload progress after every chunk written to the sink.
    private okio.Sink wrapSink(final okio.Sink sink) {
        return new okio.ForwardingSink(sink) {
            long bytesWritten = 0L;
            long totalBytes = 0L;
            @Override
            public void write(okio.Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                // The total is read on the first write. A length of -1 stays -1, so the done flag
                // is never set. A length of 0 is read again on every write.
                if (totalBytes == 0) {
                    totalBytes = contentLength();
                }
                bytesWritten += byteCount;
                // For example, a 10000-byte body written as 8192 then 1808 bytes reports (8192,
                // 10000, false) and then (10000, 10000, true).
                progressListener.onProgress(bytesWritten, totalBytes, bytesWritten == totalBytes);
            }
        };
    }
}
