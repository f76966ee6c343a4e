/*
 * Captures the arguments of a fetchBitmap call so DefaultNetworkService can run it later on its
 * executor. When run, it passes them unchanged to fetchCode, which forwards them to the helper
 * service.
 */
package unnamed;

final class FetchCodeAction implements Runnable {

    private final DefaultNetworkService owner;

    private final String guardContext;

    private final VerifyCallback<NetworkService.BitmapResult> flow;

    private FetchCodeAction(DefaultNetworkService owner, String guardContext, VerifyCallback<NetworkService.BitmapResult> flow) {
        this.owner = owner;
        this.guardContext = guardContext;
        this.flow = flow;
    }

    public static Runnable create(DefaultNetworkService helper, String guardContext, VerifyCallback<NetworkService.BitmapResult> flow) {
        return new FetchCodeAction(helper, guardContext, flow);
    }

    @Override
    public void run() {
        // Runs on the executor thread; if no helper is set by then, fetchCode ignores the call.
        owner.fetchCode(guardContext, flow);
    }

}
