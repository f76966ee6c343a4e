/*
 * Runs a full-screen camera screen that previews on a SurfaceView through the inner
 * CameraController and saves each shot on a SaveImageThread. That thread then adds the photo's Uri
 * to mResultImages on the UI thread and redraws the thumbnail strip. When an intent tag names a
 * Task, its params set the photo limit and the screen ends by handing the Uris to that task or
 * cancelling it. With no task, it starts ImagePickActivity and forwards the list. The camera opens
 * in onStart after a permission check and is released in onStop. Taps, surface changes and
 * accelerometer shakes trigger autofocus, gated by the shared focusReady flag.
 */
package com.meituan.sankuai.imagepicker.views;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.OrientationEventListener;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.meituan.sankuai.cep.component.nativephotokit.R;
import com.meituan.sankuai.cep.component.nativephotokit.utils.BitmapUtil;
import com.meituan.sankuai.cep.component.nativephotokit.utils.CameraSizeChooser;
import com.meituan.sankuai.erpboss.mvpbase.BaseToolbarActivity;
import com.meituan.sankuai.erpboss.mvpbase.PermissionCheckActivity;
import com.sankuai.erp.boss.BossLogger;
import com.meituan.sankuai.imagepicker.model.ImageItem;
import com.meituan.sankuai.imagepicker.model.ImageParams;
import com.meituan.sankuai.imagepicker.model.SelectImageResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import unnamed.CollectionUtils;
import unnamed.ImagePickerImpl;
import unnamed.PhotoGridAdapter;
import unnamed.TaskCallback;
import unnamed.Task;

/**
 * 拍照界面, 可选择照片或相册中的图片
 *
 * 已废弃。
 */
@Deprecated
public class TempTakePhotoActivity extends PermissionCheckActivity implements ActivityCompat.OnRequestPermissionsResultCallback,View.OnClickListener{


    /**
     * Requested together by openWithPermission before any camera is opened; SaveImageThread checks
     * the write permission again before it writes a file.
     */
    private static final String[] TAKE_PHOTO_PERMISSIONS = new String[]{Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * 拍照是否是从相册中点击进来的
     */
    private boolean isFromPick;

    /**
     * TAKE PHOTO params
     * */
    protected int mSelectLimitCount = 1;

    /**
     * Uris of task source images and of photos taken here, in display and result order; set to
     * null only on the cancel path of finishTakePhoto, just before the activity finishes.
     */
    protected ArrayList<Uri> mResultImages = new ArrayList<>();

    /**
     * True when the limit is one: each shot ends the screen at once, and the thumbnail strip and
     * complete button are hidden. It stays true when no task tag is given.
     */
    protected boolean isSingle = true;

    /**
     * 路由传过来的流程标识
     */
    private String mTaskTag;

    /**
     * 灯光控件
     */
    private TextView mFlashLight;
    /**
     * Shown only when the open camera supports both the on and off flash modes, as decided in
     * configureCamera.
     */
    private View mBtnFlashLight;

    /**
     * 使用这个管理器，管理android.hardware.Camera
     */
    private CameraController mCustomCameraManager;
    /**
     * 自定义背景
     */
    private ImageView mBgCamera;


    /**
     * 回传的参数
     */
    private ImageParams mSelectImageParams;

    /**
     * 用于注册Callback
     */
    private SurfaceHolder mSurfaceHolder;

    /**
     * CONTAIN surface view
     */
    private SurfaceView mSurfaceView;

    /**
     * 缩略图
     */
    private LinearLayout mPhotoList;
    /**
     * 决定缩略图是否要显示
     */
    private View mThumbContainer;
    /**
     * Scrolled to its right end after each rebuild so the newest thumbnail is visible.
     */
    private HorizontalScrollView mScrollView;

    /**
     * 缩略图适配器
     */
    private PhotoGridAdapter mPicViewAdapter;

    /**
     * 所属任务
     */
    private Task<ArrayList<Uri>, SelectImageResult> mImageTask;

    /**
     * 自定义主题
     */
    protected TaskCallback mThemeConfig;
    /**
     * 透传的id
     */
    protected String mID;
    /**
     * Label for the complete button, taken from the intent or a default string, and passed on to
     * ImagePickActivity.
     */
    protected String mCompletionText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Must be loaded before fetchView, which reads the camera icon from this config.
        mThemeConfig = ImagePickerImpl.getInstance().getConfig().getCallback();
        initContentView(R.layout.nativephoto_take_photo_activity,false);

        // Views are fetched before initData because initData registers on mSurfaceView and
        // initTask changes mThumbContainer.
        fetchView();
        initData();

        // Read only after initData, so a task's maxNum has already decided single or multi mode.
        if (!isSingle){
            refreshAdapter();
        }else{
            mThumbContainer.setVisibility(View.GONE);
            findViewById(R.id.btn_complete).setVisibility(View.GONE);
        }
        // Listeners are wired last, once every view and the theme config exist.
        setUpListener();
    }

