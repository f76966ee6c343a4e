/*
 * Tests the scan screen's two ways in. The first test opens CaptureActivity with the camera
 * granted and calls surfaceCreated to open the camera. It builds an NV21 preview frame from a QR
 * bitmap at the camera's preview size, feeds it through the shadow camera's preview callback, and
 * waits for the screen to finish with RESULT_OK and the decoded text. The second test puts a PNG
 * holding a code into the ImagePickerTest media store, goes from the album button through
 * ImagePickActivity and CropImageActivity, and waits for the same kind of result. Both poll with
 * short sleeps and main-looper idling, because decoding and loading happen off the main thread.
 */
package com.meituan.sankuai.erpboss.qrcode.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.hardware.Camera;
import android.provider.MediaStore;
import android.view.SurfaceView;
import android.view.View;
import android.widget.GridView;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.qrcode.QRCodeGenerator;
import com.meituan.sankuai.imagepicker.views.CropImageActivity;
import com.meituan.sankuai.imagepicker.views.ImagePickActivity;
import com.meituan.sankuai.imagepicker.views.ImagePickerTest;

import java.io.File;
import java.io.FileOutputStream;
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
import unnamed.ImagePickerImpl;

/**
 * With the camera allowed, the scan screen opens the camera once its surface is there, decodes a
 * preview frame that shows a code, shows the points found on the way in its viewfinder, and gives
 * the code's text back to its caller under "result"; a code in a picture chosen from the album
 * (选取 after cropping) comes back the same way.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CaptureActivityTest {

    @Test
    public void codeInAPreviewFrameIsDecodedAndReturned() throws Exception {
        // Granted before the activity is built, so its permission checks pass during setup.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        SurfaceView preview = capture.findViewById(R.id.preview_view);
        // Called by hand so the camera opens now, instead of waiting for the test surface to
        // report creation on its own.
        capture.surfaceCreated(preview.getHolder());

        // The camera is read out of CameraManager so the frame can be sized to its preview and fed
        // through its shadow.
        Camera camera = ReflectionHelpers.getField(CameraManager.getInstance(), "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The frame (NV21): its luminance plane is the code, its colour planes grey.
        Bitmap code = QRCodeGenerator.encodeBitmap("erpboss://erp.shop.example/home", size.width, size.height,
                Color.WHITE, Color.BLACK);
        int[] pixels = new int[size.width * size.height];
        code.getPixels(pixels, 0, size.width, 0, 0, size.width, size.height);
        // NV21 holds width*height luminance bytes followed by half as many interleaved chroma
        // bytes; for example, a 640x480 preview gives 307200 + 153600 = 460800 bytes.
        byte[] frame = new byte[pixels.length * 3 / 2];
        // 128 is the neutral chroma value, so once the loop below overwrites the luminance plane,
        // the remaining planes stay grey.
        Arrays.fill(frame, (byte) 128);
        for (int i = 0; i < pixels.length; i++) {
            // The code is pure black and white, so its red channel equals its luminance: 0 for
            // black and 255 for white.
            frame[i] = (byte) Color.red(pixels[i]);
        }
        shadowOf(camera).invokePreviewCallback(frame);

        // Up to 100 rounds of 20 ms, about 2 seconds, for the decoder to post its result and the
        // main looper to finish the activity.
        for (int i = 0; i < 100 && !capture.isFinishing(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(capture.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
        assertEquals("erpboss://erp.shop.example/home", shadowOf(capture).getResultIntent().getStringExtra("result"));
        // resultPoints holds the points the decoder handed to the viewfinder; a non-empty list
        // shows they reached it on the way.
        Collection<?> found = ReflectionHelpers.getField(capture.getViewfinderView(), "resultPoints");
        assertFalse(found.isEmpty());
    }

    @Test
    public void codeInAnAlbumPictureIsCroppedDecodedAndReturned() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The shared MediaStoreProvider list is cleared so pictures left by earlier tests don't
        // shift the grid position used below.
        ImagePickerTest.MediaStoreProvider.files.clear();
        Robolectric.setupContentProvider(ImagePickerTest.MediaStoreProvider.class, MediaStore.AUTHORITY);
        // Nulling environment and rerunning initImagePicker makes the picker take this test's
        // application instead of the one it was first set up with.
        ReflectionHelpers.setField(ImagePickerImpl.getInstance(), "environment", null);
        ReflectionHelpers.callInstanceMethod(RuntimeEnvironment.getApplication(), "initImagePicker");
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "table.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // a photo of a table card: the code in the middle of a white card
            Bitmap card = Bitmap.createBitmap(480, 480, Bitmap.Config.ARGB_8888);
            card.eraseColor(Color.WHITE);
            // A 160x160 code drawn at (160,160) sits centred on the 480x480 card, with a 160-pixel
            // white margin on every side.
            new Canvas(card).drawBitmap(QRCodeGenerator.encodeBitmap("table-7", 160, 160, Color.WHITE, Color.BLACK), 160, 160, null);
            card.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImagePickerTest.MediaStoreProvider.files.add(picture);

        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class,
                new Intent().putExtra("show_album", true)).setup().get();
        capture.findViewById(R.id.choose_from_album).performClick();
        // Robolectric records started activities without running them, so each screen the app
        // opens is built by hand from its recorded intent.
        ImagePickActivity gallery = Robolectric.buildActivity(ImagePickActivity.class, nextScreen(ImagePickActivity.class)).setup().get();
        GridView grid = gallery.findViewById(R.id.gridview);
        // The picture is read from position 1, so the loop waits until the adapter has at least
        // two cells.
        for (int i = 0; i < 100 && (grid.getAdapter() == null || grid.getAdapter().getCount() < 2); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        View cell = grid.getAdapter().getView(1, null, grid);
        ReflectionHelpers.<View>getField(cell, "imageView").performClick();
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, nextScreen(CropImageActivity.class)).setup().get();
        SubsamplingScaleImageView picked = ReflectionHelpers.getField(crop.findViewById(R.id.clip_layout), "imageView");
        // the screen draws the picture as the display refreshes; its tiles load on the first draws
        Canvas screen = new Canvas(Bitmap.createBitmap(picked.getWidth(), picked.getHeight(), Bitmap.Config.ARGB_8888));
        // Each draw lets the image view load its tiles; the loop stops once it reports the image
        // loaded, or after 200 rounds, about 4 seconds.
        for (int i = 0; i < 200 && !picked.isImageLoaded(); i++) {
            picked.draw(screen);
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        // Choosing only after the image has loaded lets the crop hand back the picture that the
        // scan screen then decodes.
        crop.findViewById(R.id.tv_choose).performClick();

        // The cropped picture travels back to CaptureActivity and is decoded off the main thread,
        // so this waits up to about 4 seconds for the screen to finish.
        for (int i = 0; i < 200 && !capture.isFinishing(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
        assertEquals("table-7", shadowOf(capture).getResultIntent().getStringExtra("result"));
    }

    /**
     * Returns the next started intent whose component is screen, discarding any other intents
     * recorded before it; gives up with an AssertionError after 200 tries about 20 ms apart.
     */
    private static Intent nextScreen(Class<? extends Activity> screen) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            ShadowLooper.idleMainLooper();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent().getClassName().equals(screen.getName())) {
                return next;
            }
            Thread.sleep(20);
        }
        throw new AssertionError(screen.getSimpleName() + " did not open");
    }
}
