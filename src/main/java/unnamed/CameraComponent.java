package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.view.View;

import com.meituan.mmp.lib.MiniAppContext;
import com.meituan.mmp.lib.api.camera.options.Facing;
import com.meituan.mmp.lib.api.camera.options.Flash;
import com.meituan.mmp.lib.api.camera.options.SessionType;
import com.meituan.mmp.lib.api.camera.view.CameraException;
import com.meituan.mmp.lib.api.camera.view.CameraListener;
import com.meituan.mmp.lib.api.camera.view.CameraView;
import com.meituan.mmp.lib.api.camera.view.Size;
import com.meituan.mmp.lib.page.view.CoverViewWrapper;
import com.meituan.mmp.lib.page.view.NativeViewApi;
import com.meituan.mmp.lib.utils.FileUtils;
import com.meituan.mmp.lib.utils.IoUtils;
import com.meituan.mmp.lib.utils.ScreenUtils;
import com.meituan.mmp.main.IApiCallback;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * 相机组件
 */
public class CameraComponent extends NativeViewApi {

    public CameraComponent(MiniAppContext miniAppContext, SubscribeEventHandler subscribeEventHandler) {
        super(miniAppContext, subscribeEventHandler);
    }

    @Override
    protected View createView(JSONObject json) {
        return createCameraView(json);
    }

    /**
     * Every view this class creates has output cropping enabled; subclasses can override this to
     * build a differently configured CameraView.
     */
    protected CameraView createCameraView(JSONObject json) {
        CameraView cameraView = new CameraView(getContext());
        cameraView.setCropOutput(true);
        return cameraView;
    }

    @Override
    protected void insert(final JSONObject json, final IApiCallback callback) {
        // A null view returns at once without touching the callback.
        final CameraView cameraView = (CameraView) insertCoverView(json, callback);
        if (cameraView == null) {
            return;
        }
        // The page id is captured so each listener notification below is addressed to the page
        // that inserted this camera.
        final int pageId = getPageId(json);
        cameraView.setPageId(pageId);
        // This page-level listener reports events the view raises on its own: finished recordings,
        // the camera closing, and errors.
        cameraView.setCameraListener(new CameraListener() {
            @Override
            public void onVideoTaken(File recordedFile) {
                JSONObject data = buildVideoResult(recordedFile);
                ((SubscribeEventHandler) getContext()).notifyServiceSubscribeHandler("onCameraVideoTaken", data.toString(), pageId);
            }

            @Override
            public void onCameraClosed() {
                ((SubscribeEventHandler) getContext()).notifyServiceSubscribeUIEventHandler("onCameraStop", new JSONObject(), pageId);
            }

            @Override
            public void onCameraError(CameraException ex) {
                // Only reason -2 is forwarded, as onCameraNeedAuthCancel with a null payload;
                // other errors go no further here.
                if (ex.getReason() == -2) {
                    eventHandler.notifyServiceSubscribeUIEventHandler("onCameraNeedAuthCancel", null, pageId);
                }
            }
        });
        // The listener is attached before applyOptions, which is the step that starts the camera.
        applyOptions(json, cameraView);
        // Success is reported right after start is called, not after the camera has opened.
        callback.onSuccess(null);
    }

    @Override
    public String[] getPermissions(String event, JSONObject param) {
        // The camera permission is requested whatever the event or parameters.
        return new String[]{"android.permission.CAMERA"};
    }

    @Override
    public String[] getApiNames() {
        return new String[]{"insertCamera", "updateCamera", "removeCamera", "operateCamera", "removeCamera"};
    }

    /**
     * Event names other than the four handled ones are ignored, and their callback is never
     * called.
     */
    @Override
    public void invoke(String event, JSONObject param, IApiCallback callback) {
        if ("insertCamera".equals(event)) {
            insert(param, callback);
        } else if ("updateCamera".equals(event)) {
            update(param, callback);
        } else if ("operateCamera".equals(event)) {
            operateCamera(param, callback);
        } else if ("removeCamera".equals(event)) {
            remove(param, callback);
        }
    }

    @Override
    protected String getIdKey() {
        return "cameraId";
    }