    private void fetchView(){
        mSurfaceView = (SurfaceView)findViewById(R.id.surface_view);
        mScrollView = (HorizontalScrollView) findViewById(R.id.photo_list_container);
        mPhotoList = (LinearLayout) findViewById(R.id.photo_list);
        mFlashLight = (TextView) findViewById(R.id.flash_light);

        mBgCamera = (ImageView)findViewById(R.id.bg_camera);
        mBgCamera.setBackgroundResource(mThemeConfig.getCameraIcon());

        mBtnFlashLight = findViewById(R.id.btn_flash_light);

        mThumbContainer = findViewById(R.id.thumbnail_container);
    }

    /**
     * Rebuilds the whole strip from the current list on each call instead of updating single
     * items; it does nothing while the container is hidden.
     */
    private void refreshAdapter(){
        if (mThumbContainer.getVisibility() == View.VISIBLE){
            mPhotoList.removeAllViews();
            // The item size is 50dp converted to pixels. This activity is passed in as listener,
            // and onClick's btn_delete branch expects the clicked view's tag to be a Uri.
            mPicViewAdapter = new PhotoGridAdapter(this, mResultImages, this, BitmapUtil.dp2px(getApplicationContext(), 50.0F), mSelectLimitCount);
            int count = mPicViewAdapter.getCount();
            for (int i = 0; i < count; i++) {
                View view = mPicViewAdapter.createItemView(i);
                mPhotoList.addView(view);
            }
            mScrollView.fullScroll(ScrollView.FOCUS_RIGHT);
        }
    }

    private void initData() {
        mCustomCameraManager = new CameraController(this);
        mSurfaceHolder = mSurfaceView.getHolder();
        // The controller gets the surface callbacks, so surfaceCreated can configure a camera that
        // opened before the surface existed.
        mSurfaceHolder.addCallback(mCustomCameraManager);
        mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        mSurfaceHolder.setKeepScreenOn(true);

        if (mResultImages.size() >= mSelectLimitCount) {
            mBgCamera.setBackgroundResource(R.drawable.nativephoto_bg_disable_camera);
        }

        Intent intent = this.getIntent();
        if (intent != null) {
            isFromPick = intent.getBooleanExtra("from_pick", false);
            mTaskTag = intent.getStringExtra("TAG");

            mCompletionText = intent.getStringExtra("completion_text");
            if (TextUtils.isEmpty(mCompletionText)){
                mCompletionText = getString(R.string.np_review_complete);
                ((TextView)findViewById(R.id.btn_complete)).setText(mCompletionText);
            }
            mID = intent.getStringExtra("common_extra_id");
        }

        // Runs last so task params can override the defaults set above.
        initTask();
    }

