/*
 * Holds the arguments of a fetchPageData call so DefaultNetworkService can run it later on its
 * executor. Running it calls verifyAsync on the owning service, which forwards to the helper, and
 * the result arrives only through the stored callback.
 */
package unnamed;

import com.meituan.android.yoda.bean.YodaResult;

final class VerifyAction implements Runnable {

    private final DefaultNetworkService owner;

    private final String guardContext;

    private final VerifyCallback<YodaResult> resultCallback;

    private VerifyAction(DefaultNetworkService owner, String guardContext, VerifyCallback<YodaResult> resultCallback) {
        this.owner = owner;
        this.guardContext = guardContext;
        this.resultCallback = resultCallback;
    }

    public static Runnable create(DefaultNetworkService helper, String guardContext,
                                  VerifyCallback<YodaResult> resultCallback) {
        return new VerifyAction(helper, guardContext, resultCallback);
    }

    @Override
    public void run() {
        // Runs on the executor thread and passes the stored values through unchanged.
        owner.verifyAsync(guardContext, resultCallback);
    }

}
