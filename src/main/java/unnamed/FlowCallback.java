/*
 * Five events a flow reports to its listener: start, error, success, cancel and finish.
 */
package unnamed;

/**
 * 统一流程回调
 */
public interface FlowCallback {

    void onStart();

    void onError(Exception e);

    void onSuccess();

    void onCancel();

    void onFinish();
}