    /**
     * 初始化任务参数
     */
    private void initTask(){
        // With no tag there is no task; the screen then runs standalone, and finishTakePhoto
        // forwards to ImagePickActivity.
        if (!TextUtils.isEmpty(mTaskTag)){
            mImageTask = ImagePickerImpl.getInstance().getTask(mTaskTag);
            // A tag with no registered task closes the screen at once, and the return leaves the
            // params unset.
            if (mImageTask == null){
                finish();
                return;
            }
            mSelectImageParams = mImageTask.getParams();
            ArrayList<Uri> sourceImages = mImageTask.getSource();
            if (!CollectionUtils.isEmpty(sourceImages)){
                mResultImages.addAll(sourceImages);
                mThumbContainer.setVisibility(View.VISIBLE);
            }

            // Without a parent task the album entry is hidden.
            if (mImageTask.getParent() == null) {
                //相册和相机的时候   不显示入口跳转
                findViewById(R.id.btn_album).setVisibility(View.GONE);
            }

            // For example, maxNum 9 gives a limit of 9 in multi mode, and maxNum 1 gives single
            // mode.
            mSelectLimitCount = mSelectImageParams.getMaxNum();
            isSingle = mSelectImageParams.getMaxNum() == 1;
        }
    }

    private void setUpListener(){
        TextView btn = (TextView) findViewById(R.id.btn_complete);
        btn.setOnClickListener(this);
        btn.setTextColor(ActivityCompat.getColor(this,mThemeConfig.getThemeColor()));
        btn = (TextView) findViewById(R.id.btn_cancel);
        btn.setTextColor(ActivityCompat.getColor(this,mThemeConfig.getThemeColor()));
        btn.setOnClickListener(this);

        findViewById(R.id.btn_turn_camera).setOnClickListener(this);
        findViewById(R.id.btn_take_picture).setOnClickListener(this);
        findViewById(R.id.btn_album).setOnClickListener(this);
        findViewById(R.id.btn_flash_light).setOnClickListener(this);

        mSurfaceView.setOnClickListener(this);
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so returning from the background reopens the camera that onStop
        // released.
        mCustomCameraManager.openWithPermission();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mCustomCameraManager.releaseCamera();
    }

    /***
     * 添加拍摄的照片并刷新缩略图
     * @param uri :图片地址
     */
    private void updateImage(final Uri uri) {
        //选择图片
        selectImage(uri,true);
        refreshAdapter();
        // Single mode ends right after the first shot, through the same non-cancel path as the
        // complete button.
        if (isSingle) {
            finishTakePhoto(false);
        } else if (mResultImages.size() >= mSelectLimitCount) {
            mBgCamera.setBackgroundResource(R.drawable.nativephoto_bg_disable_camera);
        }
    }

    /**
     * Adds or removes a Uri and returns false only when an add is refused at the limit. A Uri
     * already present with isSelect true, or absent with isSelect false, is left as is. For
     * example, with limit 3 and three images, a new Uri shows the dialog and returns false. Single
     * mode skips the limit check.
     */
    protected boolean selectImage(Uri uri, boolean isSelect) {
        int position = mResultImages.indexOf(uri);
        if (position >= 0) {
            if (!isSelect) {
                mResultImages.remove(position);
            }
        } else {
            if (isSelect) {
                if (mResultImages.size() >= mSelectLimitCount && !isSingle) {
                    new AlertDialog.Builder(this).setMessage(getString(R.string.np_review_image_take_photo_toast, "" + mSelectLimitCount)).setPositiveButton(R.string.np_review_image_pick_count_prompt_ok, null).show();
                    return false;
                }
                mResultImages.add(uri);
            }
        }

        return true;
    }

