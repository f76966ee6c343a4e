/*
 * Two handlers cooperate: a worker handler on its own thread decodes frames, and this handler on
 * the main thread reacts to each outcome. A failed frame makes the main thread request the next
 * one, so only one frame is asked for at a time, and a success ends the loop and goes to the
 * activity. Focus requests loop the same way through AUTO_FOCUS. CameraManager must be initialised
 * and its driver opened before construction.
 */
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.meituan.sankuai.erpboss.qrcode.activity.CaptureActivity;
import com.meituan.sankuai.erpboss.qrcode.view.ViewfinderResultCallback;

import java.util.EnumMap;
import java.util.Map;
import java.util.Vector;

/**
 * Drives live scanning: starts the preview, decodes preview frames on a worker thread until one
 * holds a code (the points the reader finds on the way go to the viewfinder), keeps the camera
 * focusing, and hands the decoded code to the scan screen.
 */
public final class DecodeHandler extends Handler {

    /**
     * DECODE goes to the worker handler; the other codes come back to this main-thread handler.
     */
    private static final int DECODE = 1;
    private static final int SUCCEEDED = 2;
    private static final int FAILED = 3;
    private static final int AUTO_FOCUS = 4;

    private final CaptureActivity activity;
    private final MultiFormatReader reader = new MultiFormatReader();
    private final HandlerThread decodeThread = new HandlerThread("decode");
    private final Handler decoder;
    private boolean scanning = true;

    public DecodeHandler(CaptureActivity activity, Vector<BarcodeFormat> decodeFormats, String characterSet) {
        // Bound to the main looper, so results and the activity callback run on the main thread.
        super(Looper.getMainLooper());
        this.activity = activity;
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        if (decodeFormats != null && !decodeFormats.isEmpty()) {
            // A null or empty format list adds no hint, which leaves the reader to try all its
            // formats.
            hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        }
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, new ViewfinderResultCallback(activity.getViewfinderView()));
        reader.setHints(hints);
        decodeThread.start();
        // getLooper waits until the just-started thread has its looper, so the thread must be
        // started first.
        decoder = new Handler(decodeThread.getLooper()) {
            @Override
            public void handleMessage(Message message) {
                if (message.what == DECODE) {
                    decode((byte[]) message.obj, message.arg1, message.arg2);
                }
            }
        };
        // The preview starts first because CameraManager ignores focus and frame requests while no
        // preview runs.
        CameraManager.getInstance().startPreview();
        CameraManager.getInstance().requestAutoFocus(this, AUTO_FOCUS);
        CameraManager.getInstance().requestPreviewFrame(decoder, DECODE);
    }

    private void decode(byte[] data, int width, int height) {
        Result result = null;
        try {
            BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(
                    CameraManager.getInstance().buildLuminanceSource(data, width, height)));
            // decodeWithState reuses the hints set once in the constructor instead of setting them
            // for each frame.
            result = reader.decodeWithState(bitmap);
        } catch (ReaderException | RuntimeException e) {
            // No code in this frame; the next one is tried.
        } finally {
            // Reset after every frame, success or not, so no state carries into the next attempt.
            reader.reset();
        }
        if (result != null) {
            obtainMessage(SUCCEEDED, result).sendToTarget();
        } else {
            // A miss reports FAILED instead of requesting a frame itself, so the main thread
            // decides whether scanning goes on.
            obtainMessage(FAILED).sendToTarget();
        }
    }

    @Override
    public void handleMessage(Message message) {
        // Late messages after a success or after quitSynchronously are ignored here.
        if (!scanning) {
            return;
        }
        switch (message.what) {
            case SUCCEEDED:
                // Set before handleDecode so frames already on their way cannot report a second
                // result; nothing here sets it back.
                scanning = false;
                activity.handleDecode((Result) message.obj, null);
                break;
            case FAILED:
                CameraManager.getInstance().requestPreviewFrame(decoder, DECODE);
                break;
            case AUTO_FOCUS:
                // Asks again each time the focus callback reports, so the camera keeps refocusing
                // while scanning.
                CameraManager.getInstance().requestAutoFocus(this, AUTO_FOCUS);
                break;
            default:
                break;
        }
    }

    /**
     * Stops scanning and waits for the worker thread to end.
     */
    public void quitSynchronously() {
        scanning = false;
        // Stopping the preview first clears the one-shot frame callback, so no new frame reaches
        // the worker.
        CameraManager.getInstance().stopPreview();
        decodeThread.quit();
        try {
            // Bounded wait: a decode still running after 500 ms is left to finish on its own.
            decodeThread.join(500L);
        } catch (InterruptedException ignored) {
            // The interrupt flag is restored for the caller.
            Thread.currentThread().interrupt();
        }
        // Drops results the worker posted before it stopped.
        removeMessages(SUCCEEDED);
        removeMessages(FAILED);
        removeMessages(AUTO_FOCUS);
    }
}
