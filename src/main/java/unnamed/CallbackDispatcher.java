/*
 * Lazily created singleton that forwards each FlowCallback event to one static callback;
 * setCallback replaces that target for every holder of the instance.
 */
package unnamed;

public final class CallbackDispatcher implements FlowCallback {

    private CallbackDispatcher() {

    }

    private static FlowCallback instance;
    private static FlowCallback callback;

    public synchronized static FlowCallback getInstance() {
        if (instance == null) {
            instance = new CallbackDispatcher();
        }
        return instance;
    }

    /**
     * Must be called before any event is dispatched, since each forwarding method calls the stored
     * callback without a null check.
     */
    public static void setCallback(FlowCallback cb) {
        callback = cb;
    }

    @Override
    public void onError(Exception e) {
        callback.onError(e);
    }

    @Override
    public void onStart() {
        callback.onStart();
    }

    @Override
    public void onSuccess() {
        callback.onSuccess();
    }

    @Override
    public void onCancel() {
        callback.onCancel();
    }

    @Override
    public void onFinish() {
        callback.onFinish();
    }
}
