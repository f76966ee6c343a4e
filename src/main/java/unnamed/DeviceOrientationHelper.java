/*
 * Tracks device orientation with an OrientationEventListener, snapping raw degrees to 0, 90, 180
 * or 270 and calling back only when the snapped value changes. start records the current display
 * rotation in degrees and enables the listener. stop disables it and resets both values to -1, so
 * after the next start the first orientation is reported again.
 */
package unnamed;

import android.content.Context;
import android.hardware.SensorManager;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.WindowManager;

/**
 * 屏幕方向转换器
 */
public class DeviceOrientationHelper {
    private final OrientationCallback callback;
    /**
     * -1 means nothing has been reported yet, which is the same value as ORIENTATION_UNKNOWN.
     */
    private int lastOrientation = -1;
    /**
     * The display rotation in degrees taken at the last start, or -1 while stopped.
     */
    private int displayRotation = -1;
    final OrientationEventListener orientationListener;

    public interface OrientationCallback {
        /**
         * 设备方向改变，请注意，值为设备方向 (DeviceOrientation)
         */
        void onOrientationChanged2(int degree);
    }

    public DeviceOrientationHelper(Context context, OrientationCallback callback) {
        this.callback = callback;
        this.orientationListener = new OrientationEventListener(context.getApplicationContext(),
                SensorManager.SENSOR_DELAY_NORMAL) {
            @Override
            public void onOrientationChanged(int orientation) {
                int newOrientation = 0; // 默认竖屏
                // An unknown reading keeps the last known value, or gives 0 when none is known
                // yet, so the first callback can be 0 without a real reading.
                if (orientation == OrientationEventListener.ORIENTATION_UNKNOWN) {
                    if (lastOrientation != OrientationEventListener.ORIENTATION_UNKNOWN) {
                        newOrientation = lastOrientation;
                    }
                } else if (orientation >= 315 || orientation < 45) {
                    // ROTATION_PORTRAIT
                } else if (orientation >= 45 && orientation < 135) {
                    // ROTATION_LANDSCAPE
                    newOrientation = 90;
                } else if (orientation >= 135 && orientation < 225) {
                    // ROTATION_INVERSE_PORTRAIT
                    newOrientation = 180;
                } else if (orientation >= 225 && orientation < 315) {
                    // ROTATION_INVERSE_LANDSCAPE
                    newOrientation = 270;
                }

                // Each range is centred on a right angle: 100 falls in 45 to 134 and snaps to 90.
                // The callback fires only on a change, so readings of 100 and then 120 call it
                // once.
                if (newOrientation != lastOrientation) {
                    lastOrientation = newOrientation;
                    DeviceOrientationHelper.this.callback.onOrientationChanged2(lastOrientation);
                }
            }
        };
    }

    /**
     * The rotation is read once, at call time, and is not refreshed while the listener runs.
     */
    public void start(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int rotation = windowManager.getDefaultDisplay().getRotation();
        switch (rotation) {
            case Surface.ROTATION_90:
                displayRotation = 90;
                break;
            case Surface.ROTATION_180:
                displayRotation = 180;
                break;
            case Surface.ROTATION_270:
                displayRotation = 270;
                break;
            case Surface.ROTATION_0:
            default:
                displayRotation = 0;
        }
        orientationListener.enable();
    }

    public void stop() {
        orientationListener.disable();
        displayRotation = -1;
        lastOrientation = -1;
    }

    public int getDisplayRotation() {
        return displayRotation;
    }
}
