/*
 * Reporter that writes one info line per request under the tag "KnbRequest".
 */
package unnamed;

import android.content.Context;
import android.util.Log;

/**
 * Reports each web request's outcome (URL, status, error, retries, protocol, bytes) to the log.
 */
public final class ReporterImpl implements UrlHelper.Reporter {
    private final Context context;

    public ReporterImpl(Context context) {
        this.context = context;
    }

    @Override
    public void report(long timeStamp, String url, int statusCode, int errorCode, int retries,
                       int protocolType, int bytesSent, int bytesReceived) {
        // Example line: package name, time stamp and URL, then status=200 error=0 retries=1
        // protocol=2 sent=512 received=2048.
        Log.i("KnbRequest", context.getPackageName() + " " + timeStamp + " " + url + " status=" + statusCode
                + " error=" + errorCode + " retries=" + retries + " protocol=" + protocolType
                + " sent=" + bytesSent + " received=" + bytesReceived);
    }
}
