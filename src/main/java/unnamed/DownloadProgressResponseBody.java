/*
 * Wraps a ResponseBody so that reading it reports download progress. contentType and contentLength
 * pass straight through to the delegate. source() wraps the delegate's source once; each read adds
 * to a running byte count and passes the total, the length and a done flag to
 * ProgressEventDispatcher.
 */
package unnamed;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

public class DownloadProgressResponseBody extends ResponseBody {
    private ProgressEventDispatcher progressListener;
    private ResponseBody delegate;
    private okio.BufferedSource bufferedSource;

    public DownloadProgressResponseBody(ResponseBody responseBody, ProgressEventDispatcher progressListener) {
        delegate = responseBody;
        this.progressListener = progressListener;
    }

    @Override
    public MediaType contentType() {
        return delegate.contentType();
    }

    @Override
    public long contentLength() {
        return delegate.contentLength();
    }

    @Override
    public okio.BufferedSource source() {
        // Cached so repeated source() calls share one buffer and one byte counter.
        if (bufferedSource == null) {
            bufferedSource = okio.Okio.buffer(wrapSource(delegate.source()));
        }
        return bufferedSource;
    }

    // Reports download progress after every read; a read of -1 marks completion.
    private okio.Source wrapSource(final okio.Source source) {
        return new okio.ForwardingSource(source) {
            long bytesRead = 0L;

            @Override
            public long read(okio.Buffer sink, long byteCount) throws IOException {
                long bytesReadCurrent = super.read(sink, byteCount);
                // A -1 end-of-stream read adds nothing, so the total stays equal to the bytes
                // actually read.
                bytesRead += bytesReadCurrent != -1 ? bytesReadCurrent : 0L;
                // contentLength is -1 when the response gives no length, and that value is passed
                // on unchanged.
                progressListener.onProgress(bytesRead, delegate.contentLength(), bytesReadCurrent == -1);
                return bytesReadCurrent;
            }
        };
    }
}
