/*
 * Base activity for the staff screens, providing shared setup: lazily created sub-account register
 * and modify presenters, a loading dialog, a rank broadcast receiver tied to the activity's
 * lifetime, runtime permission checks, a tip bubble and an avatar pipeline. The avatar flow runs
 * showAvatarDialog, then onCamera or onPhotoAlbum, then a permission check, then the camera or
 * gallery activity, then onActivityResult, then corp (system crop to 800 x 800), then
 * doRequestCrop, and finally upload. Upload fetches a token, shrinks files over 200 KB, posts a
 * multipart body and reports the link through onAvatarUploaded. The steps share state through
 * fields: mPermissionCallback holds the pending permission callback, mImageUri the camera output
 * and mTempUri the crop output, so a new request before the last one finishes replaces the stored
 * value. Subscriptions added through addSubscription are cancelled in onDestroy, and touch
 * dispatch closes the tip bubble and hides the keyboard.
 */
package com.meituan.erp.staffsdk.module.base;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.AppOpsManagerCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.FileProvider;
import android.support.v4.content.PermissionChecker;
import android.support.v4.widget.PopupWindowCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.meituan.epassport.libcore.modules.modifysubaccount.EPassportModifySubAccountPresenter;
import com.meituan.epassport.libcore.modules.modifysubaccount.IEPassportModifySubAccountPresenter;
import com.meituan.epassport.libcore.modules.modifysubaccount.IEPassportModifySubAccountView;
import com.meituan.epassport.libcore.modules.registersubaccount.EPassportRegisterSubAccountPresenter;
import com.meituan.epassport.libcore.modules.registersubaccount.IEPassportRegisterSubAccountPresenter;
import com.meituan.epassport.libcore.modules.registersubaccount.IEPassportRegisterSubAccountView;
import com.meituan.epassport.libcore.network.bean.SubAccountBean;
import com.meituan.epassport.utils.ToastUtil;
import com.meituan.erp.staffsdk.R;
import com.meituan.erp.staffsdk.StaffSDK;
import com.meituan.erp.staffsdk.net.StaffApiClient;
import com.meituan.erp.staffsdk.net.StaffApiException;
import com.meituan.erp.staffsdk.net.bean.StaffResultBean;
import com.meituan.erp.staffsdk.net.bean.StaffUploadToken;
import com.meituan.erp.staffsdk.net.bean.StaffVenusBean;
import com.meituan.erp.staffsdk.net.bean.StaffVenusResultBean;
import com.meituan.erp.staffsdk.receivers.StaffRankReceiver;
import com.meituan.erp.staffsdk.utls.BitmapFileUtil;
import com.meituan.erp.staffsdk.utls.CameraChecker;
import com.meituan.erp.staffsdk.widget.AvatarActionDialog;
import com.meituan.erp.staffsdk.widget.ConfirmDialog2;
import com.meituan.erp.staffsdk.widget.StaffLoadingDialog;
import com.meituan.erp.staffsdk.widget.StaffTipView;
import com.meituan.erp.staffsdk.widget.TipBubbleDrawable;
import com.sankuai.meituan.retrofit2.MultipartBody;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.RequestBodyBuilder;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import rx.Observable;
import rx.Subscription;

import unnamed.Action1;
import unnamed.CompositeSubscription;
import unnamed.IoScheduler2;
import unnamed.MainThreadScheduler2;
import unnamed.MapFunction;

/**
 * Activity 基类
 */