    @Override
    public void onClick(final View v) {
        final int id = v.getId();
        if (id == R.id.btn_flash_light) {
            mCustomCameraManager.toggleFlash();
        } else if (id == R.id.surface_view) {
            // Tap to focus runs only while a camera is open and no focus request is pending; any
            // Throwable is logged.
            if (mCustomCameraManager.camera != null) {
                try {
                    if (mCustomCameraManager.focusReady) {
                        mCustomCameraManager.autoFocus();
                    }
                } catch (Throwable e) {
                    BossLogger.reportFatal(e);
                }
            }
        } else if (id == R.id.btn_turn_camera) {
            mCustomCameraManager.switchCamera();
        } else if (id == R.id.btn_album) {
            // Takes the same path as complete: with a task it finishes the task with the images
            // taken so far.
            finishTakePhoto(false);
        } else if (id == R.id.btn_cancel) {
            // From the picker, cancel goes back to ImagePickActivity with no results when there is
            // no task; otherwise the task is cancelled.
            if (isFromPick){
                finishTakePhoto(true);
            }else{
                cancelTask();
            }
        } else if (id == R.id.btn_complete) {
            finishTakePhoto(false);
        } else if (id == R.id.btn_delete) {
            delete(v.getTag());
        } else if (id == R.id.btn_take_picture) {
            // In multi mode at the limit, the shot is refused and only the icon changes; single
            // mode always shoots.
            if (mResultImages.size() >= mSelectLimitCount && !isSingle) {
                mBgCamera.setBackgroundResource(R.drawable.nativephoto_bg_disable_camera);
            } else {
                mBgCamera.setBackgroundResource(R.drawable.nativephoto_bg_green_camera);
                mCustomCameraManager.takePicture();
            }
        }
    }