    @Override
    protected void update(JSONObject json, IApiCallback callback) {
        String id = getViewId(json);
        CoverViewWrapper wrapper = findCoverView(json, callback);
        // A missing wrapper returns without calling the callback here.
        if (wrapper == null) {
            return;
        }
        // The wrapper can hold other children, so the CameraView is looked up by class; if none is
        // found the request fails with "view not found!".
        CameraView cameraView = wrapper.findChildView(CameraView.class);
        if (cameraView == null) {
            callback.onFail(buildError("view not found!"));
            return;
        }
        // Layout is updated first, then the options are reapplied, which also calls start again.
        updateCoverView(json, id);
        applyOptions(json, cameraView);
        callback.onSuccess(null);
    }

    /**
     * Applies request options and ends by starting the view, so every insert and update restarts
     * the camera in a video session. A missing devicePosition defaults to back, and a missing
     * flash keeps the current mode.
     */
    private void applyOptions(JSONObject json, CameraView cameraView) {
        // 设置摄像头前后
        // @param devicePosition 摄像头朝向 默认"back", "back" "front", 非必填
        String devicePosition = json.optString("devicePosition", "back");
        // @param flash 闪光灯 "auto" "on" "off", 非必填
        String flash = json.optString("flash", "");

        // Facing changes only when it differs; any value other than "back", "front" included,
        // selects the front camera.
        if ("back".equals(devicePosition)) {
            if (cameraView.getFacing() == Facing.FRONT) {
                cameraView.setFacing(Facing.BACK);
            }
        } else {
            if (cameraView.getFacing() == Facing.BACK) {
                cameraView.setFacing(Facing.FRONT);
            }
        }

        // An empty or unknown flash value keeps the view's current flash mode.
        if ("off".equals(flash)) {
            cameraView.setFlash(Flash.OFF);
        } else if ("on".equals(flash)) {
            cameraView.setFlash(Flash.ON);
        } else if ("auto".equals(flash)) {
            cameraView.setFlash(Flash.AUTO);
        }


        int [] scaleArea = null;
        // @param scanArea 扫码区域, [x, y, 宽, 高]
        JSONArray scanArea = json.optJSONArray("scanArea");
        // The area comes in dp as [x, y, width, height], is converted to pixels, and missing
        // entries count as 0. Only width and height reach the view: [10, 20, 200, 100] sets a scan
        // size of 200 by 100 dp in pixels.
        if (scanArea != null) {
            scaleArea = new int[] {ScreenUtils.dpToPxInt(scanArea.optInt(0)),
                    ScreenUtils.dpToPxInt(scanArea.optInt(1)),
                    ScreenUtils.dpToPxInt(scanArea.optInt(2)),
                    ScreenUtils.dpToPxInt(scanArea.optInt(3))};
            Size scanAreaSize = new Size(scaleArea[2], scaleArea[3]);
            cameraView.setScanArea(scanAreaSize);

        }


        // always record mode
        cameraView.setSessionType(SessionType.VIDEO);
        cameraView.start();
    }