public abstract class StaffActivity extends AppCompatActivity
        implements ActivityCompat.OnRequestPermissionsResultCallback, IEPassportModifySubAccountView,
        IEPassportRegisterSubAccountView, StaffRankReceiver.StaffRankListener, AvatarActionDialog.ActionListener {
    private static final String TAG = "StaffActivity";

    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult: camera and
     * album results lead to cropping, and crop results lead to upload.
     */
    public static final int PHOTO_REQUEST_CAMERA = 1;                       // 拍照
    public static final int PHOTO_REQUEST_ALBUM = 2;                        // 从相册中选择
    public static final int PHOTO_REQUEST_CROP = 3;                         // 裁剪

    /**
     * onRequestPermissionsResult handles only this code itself and passes every other code to the
     * superclass.
     */
    private static final int REQUEST_CODE_PERMISSION = 100;

    /**
     * Set by checkBasePermission and cleared after it fires once, so a later check overwrites any
     * earlier one whose answer has not arrived yet.
     */
    private PermissionCallback mPermissionCallback;
    /**
     * Created on the first showLoading and reused afterwards.
     */
    private StaffLoadingDialog mStaffLoadingDialog;

    /**
     * Output target given to the camera in requestCamera and read back in onActivityResult to
     * start cropping; it is assigned only when createUri returns a uri.
     */
    private Uri mImageUri;

    /**
     * Crop output target, replaced in corp on every grant and resolved to a file uri in
     * doRequestCrop before upload.
     */
    private Uri mTempUri;

    /**
     * Holds Rx subscriptions so onDestroy can cancel an upload still in flight.
     */
    private CompositeSubscription mSubscription = new CompositeSubscription();

    /**
     * Both presenters stay null until their getters are first called, which is why onPause and
     * onDestroy test them for null.
     */
    private IEPassportRegisterSubAccountPresenter mRegisterSubAccountPresenter;
    private IEPassportModifySubAccountPresenter mModifySubAccountPresenter;

    /**
     * Receiver for the "staffsdk.rank" broadcast, built with this activity as its listener.
     */
    private StaffRankReceiver mStaffRankReceiver;

    /**
     * Bubble currently shown by showTipView, if any; it is dismissed by the next showTipView call
     * or by a touch outside its content view.
     */
    private PopupWindow mStaffTipPopWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // the activity.
        registerStaffRank();
    }

    /**
     * Returns the same instance on every call, creating it with this activity as its view on first
     * use; the modify getter below works the same way.
     */
    protected IEPassportRegisterSubAccountPresenter getEPassportRegisterPresenter() {
        if (mRegisterSubAccountPresenter == null) {
            mRegisterSubAccountPresenter = new EPassportRegisterSubAccountPresenter(this);
        }
        return mRegisterSubAccountPresenter;
    }

    protected IEPassportModifySubAccountPresenter getEPassportModifyPresenter() {
        if (mModifySubAccountPresenter == null) {
            mModifySubAccountPresenter = new EPassportModifySubAccountPresenter(this);
        }
        return mModifySubAccountPresenter;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mModifySubAccountPresenter != null) {
            mModifySubAccountPresenter.onPause();
        }
        if (mRegisterSubAccountPresenter != null) {
            mRegisterSubAccountPresenter.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        // Only presenters that were requested are notified, then the receiver is released and
        // every pending subscription is cancelled.
        super.onDestroy();
        if (mModifySubAccountPresenter != null) {
            mModifySubAccountPresenter.onDestroy();
        }
        if (mRegisterSubAccountPresenter != null) {
            mRegisterSubAccountPresenter.onDestroy();
        }
        unregisterStaffRank();
        if (mSubscription != null) {
            // Cancelling here stops an unfinished upload from calling hideLoading or
            // onAvatarUploaded on a destroyed activity.
            mSubscription.unsubscribe();
        }
    }

    /**
     * Subscriptions registered here are cancelled together in onDestroy.
     */
    protected void addSubscription(Subscription subscription) {
        mSubscription.add(subscription);
    }

    @Override
    public void showLoading() {
        // One dialog instance is kept and shown again through the support fragment manager on each
        // call.
        if (mStaffLoadingDialog == null) {
            mStaffLoadingDialog = StaffLoadingDialog.newInstance();
        }
        mStaffLoadingDialog.show(getSupportFragmentManager());
    }

    @Override
    public void hideLoading() {
        if (mStaffLoadingDialog != null) {
            mStaffLoadingDialog.dismiss();
        }
    }

    /**
     * 跳转员工等级说明
     */
    protected void jump2StaffRank(String rankHost, int role) {
        // The role is appended as text when non-zero, so a role of 3 adds "3" to the end of
        // rankHost; a role of 0 uses rankHost unchanged, and an empty host does nothing.
        if (!TextUtils.isEmpty(rankHost)) {
            String rankUrl = role != 0 ? rankHost + role : rankHost;
            StaffSDK.INSTANCE.jumToKNB(rankUrl);
        }
    }

    /**
     * 展示头像操作选择菜单
     */
    protected void showAvatarDialog(boolean showDelete) {
        // The dialog reports the user's choice back through onCamera, onPhotoAlbum and onCancel of
        // this activity.
        new AvatarActionDialog(this, showDelete).setActionListener(this).show();
    }

    @Override
    public void onCamera(DialogInterface dialog) {
        dialog.dismiss();
        toTakePhoto();
    }

    @Override
    public void onPhotoAlbum(DialogInterface dialog) {
        dialog.dismiss();
        // Picking from the album needs both storage permissions; after a grant, the picker result
        // arrives in onActivityResult with PHOTO_REQUEST_ALBUM.
        checkBasePermission(getString(R.string.staff_permission_album), new PermissionCallback() {
            @Override
            public void onGranted() {
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                        .setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*"), PHOTO_REQUEST_ALBUM);
            }

            @Override
            public void onDenied() {
                ToastUtil.show(StaffActivity.this, getString(R.string.staff_permission_get_photo_error));
            }
        }, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        dialog.dismiss();
    }

    /**
     * 针对头像特殊的权限检查方法
     * android.permission-group.STORAGE: 有同一组的任一权限, 申请同一组的其它权限会立即通过
     * <pre>group:android.permission-group.STORAGE
     *   permission:android.permission.READ_EXTERNAL_STORAGE
     *   permission:android.permission.WRITE_EXTERNAL_STORAGE</pre>
     * <pre>group:android.permission-group.CAMERA
     *   permission:android.permission.CAMERA</pre>
     */
    protected void checkBasePermission(String deniedTips, PermissionCallback callback, String... permissions) {
        // With no permission names, nothing is requested and the callback is never invoked.
        if (permissions == null || permissions.length == 0) {
            return;
        }
        // Stored in a field so the asynchronous path through onRequestPermissionsResult can reach
        // it.
        this.mPermissionCallback = callback;

        // On Android 6.0 and newer, any permission not yet granted triggers a system request, and
        // the callback waits for onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!checkPermissionGranted(permissions)) {
                requestPermission(deniedTips, permissions);
            } else {
                // Even when every permission is already granted, checkPermission also applies the
                // camera-presence and app-op checks, so this branch can still end in onDenied.
                if (mPermissionCallback != null) {
                    if (checkPermission(permissions)) {
                        mPermissionCallback.onGranted();
                    } else {
                        mPermissionCallback.onDenied();
                    }
                    mPermissionCallback = null;
                }
            }
        } else {
            // Below Android 6.0 there is no runtime prompt, so the answer comes straight from
            // checkPermission.
            if (mPermissionCallback != null) {
                if (checkPermission(permissions)) {
                    mPermissionCallback.onGranted();
                } else {
                    mPermissionCallback.onDenied();
                }
                mPermissionCallback = null;
            }
        }
    }

    /**
     * When any permission needs a rationale, a dialog showing deniedTips appears and the request
     * is sent only from its confirm button; otherwise the request goes out at once. Both paths use
     * REQUEST_CODE_PERMISSION.
     */
    private void requestPermission(String deniedTips, final String[] permissions) {
        // 需要显示说明对话框
        if (shouldShowRequestPermissionRationale(permissions)) {
            new AlertDialog.Builder(this).setTitle(R.string.staff_tip)
                    .setMessage(deniedTips)
                    .setPositiveButton(R.string.staff_confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            ActivityCompat.requestPermissions(StaffActivity.this, permissions, REQUEST_CODE_PERMISSION);
                        }
                    }).show();
        } else {
            // 不需要显示说明对话框, 直接申请
            ActivityCompat.requestPermissions(this, permissions, REQUEST_CODE_PERMISSION);
        }
    }

    private boolean shouldShowRequestPermissionRationale(String[] permissions) {
        // Stops at the first permission that wants a rationale; an array in which none does
        // returns false.
        boolean shouldShow = false;
        for (String permission : permissions) {
            shouldShow = ActivityCompat.shouldShowRequestPermissionRationale(this, permission);
            if (shouldShow) {
                break;
            }
        }
        return shouldShow;
    }

    /**
     * 检查权限是否可用
     *
     * @return 所有申请的权限都通过才返回true
     */
    protected boolean checkPermission(String... permissions) {
        // Once one permission fails, the short-circuit skips the single check for the rest; an
        // empty array returns true.
        boolean can = true;
        for (String permission : permissions) {
            if (!can || checkPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                can = false;
            }
        }
        return can;
    }

    /**
     * 检查单个权限的实际授权状态, 相机权限额外检查相机是否可用
     *
     * @return 权限状态
     */
    protected int checkPermission(String permission) {
        // Three stages apply in order: the grant for this process and uid, then a camera-presence
        // check through CameraChecker when the permission is CAMERA, then the app-op mapped to the
        // permission. A permission with no app-op counts as granted after the first two stages.
        if (checkPermission(permission, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_DENIED) {
            return PackageManager.PERMISSION_DENIED;
        }
        if (TextUtils.equals(permission, Manifest.permission.CAMERA) &&
                !new CameraChecker(this).hasCamera()) {
            return PackageManager.PERMISSION_DENIED;
        }
        String op = AppOpsManagerCompat.permissionToOp(permission);
        if (op == null) {
            return PackageManager.PERMISSION_GRANTED;
        } else {
            // noteProxyOp records the op for this package; any mode other than allowed yields
            // PERMISSION_DENIED_APP_OP, which callers treat as not granted because they compare
            // against PERMISSION_GRANTED.
            int result = AppOpsManagerCompat.noteProxyOp(this, op, getPackageName());
            return result == AppOpsManagerCompat.MODE_ALLOWED ? PackageManager.PERMISSION_GRANTED : PermissionChecker.PERMISSION_DENIED_APP_OP;
        }
    }

    /**
     * Returns false at the first permission this context lacks and true when all are held,
     * including for an empty array.
     */
    private boolean checkPermissionGranted(String[] permissions) {
        boolean can = false;
        for (String permission : permissions) {
            if (ActivityCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        can = true;
        return can;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Other request codes go to the superclass so that fragments and other requesters still
        // receive their own results.
        switch (requestCode) {
            case REQUEST_CODE_PERMISSION: {
                // If request is cancelled, the result arrays are empty.
                if (verifyPermissions(grantResults)) {
                    if (mPermissionCallback != null) {
                        if (checkPermission(permissions)) {
                            mPermissionCallback.onGranted();
                        } else {
                            mPermissionCallback.onDenied();
                        }
                        // Cleared so that a stale callback cannot fire for a later request.
                        mPermissionCallback = null;
                    }
                } else {
                    // A cancelled request arrives with empty arrays and is treated as a denial
                    // here.
                    if (mPermissionCallback != null) {
                        mPermissionCallback.onDenied();
                        mPermissionCallback = null;
                    }
                }
                break;
            }
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
            }
        }
    }

    /**
     * Verify user's authority
     *
     * @param grantResults grant is performed
     * @return whether authorized
     */
    public boolean verifyPermissions(int[] grantResults) {
        // At least one result must be checked.
        if (grantResults == null || grantResults.length < 1) {
            return false;
        }
        // Verify that each required permission has been granted, otherwise return false.
        for (int result : grantResults) {
            // For example, {GRANTED, DENIED} returns false at the second entry.
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * The capture flow asks for CAMERA together with both storage permissions, and the CAMERA
     * check also requires a camera to be present.
     */
    protected void toTakePhoto() {
        checkBasePermission(getString(R.string.staff_permission_take_photo), new PermissionCallback() {
                                @Override
                                public void onGranted() {
                                    takePhoto();
                                }

                                @Override
                                public void onDenied() {
                                    ToastUtil.show(StaffActivity.this, getString(R.string.staff_permission_take_photo_error));
                                }
                            }, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    private void takePhoto() {
        // A null uri means no picture file could be prepared; the user is told to retry, and
        // mImageUri keeps its previous value.
        Uri uri = createUri();
        if (uri != null) {
            mImageUri = uri;
            requestCamera();
        } else {
            ToastUtil.show(this, getString(R.string.staff_take_photo_retry_error));
        }
    }

    private Uri createUri() {
        // The timestamp has one-second resolution and is passed to
        // BitmapFileUtil.getStaffPictureFile.
        String timeStamp = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss", Locale.CHINA).format(new Date());
        File file = BitmapFileUtil.getStaffPictureFile(timeStamp);
        if (file != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                ContentValues contentValues = new ContentValues(1);
                return getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            } else {
                return Uri.fromFile(file);
            }
        }
        return null;
    }

    private File uriToFile(Uri uri) {
        File file = null;
        if (uri != null && !TextUtils.isEmpty(uri.getPath())) {
            file = new File(uri.getPath());
        }
        return file;
    }

    private void requestCamera() {
        // Any failure to start the camera, such as no app handling ACTION_IMAGE_CAPTURE, shows the
        // retry toast instead of propagating.
        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri);
            startActivityForResult(intent, PHOTO_REQUEST_CAMERA);
        } catch (Throwable e) {
            ToastUtil.show(this, getString(R.string.staff_take_photo_retry_error));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results end the flow here and leave mImageUri and mTempUri
        // unchanged.
        if (Activity.RESULT_OK != resultCode) {
            return;
        }
        // The camera writes to mImageUri, so that field is cropped; album results carry their uri
        // in data; crop results are read back from mTempUri.
        if (PHOTO_REQUEST_CAMERA == requestCode) {
            // 裁剪
            doCrop(mImageUri);

        } else if (PHOTO_REQUEST_ALBUM == requestCode) {
            // 从相册中获取图片
            doRequestAlbum(data);

        } else if (PHOTO_REQUEST_CROP == requestCode) {
            // 请求后台修改头像
            doRequestCrop();
        }
    }

    private void doRequestAlbum(Intent data) {
        // When the media store gives a path, the picked content uri is converted to a file uri;
        // otherwise the content uri goes to cropping unchanged.
        if (data.getData() != null) {
            doCrop(getFileUri(data.getData()));

        } else {
            ToastUtil.show(this, getString(R.string.staff_get_photo_failed));
        }
    }

    private void doRequestCrop() {
        // The crop output is converted to a file uri because upload reads the image through
        // uri.getPath().
        Uri uri = getFileUri(mTempUri);
        if (uri != null) {
            // 上传修改头像
            upload(uri);
        } else {
            ToastUtil.show(this, getString(R.string.staff_get_photo_failed));
        }
    }

    private void doCrop(Uri uri) {
        if (uri != null) {
            corp(uri);
        } else {
            ToastUtil.show(this, getString(R.string.staff_get_photo_failed));
        }
    }

    /**
     * 系统裁剪照片
     */
    protected void corp(final Uri uri) {
        // Cropping runs only after the storage check; every grant creates a fresh output uri in
        // mTempUri, replacing the one from any earlier crop.
        checkBasePermission(getString(R.string.staff_permission_request_read_write), new PermissionCallback() {
                                @Override
                                public void onGranted() {
                                    mTempUri = createUri();
                                    Intent intent = new Intent("com.android.camera.action.CROP");
                                    Uri realUri = uri;
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                        if (TextUtils.equals(uri.getScheme(), "file")) {
                                            String authority = getPackageName() + ".fileprovider";
                                            File file = uriToFile(uri);
                                            realUri = FileProvider.getUriForFile(StaffActivity.this, authority, file);
                                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                        }
                                    }
                                    // The extras below request a square 1:1 crop, scaled to 800 x
                                    // 800 pixels and written as JPEG to mTempUri instead of being
                                    // returned as bitmap data in the result intent.
                                    intent.setDataAndType(realUri, "image/*");
                                    // crop为true是设置在开启的intent中设置显示的view可以剪裁
                                    intent.putExtra("crop", "true");
                                    // aspectX , aspectY :宽高的比例
                                    intent.putExtra("aspectX", 1);
                                    intent.putExtra("aspectY", 1);
                                    // outputX , outputY : 裁剪图片宽高
                                    intent.putExtra("outputX", 800);
                                    intent.putExtra("outputY", 800);
                                    intent.putExtra("scale", true);
                                    intent.putExtra("return-data", false);
                                    intent.putExtra(MediaStore.EXTRA_OUTPUT, mTempUri);
                                    intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
                                    intent.putExtra("noFaceDetection", false);
                                    // When no activity handles the crop action, nothing starts and
                                    // no message is shown.
                                    if (intent.resolveActivity(getPackageManager()) != null) {
                                        startActivityForResult(intent, PHOTO_REQUEST_CROP);
                                    }
                                }

                                @Override
                                public void onDenied() {
                                    ToastUtil.show(StaffActivity.this, getString(R.string.staff_permission_read_write_error));
                                }
                            }, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * Converts a content uri to a file uri by reading the DATA column, or the DISPLAY_NAME column
     * for the gallery3d provider prefix checked below. Any other scheme, a missing row, an empty
     * value or a query error returns the input uri unchanged.
     */
    private Uri getFileUri(Uri uri) {
        String path = "";
        if (uri != null && !TextUtils.isEmpty(uri.getScheme()) && uri.getScheme().startsWith("content")) {
            Cursor cursor = null;
            try {
                String[] proj = {MediaStore.Images.Media.DATA, OpenableColumns.DISPLAY_NAME};
                cursor = getContentResolver().query(uri, proj, null, null, null);
                if (null != cursor && cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                    // For this provider prefix the display name is used as the path, so the
                    // resulting file uri holds only a name.
                    if (uri.toString().startsWith("content://com.google.android.gallery3d")) {
                        columnIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                    }
                    path = cursor.getString(columnIndex);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            } finally {
                // The cursor is closed on every path, including after an exception.
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        if (!TextUtils.isEmpty(path)) {
            uri = Uri.fromFile(new File(path));
        }
        return uri;
    }

    /**
     * Shows loading, then on the IO scheduler fetches an upload token, checks it and the uri,
     * shrinks the file if needed and posts it as the multipart part "image" to the url in the
     * token. Results switch to the main thread, where loading is hidden; success passes the
     * original link to onAvatarUploaded, and any error shows the failure toast.
     */
    private void upload(final Uri uri) {
        showLoading();
        Subscription uploadSubscription = StaffApiClient.getInstance().getUploadToken()
                .subscribeOn(IoScheduler2.io())
                .observeOn(IoScheduler2.io())
                .flatMap(new MapFunction<StaffResultBean<StaffUploadToken>, Observable<StaffVenusResultBean<StaffVenusBean>>>() {
                    @Override
                    public Observable<StaffVenusResultBean<StaffVenusBean>> call(StaffResultBean<StaffUploadToken> staffUploadTokenStaffResultBean) {
                        // Missing token data is turned into an error so the failure toast path
                        // runs.
                        if (staffUploadTokenStaffResultBean == null || staffUploadTokenStaffResultBean.getData() == null) {
                            return Observable.error(new StaffApiException(getString(R.string.staff_upload_photo_failed)));
                        }
                        if (uri == null || TextUtils.isEmpty(uri.getPath())) {
                            return Observable.error(new NullPointerException("uri or uri.getPath is null"));
                        }
                        Uri newUri = doCropByUri(uri);
                        if (newUri == null || TextUtils.isEmpty(newUri.getPath())) {
                            return Observable.error(new NullPointerException("newUri or newUri.getPath is null"));
                        }
                        StaffUploadToken uploadToken = staffUploadTokenStaffResultBean.getData();
                        // The uploaded body is built from newUri returned by doCropByUri, which is
                        // the resized copy for large files or the original uri otherwise.
                        RequestBody body = RequestBodyBuilder.build(new File(newUri.getPath()), "application/octet-stream");
                        // The part's file name comes from the original uri, not the resized copy;
                        // "imagepick.jpg" is used when none is found.
                        String fileName = BitmapFileUtil.getFileNameFromUri(uri);
                        MultipartBody.Part part = MultipartBody.Part.createFormData("image", TextUtils.isEmpty(fileName) ?
                                "imagepick.jpg" : fileName, body);
                        RequestBody description = RequestBodyBuilder.build("description".getBytes(), "multipart/form-data");
                        // The url, token and expiry from the token response are passed with the
                        // description and the image part.
                        return StaffApiClient.getInstance().upload(uploadToken.getUrl(), uploadToken.getToken(),
                                uploadToken.getExpire(), description, part);
                    }
                })
                .observeOn(MainThreadScheduler2.mainThread())
                .subscribe(new Action1<StaffVenusResultBean<StaffVenusBean>>() {
                    @Override
                    public void call(StaffVenusResultBean<StaffVenusBean> staffVenusResultBean) {
                        hideLoading();
                        // A response that succeeds without an original link only hides the loading
                        // dialog and shows no message.
                        if (staffVenusResultBean != null && staffVenusResultBean.isSuccess()
                                && staffVenusResultBean.getData() != null
                                && !TextUtils.isEmpty(staffVenusResultBean.getData().getOriginalLink())) {
                            onAvatarUploaded(staffVenusResultBean.getData().getOriginalLink());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        hideLoading();
                        ToastUtil.show(StaffActivity.this, getString(R.string.staff_upload_photo_failed));
                    }
                });
        addSubscription(uploadSubscription);
    }

    /**
     * Files up to 200 KB (204,800 bytes) are returned unchanged. Larger files are decoded at
     * reduced size and passed to BitmapFileUtil.compressAndSave with quality 80 and a 200 KB
     * target; the result is null when the SDK has no application context.
     */
    private Uri doCropByUri(Uri uri) {
        String imagePath = uri.getPath();
        File imageFile = new File(imagePath);
        Uri newUri = uri;
        if (imageFile.length() > 200 * 1024) {
            BitmapFactory.Options factoryOptions = new BitmapFactory.Options();
            // This first decode reads only the dimensions into outHeight and outWidth, without
            // allocating pixels.
            factoryOptions.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imagePath, factoryOptions);
            int maxHeight = 1080;
            int maxWidth = 1080;
            int scale_Height = 1, scale_Width = 1;
            // Each side over 1080 gives a rounded ratio. For 3000 x 2000, 3000/1080 ≈ 2.78 rounds
            // to 3 and 2000/1080 ≈ 1.85 rounds to 2, so the larger value, 3, becomes inSampleSize.
            // The decoder rounds that down to 2, which yields about 1500 x 1000.
            if (factoryOptions.outHeight > maxHeight) {
                scale_Height = Math.round(factoryOptions.outHeight * 1.0F / maxHeight);
                factoryOptions.outHeight = maxHeight;
            }
            if (factoryOptions.outWidth > maxWidth) {
                scale_Width = Math.round(factoryOptions.outWidth * 1.0F / maxWidth);
                factoryOptions.outWidth = maxWidth;
            }
            factoryOptions.inJustDecodeBounds = false;
            // RGB_565 uses 2 bytes per pixel instead of 4, halving the memory of the decoded
            // bitmap.
            factoryOptions.inPreferredConfig = Bitmap.Config.RGB_565;
            factoryOptions.inSampleSize = Math.max(scale_Height, scale_Width);
            Bitmap uploadBitmap = BitmapFactory.decodeFile(imagePath, factoryOptions);

            if (StaffSDK.INSTANCE.getAppContext() != null) {
                newUri = BitmapFileUtil.compressAndSave(StaffSDK.INSTANCE.getAppContext(), uploadBitmap, 80, 200 * 1024);
            } else {
                newUri = null;
            }
        }
        return newUri;
    }

    /**
     * The presenter view callbacks here are empty by default; subclasses override the ones they
     * use.
     */
    @Override
    public void onModifySubAccSuccess() {

    }

    @Override
    public void onModifySubAccFailed(Throwable throwable) {

    }

    @Override
    public void onQuerySubAccInfoSuccess(SubAccountBean.BizAcctInfoTOBean bizAcctInfoTOBean) {

    }

    @Override
    public void onQuerySubAccInfoFailed(Throwable throwable) {

    }

    /**
     * Hooks with empty default bodies, for subclasses to override.
     */
    protected void showContentView() {

    }

    protected void showNetworkError() {

    }

    /**
     * Gives the presenters this activity as their FragmentActivity.
     */
    @Override
    public FragmentActivity getFragmentActivity() {
        return this;
    }

    @Override
    public void onRegisterSubAccSuccess(SubAccountBean subAccountBean) {

    }

    @Override
    public void onRegisterSubAccFailed(Throwable throwable) {

    }

    /**
     * Runs on the main thread after a successful upload, always with a non-empty original link.
     */
    protected void onAvatarUploaded(String originalLink) {
    }

    private void registerStaffRank() {
        if (mStaffRankReceiver == null) {
            mStaffRankReceiver = new StaffRankReceiver(this);
        }
        try {
            // Registration errors are only logged, so the activity keeps running without rank
            // broadcasts.
            registerReceiver(mStaffRankReceiver, new IntentFilter("staffsdk.rank"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void unregisterStaffRank() {
        try {
            // Errors such as unregistering a receiver that was never registered are logged and
            // ignored.
            unregisterReceiver(mStaffRankReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 弹出提示气泡
     */
    protected void showTipView(View anchor, String tipText) {
        // Only one bubble is kept; a showing bubble is closed before the new one is built.
        if (mStaffTipPopWindow != null && mStaffTipPopWindow.isShowing()) {
            mStaffTipPopWindow.dismiss();
        }
        mStaffTipPopWindow = new PopupWindow(this);
        int[] rootLocation = new int[2];
        View parent = anchor.getRootView();
        parent.getLocationOnScreen(rootLocation);
        int[] anchorLocation = new int[2];
        anchor.getLocationOnScreen(anchorLocation);
        // poX moves the popup from the anchor's left edge back to the root's left edge plus dp_15.
        // For example, with the root at x 0, the anchor at x 300 and dp_15 at 45 px, poX is -255
        // and the popup's left edge lands at 45.
        int poX = rootLocation[0] - anchorLocation[0] + getResources().getDimensionPixelSize(R.dimen.dp_15);
        int poY = getResources().getDimensionPixelSize(R.dimen.dp_5);
        int arrowHeight = getResources().getDimensionPixelSize(R.dimen.dp_6);
        int arrowWidth = getResources().getDimensionPixelSize(R.dimen.dp_15);
        StaffTipView contentView = new StaffTipView(this);
        contentView.setContentText(tipText);
        // The arrow x of -poX plus half the anchor width points at the anchor's centre: in the
        // example, with an anchor width of 100, it is 305 px from the popup's left edge, which is
        // screen x 350.
        TipBubbleDrawable background = new TipBubbleDrawable(-poX + anchor.getWidth() / 2, 0,
                arrowWidth, arrowHeight, getResources().getDimensionPixelSize(R.dimen.dp_2));
        contentView.setBackground(background);
        mStaffTipPopWindow.setContentView(contentView);
        mStaffTipPopWindow.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        mStaffTipPopWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        mStaffTipPopWindow.setBackgroundDrawable(getResources().getDrawable(android.R.color.transparent));
        mStaffTipPopWindow.setOutsideTouchable(true);
        // Outside touches are allowed, and the popup is closed by dispatchTouchEvent, which tests
        // the content view's bounds.
        PopupWindowCompat.showAsDropDown(mStaffTipPopWindow, anchor, poX, poY, Gravity.BOTTOM);
    }

    /**
     * 判断触摸点是否在指定 View 的区域内
     */
    public static boolean touchWithinBounds(MotionEvent event, View view) {
        // A missing event or view, or a view of zero size, never counts as a hit.
        if (event == null || view == null || view.getWidth() == 0 || view.getHeight() == 0) {
            return false;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        // Right and bottom are inclusive: a view at x 100 with width 50 covers raw x from 100 to
        // 149.
        int right = x + view.getWidth() - 1;
        int bottom = y + view.getHeight() - 1;
        if (event.getRawX() > right || event.getRawX() < x || event.getRawY() > bottom || event.getRawY() < y) {
            return false;
        }
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Any touch action outside the bubble, not only a down press, closes it, and the event
        // still goes on to normal dispatch.
        if (mStaffTipPopWindow != null && mStaffTipPopWindow.isShowing() &&
                !touchWithinBounds(ev, mStaffTipPopWindow.getContentView())) {
            mStaffTipPopWindow.dismiss();
        }
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (v instanceof EditText) {
                Rect r = new Rect();
                v.getGlobalVisibleRect(r);
                // A down press outside the focused EditText's visible rectangle removes its focus
                // by toggling focusability, leaves it tappable again, and hides the soft keyboard.
                if (!r.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                    v.setFocusable(false);
                    v.setFocusableInTouchMode(true);
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 退出弹窗
     */
    protected void showQuitDialog() {
        // The negative button only closes the dialog.
        ConfirmDialog2.ConfirmDialogBuilder builder = new ConfirmDialog2.ConfirmDialogBuilder(this);
        builder.setTitle(getString(R.string.staff_quit_edit))
                .setNegativeText(getString(R.string.staff_cancel_quit))
                .setPositiveText(getString(R.string.staff_quit))
                .setNegativeListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setPositiveListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Calls the base onBackPressed directly, so any onBackPressed override in
                        // a subclass is skipped.
                        StaffActivity.super.onBackPressed();
                    }
                }).create().show();
    }

    /**
     * Result of checkBasePermission; at most one of the two methods runs for each check.
     */
    public interface PermissionCallback {
        void onGranted();

        void onDenied();
    }
}
