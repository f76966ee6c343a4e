/*
 * Probes whether a camera can really be used: it opens the default camera, reapplies its own
 * parameters and starts a preview with a no-op callback. The camera is stopped and released in the
 * finally block whatever happens.
 */
package com.meituan.erp.staffsdk.utls;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;

public class CameraChecker {

    private Context mContext;

    public CameraChecker(Context context) {
        mContext = context;
    }

    /**
     * 判断是否有摄像头
     */
    public boolean hasCamera() {
        // A successful open is not trusted alone; setParameters and startPreview must also succeed
        // before the method reaches its true result.
        Camera camera = null;
        try {
            // 如果打开失败,且手机的硬件设备没有该特征,则代表真的没有
            try {
                camera = Camera.open();
                // open成功后再通过setParameters和startPreview校验一次
                Camera.Parameters cameraParameters = camera.getParameters();
                camera.setParameters(cameraParameters);
                camera.setPreviewCallback(EMPTY_PREVIEW_CALLBACK);
                camera.startPreview();
            } catch (Throwable e) {
                // 如果失败了,且手机硬件也没有available flag,才认为没有camera
                return !mContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
            }
        } finally {
            // camera 要释放
            if (camera != null) {
                camera.stopPreview();
                camera.setPreviewCallback(null);
                camera.release();
            }
        }
        return true;
    }

    /**
     * A shared callback that discards frames, so the preview has a callback during the probe.
     */
    private static final Camera.PreviewCallback EMPTY_PREVIEW_CALLBACK = new Camera.PreviewCallback() {
        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
        }
    };
}