    /**
     * Runs a one-shot action on an existing camera. takePhoto and stopRecord answer from a
     * listener once the view delivers its result, and startRecord answers at once. An unknown or
     * missing type returns without calling the callback.
     */
    private void operateCamera(JSONObject json, final IApiCallback callback) {
        final CoverViewWrapper wrapper = findCoverView(json, callback);
        if (wrapper == null) {
            return;
        }
        final CameraView cameraView = wrapper.findChildView(CameraView.class);
        if (cameraView == null) {
            callback.onFail(buildError("view not found!"));
            return;
        }
        //   @param type 操作类型,如takePhoto，startRecord、stopRecord，必选
        String type = json.optString("type", "nop");
        switch (type) {
            case "takePhoto":
                // @param quality	拍照质量,high：高，normal：普通，low：低，非必填
                cameraView.addCameraListener(new CameraListener() {
                    @Override
                    public void onPictureTaken(byte[] jpeg) {
                        // The listener removes itself on the first picture so later captures do
                        // not answer this request again.
                        cameraView.removeCameraListener(this);
                        // A millisecond timestamp gives a temporary name, and any leftover file
                        // with that name is deleted before writing.
                        File tempFile = new File(getTempDir(), "tmp_mmp_camera_photo_" + System.currentTimeMillis());
                        tempFile.delete();
                        FileUtils.writeBytes(jpeg, tempFile.getAbsolutePath());
                        // The final name is a hash of the written file, so identical photos get
                        // the same name in the same directory.
                        File finalFile = new File(tempFile.getParentFile(), "tmp_" + FileUtils.getFileHash(tempFile) + ".jpg");
                        tempFile.renameTo(finalFile);
                        String tempImagePath = "wdfile://" + finalFile.getName();
                        //   @param tempImagePath 图片文件路径
                        JSONObject ret = new JSONObject();

                        // only get size
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // Only the header is decoded, to fill outWidth and outHeight without
                        // allocating pixels; a failed decode leaves them at -1.
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length, options);

                        try {
                            ret.put("tempImagePath", tempImagePath);
                            ret.put("width", options.outWidth);
                            ret.put("height", options.outHeight);
                        } catch (JSONException e) {
                            // ignore
                        }
                        callback.onSuccess(ret);
                    }
                });
                // high, normal and low map to JPEG quality 100, 90 and 80; an unknown value or a
                // missing key keeps the view's current quality.
                if (json.has("quality")) {
                    switch (json.optString("quality")) {
                        case "high":
                            cameraView.setJpegQuality(100);
                            break;
                        case "normal":
                            cameraView.setJpegQuality(90);
                            break;
                        case "low":
                            cameraView.setJpegQuality(80);
                            break;
                        default:
                    }
                }
                cameraView.capturePicture();
                break;
            case "startRecord":
                // Starting again while already recording succeeds without starting a second
                // recording.
                if (cameraView.isCapturingVideo()) {
                    callback.onSuccess(null);
                    return;
                }
                // The recording is named by timestamp for now and renamed by content hash when it
                // is reported.
                File recordFile = new File(getTempDir(), "tmp_mmp_camera_video_" + System.currentTimeMillis());
                recordFile.delete();
                cameraView.startCapturingVideo(recordFile);
                callback.onSuccess(null);
                break;
            case "stopRecord":
                if (!cameraView.isCapturingVideo()) {
                    callback.onFail();
                    return;
                }
                // The reply comes from this listener once the view finishes the file; a camera
                // error fails the request instead.
                cameraView.addCameraListener(new CameraListener() {
                    @Override
                    public void onVideoTaken(File recordedFile) {
                         JSONObject ret = buildVideoResult(recordedFile);
                        callback.onSuccess(ret);
                    }

                    @Override
                    public void onCameraError(CameraException ex) {
                        callback.onFail();
                    }
                });
                cameraView.stopCapturingVideo();
                break;
            default:
        }
    }

    private JSONObject buildVideoResult(File recordedFile) {
        File finalFile = new File(recordedFile.getParentFile(), "tmp_" + FileUtils.getFileHash(recordedFile) + ".mp4");
        recordedFile.renameTo(finalFile);
        File thumbnailFile = new File(finalFile.getParentFile(), finalFile.getName().replace(".mp4", ".jpg"));

        String tempVideoPath = "wdfile://" + finalFile.getName();
        //   @param tempThumbPath 视频缩略图文件路径
        JSONObject ret = new JSONObject();
        // Exceptions in this block are swallowed, and whatever keys were already set are returned.
        try {
            ret.put("tempVideoPath", tempVideoPath);
            saveVideoThumbnail(getContext(), Uri.fromFile(finalFile), thumbnailFile);
            String tempThumbPath = "wdfile://" + thumbnailFile.getName();
            ret.put("tempThumbPath", tempThumbPath);
        } catch (Exception e) {
            // ignore
        }
        return ret;
    }

    /**
     * Grabs a frame with getFrameAtTime and writes it as JPEG at quality 90. It returns false on
     * any exception, including a null frame. The stream and the retriever are released in finally
     * on every path.
     */
    private boolean saveVideoThumbnail(Context context, Uri videoUri, File imageFile) {
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        FileOutputStream fos = null;
        try {
            media.setDataSource(context, videoUri);
            Bitmap videoThumbnail = media.getFrameAtTime();
            fos = new FileOutputStream(imageFile);
            videoThumbnail.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            fos.flush();
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            IoUtils.closeQuietly(fos);
            media.release();
        }
    }

}
