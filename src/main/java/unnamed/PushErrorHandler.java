/*
 * Logs each push error message as a warning and takes no further action.
 */
package unnamed;

public class PushErrorHandler implements ErrorHandler2 {
    @Override
    public void onError(String msg) {
        Logger2.warn("BossPushErrorHandler",new Object[]{msg});
    }
}
