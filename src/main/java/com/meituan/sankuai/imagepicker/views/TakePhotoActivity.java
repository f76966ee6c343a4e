/*
 * Takes one photo with the system camera and passes it, along with any earlier images, to a picker
 * task or back to ImagePickActivity. onCreate reads the launch extras and the task in initTask and
 * restores any pending output uri. Only when no photo is pending does it ask for camera and
 * storage permissions, and the granted callback calls takePhoto. takePhoto builds an output uri
 * under a timestamped name and starts the capture, falling back to TempTakePhotoActivity if the
 * camera cannot be launched. onActivityResult adds the photo and routes the outcome through
 * finishTakePhoto, cancelTask or finishTask.
 */
package com.meituan.sankuai.imagepicker.views;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.widget.Toast;

import com.meituan.sankuai.cep.component.nativephotokit.R;
import com.meituan.sankuai.cep.component.nativephotokit.utils.BitmapUtil;
import com.meituan.sankuai.cep.component.nativephotokit.widgets.NormalDialog;
import com.meituan.sankuai.erpboss.mvpbase.BaseToolbarActivity;
import com.meituan.sankuai.erpboss.mvpbase.PermissionCheckActivity;
import com.meituan.sankuai.imagepicker.model.ImageItem;
import com.meituan.sankuai.imagepicker.model.ImageParams;
import com.meituan.sankuai.imagepicker.model.SelectImageResult;
import com.sankuai.erp.boss.BossLogger;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import unnamed.CollectionUtils;
import unnamed.ImagePickerImpl;
import unnamed.Task;

public class TakePhotoActivity extends PermissionCheckActivity implements ActivityCompat.OnRequestPermissionsResultCallback {

    /**
     * Checked for null to decide whether a picture file could be made; before Android N it also
     * backs the output uri.
     */
    private File tempFile;
    /**
     * Output uri given to the camera. It is saved in onSaveInstanceState so a recreated screen can
     * still read the photo.
     */
    private Uri imageUri;
    protected int mSelectLimitCount = 1;//最多可以选择的图片数量
    protected String mCompletionText;
    /**
     * Seeded with the task's source uris, then the new photo is added. Set to null on a cancel
     * without a task.
     */
    protected ArrayList<Uri> mResultImages = new ArrayList<>();
    /**
     * Request code that onActivityResult matches for a finished capture.
     */
    public static final int PHOTO_REQUEST_CAREMA = 1;// 拍照

    protected String mID;
    private String mTaskTag;
    private boolean isFromPick;
    private Task<ArrayList<Uri>, SelectImageResult> mImageTask;
    private ImageParams mSelectImageParams;
    protected boolean isSingle = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTask();
        // A screen made again while the camera is in front keeps waiting for that photo.
        imageUri = savedInstanceState == null ? null : savedInstanceState.getParcelable("image_uri");
        // initTask may already have called finish for a missing task; isFinishing then skips the
        // permission prompt.
        if (imageUri == null && !isFinishing()) {
            checkPermissionIfNeed();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("image_uri", imageUri);
    }

