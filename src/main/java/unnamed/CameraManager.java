/*
 * Keeps one process-wide camera wrapper, created by init and fetched with getInstance, which
 * returns null until init has run. The expected order is openDriver on a surface, then
 * startPreview, then frame and focus requests, and finally stopPreview and closeDriver. Requests
 * made while no preview runs are silently ignored. A frame request delivers one frame only, so a
 * consumer that wants a stream must ask again after every frame.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import com.google.zxing.PlanarYUVLuminanceSource;

import java.io.IOException;

/**
 * The camera behind the code scanner: opens it on a preview surface, hands preview frames and
 * focus results to a handler, and works the torch.
 */
public final class CameraManager {

    /**
     * Only the first init creates it; later init calls keep the existing instance and its context.
     */
    private static CameraManager instance;

    private final Context context;
    private final CameraAutoFocusCallback autoFocusCallback = new CameraAutoFocusCallback();
    private Camera camera;
    private Rect framingRect;
    private boolean previewing;

    private CameraManager(Context context) {
        this.context = context;
    }

    public static void init(Context context) {
        if (instance == null) {
            // The application context is kept so the singleton does not hold on to a screen.
            instance = new CameraManager(context.getApplicationContext());
        }
    }

    public static CameraManager getInstance() {
        return instance;
    }

    public void openDriver(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            // Camera.open with no argument opens the first back-facing camera and returns null
            // when the device has none.
            camera = Camera.open();
            if (camera == null) {
                throw new IOException("no camera");
            }
            camera.setPreviewDisplay(holder);
        }
    }

    public void closeDriver() {
        if (camera != null) {
            stopPreview();
            camera.release();
            camera = null;
            // Dropped so the next getFramingRect measures the display again.
            framingRect = null;
        }
    }

    public void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public void stopPreview() {
        if (camera != null && previewing) {
            // The pending one-shot callback is cleared before stopping, so no frame is delivered
            // after the preview ends.
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            previewing = false;
        }
    }

    /**
     * The next preview frame goes to the handler as a message: obj the data, arg1 and arg2 its
     * width and height.
     */
    public void requestPreviewFrame(final Handler handler, final int what) {
        if (camera != null && previewing) {
            // A one-shot callback fires for a single frame; a second request before it fires
            // replaces the first.
            camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] data, Camera frameCamera) {
                    Camera.Size size = frameCamera.getParameters().getPreviewSize();
                    handler.obtainMessage(what, size.width, size.height, data).sendToTarget();
                }
            });
        }
    }

    public void requestAutoFocus(Handler handler, int what) {
        if (camera != null && previewing) {
            // The one shared callback is handed the handler and message code before each focus
            // run.
            autoFocusCallback.setTarget(handler, what);
            camera.autoFocus(autoFocusCallback);
        }
    }

    /**
     * The square the scanner frames on screen: five eighths of the shorter side, centred.
     */
    public Rect getFramingRect() {
        if (framingRect == null) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            // Example: a 1080 by 1920 display gives side 1080 * 5 / 8 = 675, left (1080 - 675) / 2
            // = 202 and top (1920 - 675) / 2 = 622, so the rect runs from 202, 622 to 877, 1297.
            int side = Math.min(metrics.widthPixels, metrics.heightPixels) * 5 / 8;
            int left = (metrics.widthPixels - side) / 2;
            int top = (metrics.heightPixels - side) / 2;
            framingRect = new Rect(left, top, left + side, top + side);
        }
        return framingRect;
    }

    /**
     * The luminance of a whole preview frame.
     */
    public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
        // No crop: the source covers all width by height luma bytes at the start of the frame, not
        // just the framing rect, and is not mirrored.
        return new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
    }

    public void turnLightOn() {
        setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
    }

    public void turnLightOff() {
        setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
    }

    private void setFlashMode(String mode) {
        if (camera != null) {
            Camera.Parameters parameters = camera.getParameters();
            // getSupportedFlashModes returns null on a camera without flash, so the null check
            // comes first; an unsupported mode is left unset and raises no error.
            if (parameters.getSupportedFlashModes() != null && parameters.getSupportedFlashModes().contains(mode)) {
                parameters.setFlashMode(mode);
                camera.setParameters(parameters);
            }
        }
    }
}
