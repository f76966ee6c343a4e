/*
 * Captures every argument of a verify submission so the call can run later as a Runnable. run
 * forwards them unchanged to the owner's submitVerifyDirect, with results going to a
 * VerifyCallback. The HashMap is kept by reference, so caller changes made before run executes are
 * seen by the call.
 */
package unnamed;

import java.util.HashMap;

final class DeferredCallC implements Runnable {

    private final DefaultNetworkService owner;
    private final String tag;
    private final int status;
    private final String requestCode;
    private final String token;
    private final String action;
    private final HashMap<String, String> pairList;
    private final VerifyCallback resultListener;


    private DeferredCallC(DefaultNetworkService owner, String tag, int status, String requestCode,
                          String token, String action, HashMap<String, String> pairList, VerifyCallback resultListener) {
        this.owner = owner;
        this.tag = tag;
        this.status = status;
        this.requestCode = requestCode;
        this.token = token;
        this.action = action;
        this.pairList = pairList;
        this.resultListener = resultListener;
    }

    public static Runnable create(DefaultNetworkService owner, String tag, int status, String requestCode,
                                  String token, String action, HashMap<String, String> pairList, VerifyCallback resultListener) {
        return new DeferredCallC(owner, tag, status, requestCode, token, action, pairList, resultListener);
    }

    @Override
    public void run() {
        // Executes on whatever thread runs this Runnable; nothing here switches threads.
        owner.submitVerifyDirect(tag, status, requestCode, token, action, pairList, resultListener);
    }

}
