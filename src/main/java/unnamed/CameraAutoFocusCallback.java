package unnamed;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;

/**
 * One-shot auto-focus callback: the result is delivered to the registered handler once,
 * after which the handler has to be set again.
 */
final class CameraAutoFocusCallback implements Camera.AutoFocusCallback {

    private static final String TAG = "bmk";

    private Handler handler;

    private int messageWhat;

    CameraAutoFocusCallback() {
    }

    /**
     * Sets the {@link Handler} and message code used to report the next auto-focus result.
     *
     * @param handler the {@link Handler} to receive message.
     * @param messageWhat the message code to send.
     */
    void setTarget(Handler handler, int messageWhat) {
        this.handler = handler;
        this.messageWhat = messageWhat;
    }

    @Override
    public void onAutoFocus(boolean allowedLog, Camera camera) {
        if (null != handler) {
            Message message = null;
            // The message's obj carries the auto-focus result as a Boolean.
            message = handler.obtainMessage(messageWhat, Boolean.valueOf(allowedLog));

            //delay 1.5s
            handler.sendMessageDelayed(message, 1500L);
            // Clearing the handler makes delivery one-shot; later callbacks only log until
            // setTarget is called again.
            handler = null;
        } else {
            Logger2.info(TAG, "Got auto-focus callback, but no handler for it");
        }
    }

}
