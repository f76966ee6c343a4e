package com.meituan.sankuai.erpboss.qrcode.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.view.SurfaceView;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.qrcode.QRCodeGenerator;

import java.util.Arrays;
import java.util.Collection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import unnamed.CameraManager;

/**
 * With the camera allowed, the scan screen opens the camera once its surface is there, decodes a
 * preview frame that shows a code, shows the points found on the way in its viewfinder, and gives
 * the code's text back to its caller under "result".
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CaptureActivityTest {

    @Test
    public void codeInAPreviewFrameIsDecodedAndReturned() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        SurfaceView preview = capture.findViewById(R.id.preview_view);
        capture.surfaceCreated(preview.getHolder());

        Camera camera = ReflectionHelpers.getField(CameraManager.getInstance(), "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The frame (NV21): its luminance plane is the code, its colour planes grey.
        Bitmap code = QRCodeGenerator.encodeBitmap("erpboss://erp.shop.example/home", size.width, size.height,
                Color.WHITE, Color.BLACK);
        int[] pixels = new int[size.width * size.height];
        code.getPixels(pixels, 0, size.width, 0, 0, size.width, size.height);
        byte[] frame = new byte[pixels.length * 3 / 2];
        Arrays.fill(frame, (byte) 128);
        for (int i = 0; i < pixels.length; i++) {
            frame[i] = (byte) Color.red(pixels[i]);
        }
        shadowOf(camera).invokePreviewCallback(frame);

        for (int i = 0; i < 100 && !capture.isFinishing(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(capture.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
        assertEquals("erpboss://erp.shop.example/home", shadowOf(capture).getResultIntent().getStringExtra("result"));
        Collection<?> found = ReflectionHelpers.getField(capture.getViewfinderView(), "resultPoints");
        assertFalse(found.isEmpty());
    }
}
