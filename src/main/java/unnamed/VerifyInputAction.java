/*
 * Holds the arguments of a fetchCaptchaBitmap call, including the user input, so
 * DefaultNetworkService can run it later on its executor. Running it calls verifyWithInput on the
 * owning service, which passes all three values to the helper. The factory's callback parameter
 * becomes the resultCallback field.
 */
package unnamed;

final class VerifyInputAction implements Runnable {

    private final DefaultNetworkService owner;

    private final String guardContext;

    private final String input;

    private final VerifyCallback<NetworkService.BitmapResult> resultCallback;

    private VerifyInputAction(DefaultNetworkService owner, String guardContext, String input, VerifyCallback<NetworkService.BitmapResult> buttonCallback) {
        this.owner = owner;
        this.guardContext = guardContext;
        this.input = input;
        this.resultCallback = buttonCallback;
    }

    public static Runnable create(DefaultNetworkService helper, String guardContext,
                                  String input, VerifyCallback<NetworkService.BitmapResult> buttonCallback) {
        return new VerifyInputAction(helper, guardContext, input, buttonCallback);
    }

    @Override
    public void run() {
        // If the service has no helper when this runs, the call is dropped and the callback never
        // fires.
        owner.verifyWithInput(guardContext, input, resultCallback);
    }

}
