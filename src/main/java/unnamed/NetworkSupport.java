/*
 * Holder for RequestContext, which pairs an Android Context with an app id; both are fixed by its
 * constructor and read as public fields.
 */
package unnamed;

import android.content.Context;

/**
 * What the developer tools' network domain needs to know of the mini program.
 */
public final class NetworkSupport {

    private NetworkSupport() {
    }

    public static final class RequestContext {
        public final Context context;
        public final String appId;

        public RequestContext(Context context, String appId) {
            this.context = context;
            this.appId = appId;
        }
    }
}
