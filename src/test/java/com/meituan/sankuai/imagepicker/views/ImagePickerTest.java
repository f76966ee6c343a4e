/*
 * Runs the image picker under Robolectric against a fake media store. Before each test, the shared
 * file list is cleared, MediaStoreProvider is registered under the media authority, camera and
 * storage permissions are granted and the picker is reinitialised for the current application.
 * Each test starts a pick through ImagePickHelper with a callback that stores the result in
 * picked. It then walks the screens the picker opens (chooser dialog, camera, crop, gallery,
 * preview) by building each captured intent into an activity. waitFor polls with the main looper
 * idled because screens and results arrive asynchronously.
 */
package com.meituan.sankuai.imagepicker.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.GridView;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.meituan.sankuai.cep.component.nativephotokit.R;
import com.meituan.sankuai.cep.component.nativephotokit.widgets.ClipImageBorderView;
import com.meituan.sankuai.imagepicker.model.ImageItem;
import com.meituan.sankuai.imagepicker.model.ImageParamsBuilder;
import com.meituan.sankuai.imagepicker.model.SelectImageResult;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import unnamed.ImagePickHelper;
import unnamed.ImagePickerImpl;

/**
 * The image picker: a photo taken with the camera is cropped and handed back; a picture from the
 * gallery is previewed and handed back.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class ImagePickerTest {

    /** The media store: a row per picture, each kept in a file. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Static so tests, including other test classes, can seed and read it; a file's row id is
         * its index plus 1.
         */
        public static final List<File> files = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Each insert appends a cache-dir file named DISPLAY_NAME plus .jpg and returns its
            // id; the file itself isn't written until a test does so. Example: the first insert
            // into an empty list returns uri/1.
            files.add(new File(getContext().getCacheDir(), values.getAsString(MediaStore.Images.Media.DISPLAY_NAME) + ".jpg"));
            return ContentUris.withAppendedId(uri, files.size());
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Columns follow the caller's projection; add() by column name ignores columns the
            // projection doesn't include.
            MatrixCursor rows = new MatrixCursor(projection);
            for (int i = 0; i < files.size(); i++) {
                // A URI ending in media lists every file; any other is read as an id and returns
                // that row only, e.g. uri/2 returns files[1]. The media check comes first, so
                // parseId is never reached for the collection URI.
                if (uri.getLastPathSegment().equals("media") || ContentUris.parseId(uri) == i + 1) {
                    rows.newRow().add(MediaStore.Images.Media._ID, i + 1).add(MediaStore.Images.Media.DATA, files.get(i).getPath());
                }
            }
            return rows;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private Activity host;
    /**
     * Set by the pick callback and read from the test, possibly from different threads, hence the
     * atomic reference.
     */
    private final AtomicReference<SelectImageResult> picked = new AtomicReference<>();

    @Before
    public void setUp() {
        MediaStoreProvider.files.clear();
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The picker keeps the application it was first set up with; each test's application sets it up again.
        ReflectionHelpers.setField(ImagePickerImpl.getInstance(), "environment", null);
        ReflectionHelpers.callInstanceMethod(RuntimeEnvironment.getApplication(), "initImagePicker");
        // A plain activity, set up to resumed, hosts the pick.
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The next screen the picker starts (from its own thread), once it is there. */
    private Intent nextScreen() throws InterruptedException {
        return waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /**
     * Polls at most 200 times, idling the main looper before each read and sleeping 20 ms after a
     * miss, so about 4 seconds before it returns null. Null means not yet, so boolean conditions
     * are written as a value-or-null.
     */
    private static <T> T waitFor(Supplier<T> value) throws InterruptedException {
        T found = null;
        for (int i = 0; i < 200 && found == null; i++) {
            ShadowLooper.idleMainLooper();
            found = value.get();
            if (found == null) {
                Thread.sleep(20);
            }
        }
        return found;
    }

    @Test
    public void photoFromTheCameraIsCroppedAndHandedBack() throws Exception {
        // needClip with a 200×100 clip size sends the camera photo through the crop screen.
        ImagePickHelper.pickImage(host, ImageParamsBuilder.create().needClip(true).clipWidth(200).clipHeight(100)
                .maxNum(1).build(), picked::set);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_open_camera).performClick();

        Intent take = nextScreen();
        assertEquals(TakePhotoActivity.class.getName(), take.getComponent().getClassName());
        TakePhotoActivity camera = Robolectric.buildActivity(TakePhotoActivity.class, take).setup().get();
        // The camera screen immediately starts the system capture intent.
        Intent capture = shadowOf(camera).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The camera app writes the photo where the media store keeps it.
        assertNotNull(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        // Starting the capture inserted a media-store entry, so files[0] is where the photo must
        // be written.
        File photo = MediaStoreProvider.files.get(0);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{1, 2, 3});
        }
        // RESULT_OK finishes the camera screen and moves the pick on to cropping.
        shadowOf(camera).receiveResult(capture, Activity.RESULT_OK, null);
        assertTrue(camera.isFinishing());

        Intent crop = nextScreen();
        assertEquals(CropImageActivity.class.getName(), crop.getComponent().getClassName());
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        cropper.findViewById(R.id.tv_choose).performClick();

        SelectImageResult result = waitFor(picked::get);
        assertNotNull(result);
        ImageItem item = result.getSelectImageList().get(0);
        // The item keeps the original photo's URI and adds a clip URI pointing at a non-empty
        // cropped file.
        assertEquals(Uri.fromFile(photo), item.getUri());
        assertTrue(new File(item.getClipUri().getPath()).length() > 0);
    }

    @Test
    public void aPhotoDraggedInTheCropFrameStillFillsIt() throws Exception {
        ImagePickHelper.pickImage(host, ImageParamsBuilder.create().needClip(true).clipWidth(200).clipHeight(100)
                .maxNum(1).build(), picked::set);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_open_camera).performClick();
        TakePhotoActivity camera = Robolectric.buildActivity(TakePhotoActivity.class, nextScreen()).setup().get();
        Intent capture = shadowOf(camera).getNextStartedActivity();
        // A real 400×200 JPEG, written with ImageIO on the JVM, so that the crop view has
        // something to decode and scale.
        ImageIO.write(new BufferedImage(400, 200, BufferedImage.TYPE_INT_RGB), "jpg", MediaStoreProvider.files.get(0));
        shadowOf(camera).receiveResult(capture, Activity.RESULT_OK, null);
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, nextScreen()).setup().get();
        ViewGroup layout = cropper.findViewById(R.id.clip_layout);
        SubsamplingScaleImageView image = (SubsamplingScaleImageView) layout.getChildAt(0);
        // The screen is drawn until the picture shows.
        Bitmap screen = Bitmap.createBitmap(layout.getWidth(), layout.getHeight(), Bitmap.Config.ARGB_8888);
        // waitFor needs a non-null value, so the image is returned only once it reports ready;
        // each poll draws the layout to push loading along.
        waitFor(() -> {
            layout.draw(new Canvas(screen));
            return image.isReady() ? image : null;
        });

        // A finger pulls the picture 100 px to the right, slowly, and lets go.
        float y = layout.getHeight() / 2f;
        // The second move repeats x=200 a second later, so the movement just before ACTION_UP is
        // still.
        image.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, y, 0));
        image.dispatchTouchEvent(MotionEvent.obtain(0, 500, MotionEvent.ACTION_MOVE, 200, y, 0));
        image.dispatchTouchEvent(MotionEvent.obtain(0, 1500, MotionEvent.ACTION_MOVE, 200, y, 0));
        image.dispatchTouchEvent(MotionEvent.obtain(0, 1600, MotionEvent.ACTION_UP, 200, y, 0));
        cropper.findViewById(R.id.tv_choose).performClick();

        assertNotNull(waitFor(picked::get));
        // The frame is centred: its left edge is half the space the border width leaves, e.g. a
        // 1000 px layout with a 200 px border gives 400.
        int frameLeft = (layout.getWidth() - ((ClipImageBorderView) layout.getChildAt(1)).getBorderWidth()) / 2;
        // After the pan, the picture's left edge in view coordinates must not lie right of the
        // frame's left edge, or the frame would show a gap.
        assertTrue(image.sourceToViewCoord(0, 0).x <= frameLeft);
    }

    @Test
    public void aPhotoTakenWhileItsScreenWasMadeAgainIsStillHandedBack() throws Exception {
        // Without clipping, the camera photo is handed back without the crop screen.
        ImagePickHelper.pickImage(host, ImageParamsBuilder.create().needClip(false).maxNum(1).build(), picked::set);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_open_camera).performClick();
        Intent take = nextScreen();
        ActivityController<TakePhotoActivity> first = Robolectric.buildActivity(TakePhotoActivity.class, take).setup();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(first.get()).getNextStartedActivity().getAction());
        // The system takes the screen down while the camera app is in front and makes it again for the result.
        Bundle state = new Bundle();
        // State saved by the first instance is given to the new one, as the system would do.
        first.pause().saveInstanceState(state).stop().destroy();
        TakePhotoActivity camera = Robolectric.buildActivity(TakePhotoActivity.class, take).setup(state).get();
        // The recreated screen must not start the camera a second time.
        assertNull(shadowOf(camera).getNextStartedActivity());
        File photo = MediaStoreProvider.files.get(0);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{1, 2, 3});
        }
        // The result goes straight to onActivityResult with the screen's request code, as it would
        // for the new instance.
        shadowOf(camera).callOnActivityResult(TakePhotoActivity.PHOTO_REQUEST_CAREMA, Activity.RESULT_OK, null);

        SelectImageResult result = waitFor(picked::get);
        assertEquals(Uri.fromFile(photo), result.getSelectImageList().get(0).getUri());
    }

    @Test
    public void aCameraScreenWhosePickIsGoneClosesWithoutOpeningTheCamera() throws Exception {
        ImagePickHelper.pickImage(host, ImageParamsBuilder.create().needClip(false).maxNum(1).build(), picked::set);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_open_camera).performClick();
        Intent take = nextScreen();
        // The app was ended before the screen came up, and its pick went with it.
        ImagePickerImpl.getInstance().removeTask(take.getStringExtra("TAG"));
        // With its task removed by the TAG extra, the screen finishes during setup and starts
        // nothing.
        TakePhotoActivity camera = Robolectric.buildActivity(TakePhotoActivity.class, take).setup().get();
        assertTrue(camera.isFinishing());
        assertNull(shadowOf(camera).getNextStartedActivity());
    }

    @Test
    public void pictureFromTheGalleryIsPreviewedAndHandedBack() throws Exception {
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shop.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[]{1, 2, 3});
        }
        MediaStoreProvider.files.add(picture);
        ImagePickHelper.pickImage(host, ImageParamsBuilder.create().needClip(false).maxNum(3).build(), picked::set);
        // The picture is added to the store before the pick, so the gallery lists it.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_choose_img).performClick();

        Intent pick = nextScreen();
        assertEquals(ImagePickActivity.class.getName(), pick.getComponent().getClassName());
        ImagePickActivity gallery = Robolectric.buildActivity(ImagePickActivity.class, pick).setup().get();
        gallery.findViewById(R.id.btn_preview).performClick();
        Intent open = shadowOf(gallery).getNextStartedActivity();
        ImagePreviewActivity preview = Robolectric.buildActivity(ImagePreviewActivity.class, open).setup().get();
        // Waits until the pager has its adapter.
        waitFor(() -> preview.<android.support.v4.view.ViewPager>findViewById(R.id.preview_pager).getAdapter());
        // 1/1: the preview shows the one picture in the store.
        assertEquals("1/1", preview.<android.widget.TextView>findViewById(R.id.preview_count).getText().toString());
        preview.<android.widget.CompoundButton>findViewById(R.id.preview_select).setChecked(true);
        preview.findViewById(R.id.preview_send_btn).performClick();
        // The preview's result is carried back to the gallery by hand, since separately built
        // activities don't pass results to each other.
        shadowOf(gallery).receiveResult(open, shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());
        gallery.findViewById(R.id.btn_complete).performClick();

        SelectImageResult result = waitFor(picked::get);
        assertNotNull(result);
        assertEquals(Uri.fromFile(picture), result.getSelectImageList().get(0).getUri());
    }

    @Test
    public void withoutACameraAppThePickersOwnCameraScreenListsThePicturesAndDropsOne() throws Exception {
        // a phone with a back camera and no camera app
        Camera.CameraInfo back = new Camera.CameraInfo();
        // The camera shadow reports one back-facing camera.
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        // With checkActivities on, starting an intent that no activity handles throws, so the
        // capture intent fails and the picker's own screen is used instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shop.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[]{1, 2, 3});
        }
        MediaStoreProvider.files.add(picture);
        ImagePickHelper.pickImage(host, ImageParamsBuilder.create().needClip(false).maxNum(3).build(), picked::set);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_choose_img).performClick();
        ImagePickActivity gallery = Robolectric.buildActivity(ImagePickActivity.class, nextScreen()).setup().get();
        GridView grid = gallery.findViewById(R.id.gridview);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2 ? grid : null);
        // The picture at index 1 is ticked first, then the camera cell at index 0 is clicked.
        grid.getAdapter().getView(1, null, grid).<CompoundButton>findViewById(R.id.preview_select).setChecked(true);
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.camera).performClick();

        // the camera cell opens the camera with the chosen picture; with no camera app, the picker's own
        TakePhotoActivity camera = Robolectric.buildActivity(TakePhotoActivity.class, nextScreen()).setup().get();
        Intent own = shadowOf(camera).getNextStartedActivity();
        // With no camera app installed, the picker starts its own camera screen.
        assertEquals(TempTakePhotoActivity.class.getName(), own.getComponent().getClassName());
        TempTakePhotoActivity shutter = Robolectric.buildActivity(TempTakePhotoActivity.class, own).setup().get();
        assertFalse(shutter.isFinishing());
        ViewGroup strip = shutter.findViewById(R.id.photo_list);
        // the picture, then a cell to add more, up to the limit of three
        assertEquals(3, strip.getChildCount());
        // The picture's cell shows a delete button tagged with the picture's URI, while the add
        // cell's button stays invisible.
        View delete = strip.getChildAt(0).findViewById(R.id.btn_delete);
        assertEquals(View.VISIBLE, delete.getVisibility());
        assertEquals(Uri.fromFile(picture), delete.getTag());
        assertEquals(View.INVISIBLE, strip.getChildAt(1).findViewById(R.id.btn_delete).getVisibility());

        // Deleting asks for confirmation; the alert's positive button confirms it.
        delete.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The strip still has three cells, but the first no longer shows a delete button.
        assertEquals(3, strip.getChildCount());
        assertEquals(View.INVISIBLE, strip.getChildAt(0).findViewById(R.id.btn_delete).getVisibility());
    }
}