    private void delete(final Object item) {
        // Tags that are not Uris are ignored, and removal waits for the dialog's confirm button.
        if (item == null || !(item instanceof Uri)) {
            return;
        }
        new AlertDialog.Builder(this)
                .setMessage(getString(R.string.np_img_delete_msg))
                .setPositiveButton(getString(R.string.np_delete),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                selectImage((Uri)item, false);
                                // Drops back below the limit, so the camera background is enabled
                                // again.
                                if (mResultImages.size() < mSelectLimitCount) {
                                    mBgCamera.setBackgroundResource(R.drawable.nativephoto_bg_green_camera);
                                }
                                refreshAdapter();
                            }
                        }).setNegativeButton(getString(R.string.np_review_cancel), null)
                .show();
    }

    @Override
    public void onBackPressed() {
        // Back acts like cancel; the default back handling is reached only with no task and not
        // from the picker.
        cancelTask();
    }

    /**
     * 结束拍照，回到选择界面或结束任务
     */
    private void finishTakePhoto(boolean isCancel){
        // Without a task, the list goes to ImagePickActivity. FLAG_ACTIVITY_FORWARD_RESULT passes
        // any result it sets to whoever started this screen. On cancel, the list and text are
        // nulled so the picker gets none.
        if (mImageTask == null) {
            if (isCancel) {
                mCompletionText = null;
                mResultImages = null;
            }
            final Intent intent = new Intent(getApplicationContext(), ImagePickActivity.class);
            intent.putExtra("lmits",mSelectLimitCount);
            intent.putExtra("completion_text",mCompletionText);
            intent.putExtra("results",mResultImages);
            intent.putExtra("common_extra_id",mID);
            intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
            startActivity(intent);
            finish();
        }else{
            if (isCancel){
                cancelTask();
            }else {
                finishTask();
            }
        }
    }

    /**
     * 取消之前界面的任务
     */
    private void cancelTask(){
        // The picker branch calls finishTakePhoto(true) only when mImageTask is null, so it lands
        // in the ImagePickActivity branch and does not call back into this method.
        if (mImageTask != null){
            mImageTask.cancel();
            finish();
        } else if (isFromPick) {
            finishTakePhoto(true);
        }else{
            super.onBackPressed();
        }
    }

    /**
     * Called only when mImageTask is set. It wraps each Uri in an ImageItem in list order,
     * together with the original params.
     */
    private void finishTask(){
        SelectImageResult
                selectResult = new SelectImageResult();
        selectResult.setParams(mSelectImageParams);
        for (Uri uri : mResultImages){
            ImageItem item = new ImageItem();
            item.setUri(uri);
            selectResult.addImageItem(item);
        }
        mImageTask.setResult(selectResult);
        finish();
    }


    /**
     * Owns the Camera instance, the accelerometer listener and the orientation listener. It also
     * acts as the preview surface callback.
     */
    private class CameraController implements SensorEventListener, SurfaceHolder.Callback{

        /**
         * Camera control
         */
        private int cameraId = 0;

        /**
         * Null whenever no camera is open; the activity reads it directly before a tap focus.
         */
        private Camera camera;
        /**
         * Shaking detector
         */
        private SensorManager sensorManager;
        private Sensor accelerometer;
        /**
         * Last accelerometer values per axis, used to measure the change since the previous event.
         */
        private float lastX;
        private float lastY;
        private float lastZ;
        private boolean sensorInitialized = false;
        /**
         * True while no autofocus request is pending; reset on release so a newly opened camera
         * can focus.
         */
        private boolean focusReady = true;
        private Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {

            @Override
            public void onAutoFocus(final boolean result, final Camera camera) {
                focusReady = true;
            }
        };

        /**
         * 前后摄像头切换
         */
        private boolean isFrontCamera = true;


        /**
         * Last accepted device orientation in degrees. Changes of 15 or less are ignored; for
         * example, with 0 stored, a reading of 10 is skipped, while 20 is stored and updates the
         * picture rotation.
         */
        private int orientation;
        private OrientationEventListener orientationListener;


        private CameraController(Context context) {
            orientationListener = new OrientationEventListener(context) {
                @Override
                public void onOrientationChanged(int orientation) {
                    if (Math.abs(orientation - CameraController.this.orientation) > 15) {
                        CameraController.this.orientation = orientation;
                        updateRotation();
                    }
                }
            };
            sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
            accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        }

        private void openCamera(int id) {
            // The open camera is released first, since only one Camera can be held open here.
            if (camera != null) {
                camera.stopPreview();
                camera.release();
                camera = null;
            }
            try {
                // If open fails, camera stays null, and configureCamera's own catch blocks then
                // log the failure and cancel the screen.
                camera = Camera.open(id);
            } catch (Exception e) {
                BossLogger.reportFatal(e);
            }
            cameraId = id;

            configureCamera(camera);

            isFrontCamera = !isFrontCamera;
        }

        private void switchCamera() {
            Camera.CameraInfo info = new Camera.CameraInfo();
            // Opens the first camera with the wanted facing. If none matches, nothing changes,
            // including the flag.
            for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
                Camera.getCameraInfo(i, info);
                if (isFrontCamera) {
                    if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                        openCamera(i);
                        break;
                    }
                } else {
                    if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                        openCamera(i);
                        break;
                    }
                }
            }
        }

        private void autoFocus() {
            // Cleared before the call and set again only in the callback, so taps, surface changes
            // and shakes cannot stack focus requests. If autoFocus throws, the flag is set again
            // right away.
            if (camera != null) {
                focusReady = false;
                try {
                    camera.autoFocus(autoFocusCallback);
                } catch (Exception e) {
                    focusReady = true;
                    BossLogger.reportFatal(e);
                }
            }
        }

        private void configureCamera(Camera camera) {
            // Preview display rotation comes from the screen and camera id; a failure here is only
            // logged.
            int rotation = BitmapUtil.getDisplayOrientation(TempTakePhotoActivity.this, cameraId);
            try {
                camera.setDisplayOrientation(rotation);
            } catch (Exception e) {
                BossLogger.reportFatal(e);
            }
            try {
                Camera.Parameters parameters = camera.getParameters();
                List<String> list = parameters.getSupportedFlashModes();
                // The flash is reset to off on each configure, and the label is set to match.
                if (list != null && list.contains(Camera.Parameters.FLASH_MODE_ON) && list.contains(Camera.Parameters.FLASH_MODE_OFF)) {
                    mBtnFlashLight.setVisibility(View.VISIBLE);
                    parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                    mFlashLight.setText(R.string.np_close);
                } else {
                    mBtnFlashLight.setVisibility(View.GONE);
                }

                // Both preview and picture sizes are chosen against the screen width in pixels.
                int screenWidth = getResources().getDisplayMetrics().widthPixels;

                Camera.Size size = CameraSizeChooser.getBestPreviewSize(parameters.getSupportedPreviewSizes(), screenWidth);
                if (size != null) {
                    parameters.setPreviewSize(size.width, size.height);
                }

                size = CameraSizeChooser.getBestPreviewSize(parameters.getSupportedPictureSizes(), screenWidth);
                if (size != null) {
                    parameters.setPictureSize(size.width, size.height);
                }

                // Sets the rotation for the saved picture from the last accepted device
                // orientation.
                parameters.setRotation(BitmapUtil.getPictureRotation(cameraId, orientation));

                camera.setParameters(parameters);

                // Needs the surface. If it is not ready yet, this throws into the catch, and
                // surfaceCreated configures again later.
                camera.setPreviewDisplay(mSurfaceHolder);
                camera.startPreview();
            } catch (Exception e) {
                // Any failure while setting parameters or starting the preview cancels the screen
                // and shows a toast.
                cancelTask();
                Toast.makeText(TempTakePhotoActivity.this, getString(R.string.np_failed_to_open_camera), Toast.LENGTH_SHORT).show();
            }
        }

        private void openWithPermission(){
            //权限获取
            checkBasePermission(getString(R.string.take_camera_tips), new BaseToolbarActivity.PermissionCallback() {
                @Override
                public void onPermissionGranted() {
                    openDefaultCamera();
                }

                @Override
                public void onPermissionDenied() {
                    Toast.makeText(TempTakePhotoActivity.this, getString(R.string.np_failed_to_open_camera), Toast.LENGTH_SHORT).show();
                    cancelTask();
                }

                // Permanent denial is left unhandled, so the screen stays open without a camera.
                @Override
                public void onPermissionPermanentlyDenied() {
                    // 暂不不处理
                }
            },TAKE_PHOTO_PERMISSIONS);
        }

        private void releaseCamera(){
            // Only an open camera is stopped and released; the orientation listener is disabled
            // either way.
            if (mCustomCameraManager.camera != null) {
                sensorManager.unregisterListener( mCustomCameraManager, accelerometer);
                try {
                    mCustomCameraManager.camera.stopPreview();
                } catch (Exception e) {
                    BossLogger.reportFatal(e);
                }
                mCustomCameraManager.camera.release();
                mCustomCameraManager.camera = null;
                focusReady = true;
            }
            orientationListener.disable();
        }

        /**
         * Switches only between on and off; other flash modes are kept, but the parameters are
         * still written back.
         */
        private void toggleFlash(){
            if (camera != null) {
                try {
                    Camera.Parameters cp = camera.getParameters();
                    if(cp !=null && !TextUtils.isEmpty(cp.getFlashMode())) {
                        if (cp.getFlashMode() .equals(Camera.Parameters.FLASH_MODE_ON)) {
                            cp.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                            mFlashLight.setText("关闭");
                        } else if (cp.getFlashMode().equals(Camera.Parameters.FLASH_MODE_OFF)) {
                            cp.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
                            mFlashLight.setText("开启");
                        }
                    }
                    camera.setParameters(cp);
                } catch (Exception e) {
                    BossLogger.reportFatal(e);
                }
            }
        }

        private void takePicture(){
            try {
                if(camera == null){
                    return;
                }
                // Only the JPEG callback is set; the shutter and raw callbacks are null.
                camera.takePicture(null, null, new Camera.PictureCallback() {
                    @Override
                    public void onPictureTaken(byte[] data, Camera camera) {
                        if (data != null && data.length > 0) {
                            // The bytes are written on a separate thread to keep file I/O off the
                            // UI thread.
                            new SaveImageThread(data).start();
                        }

                        // The preview stops after a shot, so it is restarted, but only while the
                        // controller still holds a camera.
                        if (CameraController.this.camera != null) {
                            try {
                                camera.startPreview();
                            } catch (Exception e) {
                            }
                        }
                    }
                });
            } catch (Exception e) {
                BossLogger.reportFatal(e);
            }
        }

        private void openDefaultCamera(){
            try {
                // Camera.open() opens the first back-facing camera. The loop finds that camera's
                // id so rotation math uses the same id.
                CameraController.this.camera = Camera.open();
                Camera.CameraInfo info = new Camera.CameraInfo();
                for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
                    Camera.getCameraInfo(i, info);
                    if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                        cameraId = i;
                        break;
                    }
                }
                // Marks the back camera as current, so the next switch looks for the front one.
                isFrontCamera = true;
                //配置相机参数
                configureCamera(mCustomCameraManager.camera);
                //开启屏幕方向监听
                orientationListener.enable();
                //开启加速度检测
                sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI);
            } catch (RuntimeException e) {
                //打开camera失败
                Toast.makeText(TempTakePhotoActivity.this, getString(R.string.np_failed_to_open_camera), Toast.LENGTH_SHORT).show();
                // Any RuntimeException while opening or configuring shows a toast and ends the
                // screen.
                cancelTask();
            }
        }

        /**
         * 更新手机拍照朝向
         */
        private void updateRotation(){
            // Only the saved picture rotation is updated here; the preview display orientation is
            // left as set in configureCamera.
            if (mCustomCameraManager.camera == null) {
                return;
            }
            try {
                Camera.Parameters parameters = mCustomCameraManager.camera.getParameters();
                parameters.setRotation(BitmapUtil.getPictureRotation(mCustomCameraManager.cameraId, this.orientation));
                mCustomCameraManager.camera.setParameters(parameters);
            } catch (Exception e) {
                BossLogger.reportFatal(e);
            }
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            // Reconfigures a camera that opened before the surface was ready, so setPreviewDisplay
            // gets a live surface.
            if (camera != null) {
                configureCamera(camera);
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            // Focuses once the surface size is known, unless a request is already pending.
            if (focusReady) {
                autoFocus();
            }
        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            float x = event.values[0];
            float y = event.values[1];
            float z = event.values[2];
            // The first event seeds the last values, so its deltas are zero and it does not
            // trigger focus.
            if (!sensorInitialized) {
                lastX = x;
                lastY = y;
                lastZ = z;
                sensorInitialized = true;
            }
            float deltaX = Math.abs(lastX - x);
            float deltaY = Math.abs(lastY - y);
            float deltaZ = Math.abs(lastZ - z);
            // Each axis uses a 0.5 threshold. For example, x going from 0.1 to 0.8 gives 0.7 and
            // starts focus; once autoFocus succeeds, focusReady is false, so the other axes skip.
            if (deltaX > 0.5) {
                if (focusReady) {
                    autoFocus();
                }
            }
            if (deltaY > 0.5) {
                if (focusReady) {
                    autoFocus();
                }
            }
            if (deltaZ > 0.5) {
                if (focusReady) {
                    autoFocus();
                }
            }
            // The last values are always updated, so each delta measures change since the previous
            // event, not since the last focus.
            lastX = x;
            lastY = y;
            lastZ = z;
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    }

    /**
     * 保存照片
     */
    private class SaveImageThread extends Thread {
        /**
         * Holds the JPEG bytes of one shot until run writes them to a new file.
         */
        private byte[] data;

        public SaveImageThread(byte[] data) {
            this.data = data;
        }
        @Override
        public void run() {
            super.run();

            //校验存储写入权限
            if(ActivityCompat.checkSelfPermission(TempTakePhotoActivity.this,Manifest.permission.WRITE_EXTERNAL_STORAGE)==PackageManager.PERMISSION_DENIED){
                return;
            }

            // The file name comes from the capture time in yyyyMMdd_HHmmss format with a .jpg
            // suffix; a null file ends the thread quietly.
            File file = BitmapUtil.getAppPictureFile(BitmapUtil.formatDate(new Date(), "yyyyMMdd_HHmmss") + ".jpg");
            if (file == null) {
                return;
            }
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(file);
                fos.write(data);
            } catch (Throwable e) {
                BossLogger.reportFatal(e);
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        BossLogger.reportFatal(e);
                    }
                }
            }
            final Uri imageUri = Uri.fromFile(file);
            // The list and views are changed only on the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A shot that arrives after the screen started finishing no longer changes the
                    // results.
                    if (!isFinishing()) {
                        updateImage(imageUri);
                        // Asks the media scanner to index the new file.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, imageUri));
                    }
                }
            });
        }
    }
}