    private void checkPermissionIfNeed() {
        checkBasePermission(getString(R.string.take_camera_tips), new BaseToolbarActivity.PermissionCallback() {
            @Override
            public void onPermissionGranted() {
                takePhoto();
            }

            @Override
            public void onPermissionDenied() {
                Toast.makeText(TakePhotoActivity.this, R.string.np_failed_to_open_camera, Toast.LENGTH_LONG).show();
                finish();
            }

            @Override
            public void onPermissionPermanentlyDenied() {
                // The second button opens settings, and the first shows the same failure toast and
                // closes the screen.
                NormalDialog.create(TakePhotoActivity.this)
                        .setContentText(getString(R.string.np_permission_audio_setting))
                        .setButton1Text(R.string.np_dialog_negative)
                        .setButton2Text(R.string.np_dialog_positive)
                        .setButton2Listener(new NormalDialog.ButtonClickListener() {
                            @Override
                            public void onClick2() {
                                goToSettingActivity();
                            }
                        })
                        .setButton1Listener(new NormalDialog.ButtonClickListener() {
                            @Override
                            public void onClick2() {
                                Toast.makeText(TakePhotoActivity.this, R.string.np_failed_to_open_camera, Toast.LENGTH_LONG).show();
                                finish();
                            }
                        })
                        .setCancelable2(true)
                        .show();
            }
        }, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for the camera request adds a photo. Any other pair, including a
        // cancelled capture, is treated as a cancel.
        if (resultCode == RESULT_OK && requestCode == PHOTO_REQUEST_CAREMA) {
            // 拍照成功，记录图片地址
            mResultImages.add(getFileUri(imageUri));
            finishTakePhoto(false);
        } else if(requestCode == 101) {
            //去打开系统权限后，返回到之前页面的逻辑
            checkPermissionIfNeed();
        } else {
            finishTakePhoto(true);
        }
    }

    @Override
    public void onBackPressed() {
        cancelTask();
    }

    /**
     * 开启摄像头
     */
    private void takePhoto() {
        SimpleDateFormat timeStampFormat = new SimpleDateFormat(
                "yyyy_MM_dd_HH_mm_ss", Locale.CHINA);
        // The name has second precision, in the pattern year_month_day_hour_minute_second.jpg.
        String filename = timeStampFormat.format(new Date()) + ".jpg";
        tempFile = BitmapUtil.getAppPictureFile(filename);
        // A null file closes the screen without opening the camera.
        if (tempFile != null) {
            //Android 7.0 及以上通过 MediaStore 创建图片 uri
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                imageUri = Uri.fromFile(tempFile);
            } else {
                imageUri = createImageUri(filename);
                // A failed insert shows a toast and returns without starting the camera.
                if (imageUri == null) {
                    Toast.makeText(this, "打开拍照出现异常，请重新操作！", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            try {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // Lets the camera app write into the output uri.
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                // 指定调用相机拍照后照片的储存路径
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                startActivityForResult(intent, PHOTO_REQUEST_CAREMA);
            } catch (Throwable th) {
                Intent tempTakeIntent = new Intent(this, TempTakePhotoActivity.class);
                tempTakeIntent.putExtra("TAG", mTaskTag);
                tempTakeIntent.putExtra("from_pick", isFromPick);
                startActivity(tempTakeIntent);
                finish();
            }
        } else {
            finish();
        }
    }

    /**
     * 创建一条图片地址uri,用于保存拍照后的照片
     */
    private Uri createImageUri(String filename) {
        ContentResolver resolver = getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, filename);
        // Inserts a row carrying only the display name; the returned uri is where the camera
        // writes.
        return resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    /**
     * 处理图片路径为content://的uri转换成file://的uri
     */
    private Uri getFileUri(Uri uri) {
        String path = "";
        // Only content uris are queried for their file path. Any other scheme, or an empty path,
        // returns the uri unchanged.
        if (uri.getScheme().startsWith(ContentResolver.SCHEME_CONTENT)) {
            Cursor cursor = null;
            try {
                String[] projection = {MediaStore.Images.ImageColumns.DATA};
                cursor = getContentResolver().query(uri, projection, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    path = cursor.getString(0);
                }
            } catch (Throwable tr) {
                // Reports the failure and falls through to return the original uri.
                BossLogger.reportFatal(tr);
            } finally {
                if (cursor != null) cursor.close();
            }
        }
        if (!TextUtils.isEmpty(path)) {
            return Uri.fromFile(new File(path));
        }
        return uri;
    }

    private void initTask() {
        //读取启动参数
        Intent intent = getIntent();
        if(intent != null) {
            isFromPick = intent.getBooleanExtra("from_pick", false);
            mTaskTag = intent.getStringExtra("TAG");
            mCompletionText = intent.getStringExtra("completion_text");
            if (TextUtils.isEmpty(mCompletionText)) {
                mCompletionText = getString(R.string.np_review_complete);
            }
            mID = intent.getStringExtra("common_extra_id");
        }
        //获取任务信息
        if(!TextUtils.isEmpty(mTaskTag)) {
            mImageTask = ImagePickerImpl.getInstance().getTask(mTaskTag);
            if(mImageTask != null) {
                mSelectImageParams = mImageTask.getParams();
                ArrayList<Uri> uris = mImageTask.getSource();
                // Earlier picks carried by the task stay ahead of the new photo in the result.
                if(!CollectionUtils.isEmpty(uris)) {
                    mResultImages.addAll(uris);
                }
                // The task's maximum count replaces the default of 1, and isSingle follows it.
                mSelectLimitCount = mSelectImageParams.getMaxNum();
                isSingle = mSelectImageParams.getMaxNum() == 1;
            } else {
                //找不到拾图任务，退出防止异常
                finish();
            }
        }
    }

    private void finishTakePhoto(boolean isCancel) {
        if(mImageTask != null) {
            //有拾图任务时，通过任务返回结果
            if(isCancel) {
                cancelTask();
            } else {
                finishTask();
            }
        } else {
            // On cancel without a task, both extras below are sent as null.
            if (isCancel) {
                //取消时不带回文字和图片
                mCompletionText = null;
                mResultImages = null;
            }
            Intent intent = new Intent(getApplicationContext(), ImagePickActivity.class);
            intent.putExtra("lmits", mSelectLimitCount);
            intent.putExtra("completion_text", mCompletionText);
            intent.putExtra("results", mResultImages);
            intent.putExtra("common_extra_id", mID);
            // ImagePickActivity's result goes straight to whoever started this screen, which then
            // closes.
            intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
            startActivity(intent);
            finish();
        }
    }

    /**
     * With a task, the task is cancelled. When opened from the picker without a task, it goes back
     * there with empty extras. Otherwise it uses the default back handling.
     */
    private void cancelTask() {
        if(mImageTask != null) {
            mImageTask.cancel();
            finish();
        } else if(isFromPick) {
            finishTakePhoto(true);
        } else {
            super.onBackPressed();
        }
    }

    private void finishTask() {
        // Every uri, including those seeded from the task, is wrapped in an ImageItem and sent
        // with the task's params.
        SelectImageResult result = new SelectImageResult();
        result.setParams(mSelectImageParams);
        for (Uri uri : mResultImages) {
            ImageItem imageItem = new ImageItem();
            imageItem.setUri(uri);
            result.addImageItem(imageItem);
        }
        mImageTask.setResult(result);
        finish();
    }
}
