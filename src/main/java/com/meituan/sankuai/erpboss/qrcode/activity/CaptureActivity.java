/*
 * Runs the camera scan screen and hands the decoded text back to its caller. lunchForResult packs
 * QRCodeBean options into extras. onCreate sets a transparent full-screen window, initialises
 * CameraManager, reads the extras, builds views and state, and registers this activity as the
 * preview surface callback. Each surfaceCreated triggers a camera and storage permission check. On
 * grant the page is shown, the camera is opened and a DecodeHandler is created, with hasSurface
 * making this happen once per surface. handleDecode is the decode callback, also called by the
 * album path; it returns the text under the result extra with RESULT_OK and finishes. onPause
 * stops the handler and closes the camera, and onResume registers the surface callback again.
 */
package com.meituan.sankuai.erpboss.qrcode.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.Reader;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.meituan.sankuai.cep.component.nativephotokit.widgets.NormalDialog;
import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.BaseStatisticsActivity;
import com.meituan.sankuai.erpboss.mvpbase.BaseToolbarActivity;
import com.meituan.sankuai.erpboss.qrcode.QRCodeBean;
import com.meituan.sankuai.erpboss.qrcode.view.ViewfinderView;
import com.meituan.sankuai.erpboss.schema.SchemaManager;
import com.meituan.sankuai.erpboss.utils.CameraUtils;
import com.meituan.sankuai.imagepicker.model.ImageItem;
import com.meituan.sankuai.imagepicker.model.ImageParams;
import com.meituan.sankuai.imagepicker.model.ImageParamsBuilder;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

import unnamed.CameraManager;
import unnamed.DecodeHandler;
import unnamed.ImagePickHelper;
import unnamed.InactivityTimer;
import unnamed.CollectionUtils;
import unnamed.Logger2;
import unnamed.BitmapLuminanceSource;

/**
 * zxing解码二维码
 */
public class CaptureActivity extends BaseStatisticsActivity implements SurfaceHolder.Callback {

    /**
     * Created in initCamera only while null, then quit and cleared in onPause, so each resume gets
     * a fresh handler.
     */
    private DecodeHandler handler;
    /**
     * Set when the permission grant first opens the camera for a surface and cleared in
     * surfaceDestroyed. It stops a repeated grant callback from opening the camera again.
     */
    private boolean hasSurface;
    /**
     * This and characterSet stay null after initState and are passed unchanged to the
     * DecodeHandler constructor.
     */
    private Vector<BarcodeFormat> decodeFormats;
    private String characterSet;
    private InactivityTimer inactivityTimer;
    private MediaPlayer mediaPlayer;
    /**
     * Cleared by initState when the ringer is not in normal mode. The beep also needs mediaPlayer
     * to be non-null.
     */
    private boolean playBeep;
    private boolean vibrate;
    /**
     * Vibration length in milliseconds for each decode.
     */
    private static final long VIBRATE_DURATION = 200L;
    private static final float BEEP_VOLUME = 0.10f;
    private ViewfinderView viewfinderView;
    TextView mTitleContentView, rightTopTitleView;
    private SurfaceHolder mSurfaceHolder;
    View lightStageArea, chooseFromAlbum;
    ImageView mLightStateIcon;
    TextView mLightStateText;
    /**
     * Counts torch taps; IfOpenLight uses its parity to choose on or off.
     */
    private int ifOpenLight = 0;
    /**
     * Ensures the torch button is positioned only once, the first time the camera opens.
     */
    boolean initLightArea;
    boolean isCloseAfterRedirect, isShowAlbum;

    View pageContainer;

    /**
     * 启动扫码页面并等待结果
     */
    public static void lunchForResult(Activity activity, int requestCode, QRCodeBean qrCodeBean) {
        // The extra keys written here must match those read in initData, setTitle and
        // setScanWarningContent. A null bean launches the screen with all defaults.
        Intent intent = new Intent(activity, CaptureActivity.class);
        if (qrCodeBean != null) {
            intent.putExtra("capture_content", qrCodeBean.getTips());
            intent.putExtra("title", qrCodeBean.getTitle());
            intent.putExtra("topRightTitle", qrCodeBean.getTopRightTitle());
            intent.putExtra("topRightDirectUrl", qrCodeBean.getTopRightDirectUrl());
            intent.putExtra("close_after_redirect", qrCodeBean.isCloseAfterRedirect());
            intent.putExtra("show_album", qrCodeBean.isShowAlbum());
        }
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // requestFeature must run before any content view is set, so it comes before initView
        // installs the layout.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Status and navigation bar colors can only be set from Lollipop on, so older versions
        // keep the default window.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            // 清除之前设置的透明状态栏和透明导航栏
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            //给状态栏、导航栏设置透明
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setNavigationBarColor(Color.TRANSPARENT);
        }
        // Order matters: initData fills isShowAlbum before initView reads it, and CameraManager is
        // initialised before any surface callback can open the camera.
        super.onCreate(savedInstanceState);
        CameraManager.init(getApplication());
        initData();
        initView();
        initState();
        initSurfaceView();
    }

    private void checkPermissionIfNeed() {
        // All three permissions are requested together. The denial callbacks either finish the
        // screen or offer the system settings.
        checkBasePermission(getString(R.string.take_camera_tips), new BaseToolbarActivity.PermissionCallback() {
                    @Override
                    public void onPermissionGranted() {
                        // surfaceCreated can fire again after the surface is rebuilt, so
                        // hasSurface keeps one camera open per surface.
                        if (!hasSurface) {
                            hasSurface = true;
                            // The page stays hidden until this point, so no part of the scanner
                            // shows before permission is granted.
                            pageContainer.setVisibility(View.VISIBLE);
                            if (CameraUtils.isCameraAvailable()) {
                                initCamera(mSurfaceHolder);
                            } else {
                                // If permission is granted but no camera is usable, the user is
                                // sent to the settings dialog instead.
                                goSetting();
                            }
                        }
                    }

                    @Override
                    public void onPermissionDenied() {
                        Toast.makeText(CaptureActivity.this, R.string.np_failed_to_open_camera, Toast.LENGTH_LONG).show();
                        // Finishing without setResult returns RESULT_CANCELED to the caller.
                        finish();
                    }

                    @Override
                    public void onPermissionPermanentlyDenied() {
                        goSetting();
                    }
                }, Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }


    private void goSetting() {
        // Button 2 opens the app settings. Button 1 shows the failure toast and closes the scanner
        // without a result.
        NormalDialog.create(CaptureActivity.this).setContentText(getString(R.string.np_permission_audio_setting))
                .setButton1Text(R.string.np_dialog_negative)
                .setButton2Text(R.string.np_dialog_positive)
                .setButton2Listener(() -> goToSettingActivity())
                .setButton1Listener(() -> {
                    Toast.makeText(CaptureActivity.this, R.string.np_failed_to_open_camera, Toast.LENGTH_LONG).show();
                    finish();
                })
                .setCancelable2(false)
                .show();
    }

    private void initData() {
        Intent intent = getIntent();
        // Both flags default to false when the caller passed no bean.
        isCloseAfterRedirect = intent.getBooleanExtra("close_after_redirect", false);
        isShowAlbum = intent.getBooleanExtra("show_album", false);
    }

    private void initView() {
        initContentView(R.layout.act_capture, false);
        mTitleContentView = findViewById(R.id.tv_title);
        rightTopTitleView = findViewById(R.id.tv_right_title);
        viewfinderView = findViewById(R.id.viewfinder_view);
        chooseFromAlbum = findViewById(R.id.choose_from_album);
        chooseFromAlbum.setVisibility(isShowAlbum ? View.VISIBLE : View.GONE);
        mLightStateText = findViewById(R.id.light_state_text);
        mLightStateIcon = findViewById(R.id.light_state_icon);
        lightStageArea = findViewById(R.id.open_or_close_light);
        pageContainer = findViewById(R.id.page_container);
        pageContainer.setVisibility(View.GONE);
        setTitle();
        setScanWarningContent();
        setListener();
    }

    private void setScanWarningContent() {
        Intent intent = getIntent();
        if (intent != null) {
            String content = intent.getStringExtra("capture_content");
            if (!TextUtils.isEmpty(content)) {
                viewfinderView.setScanWarningContent(content);
            }
        }
    }

    private void initFloatArea() {
        if (!initLightArea) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) lightStageArea.getLayoutParams();
            // Places the torch button 60 dp above the bottom edge of the scan area, converting dp
            // to pixels with the display density. With density 3 and a bottom of 1500 px, the
            // margin is 1500 - 180 = 1320 px.
            params.topMargin = (int) (viewfinderView.getScanAreaBottom() - 60 * getResources().getDisplayMetrics().density);//单位为dp
            lightStageArea.setLayoutParams(params);
            initLightArea = true;
        }
    }

    public void setTitle() {
        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        // An empty or missing title extra falls back to the default scan title.
        if (!TextUtils.isEmpty(title)) {
            mTitleContentView.setText(title);
        } else {
            mTitleContentView.setText("扫描二维码");
        }
        String rightTitle = intent.getStringExtra("topRightTitle");
        // The right-hand title gets a click handler only when text was supplied. The click opens
        // topRightDirectUrl through SchemaManager, logs an event, and finishes only when
        // close_after_redirect was set.
        if (!TextUtils.isEmpty(rightTitle)) {
            rightTopTitleView.setText(rightTitle);
            String url = intent.getStringExtra("topRightDirectUrl");
            rightTopTitleView.setOnClickListener(view -> {
                SchemaManager.INSTANCE.executeSchemaByUrl(this, url);
                logEventMC("b_atepj0e8");
                //跳转后是否关闭页面
                if (isCloseAfterRedirect) {
                    finish();
                }
            });
        }
    }

    private void setListener() {
        findViewById(R.id.tv_left_title).setOnClickListener(v -> {
            onBackPressed();
        });
        // Picked images are cropped to 480 by 480, and because needClip is true the clip URI is
        // the one decoded below.
        ImageParams params = ImageParamsBuilder.create()
                .clipWidth(480)
                .clipHeight(480)
                .needClip(true).build();
        chooseFromAlbum.setOnClickListener(v -> {
            ImagePickHelper.pickImageSimple(params, selectImageResult -> {
                // Only the first selected image is scanned; an empty or null selection does
                // nothing.
                if (selectImageResult != null && !CollectionUtils.isEmpty(selectImageResult.getSelectImageList())) {
                    ImageItem imageItem = selectImageResult.getSelectImageList().get(0);
                    Uri uri = params.isNeedClip() ? imageItem.getClipUri() : imageItem.getUri();
                    Result result = scanningImage1(uri.getPath());
                    //传回Activity
                    runOnUiThread(() -> {
                        Logger2.debug("just4test", "result1 : " + result);
                        if (result != null) {
                            // A picked image has no camera bitmap, so null is passed for barcode,
                            // which handleDecode does not read.
                            handleDecode(result, null);
                        } else {
                            Toast.makeText(CaptureActivity.this, "解析错误，请选择正确的二维码／条形码图片", Toast.LENGTH_LONG).show();
                        }
                    });
                }
            });
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // surfaceDestroyed removes this callback, so it is added again on each resume to receive
        // the next surfaceCreated.
        initSurfaceView();
    }

    private void initSurfaceView() {
        SurfaceView surfaceView = findViewById(R.id.preview_view);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(this);
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    private void initState() {
        hasSurface = false;
        decodeFormats = null;
        characterSet = null;
        playBeep = true;
        AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
        // Any ringer mode other than normal, such as silent or vibrate, turns the beep off, while
        // vibration stays on.
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }
        vibrate = true;
        inactivityTimer = new InactivityTimer(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (handler != null) {
            // The decode handler is stopped before the camera driver is closed. It is cleared so
            // that initCamera builds a new one.
            handler.quitSynchronously();
            handler = null;
        }
        CameraManager.getInstance().closeDriver();
    }

    @Override
    protected void onDestroy() {
        inactivityTimer.shutdown();
        super.onDestroy();
    }

    /**
     * 二维码解析回调函数
     */
    public void handleDecode(Result rawResult, Bitmap barcode) {
        // Feedback runs before the text check, so even an empty result beeps or vibrates, then
        // shows a toast and keeps the scanner open.
        inactivityTimer.onActivity();
        playBeepSoundAndVibrate();
        String result = rawResult.getText();
        if (TextUtils.isEmpty(result)) {
            Toast.makeText(CaptureActivity.this, "扫描失败!", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent resultIntent = new Intent();
        Bundle bundle = new Bundle();
        // Callers read the decoded text from the result extra, and the screen closes right after
        // setting RESULT_OK.
        bundle.putString("result", result);
        resultIntent.putExtras(bundle);
        this.setResult(RESULT_OK, resultIntent);
        this.finish();
    }

    /**
     * 打开相册并解析图片
     */
    public void pickPictureFromAblum(View view) {
        // Request code 1 is the one handled by the gallery branch in onActivityResult.
        startActivityForResult(new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 1);
    }

    /**
     * 获得图片并解析回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    // The gallery URI is resolved to a file path through its DATA column, and
                    // scanningImage1 then decodes that file.
                    Uri uri = data.getData();
                    String[] proj = {MediaStore.Images.Media.DATA};
                    Cursor cursor = getContentResolver().query(uri, proj, null, null, null);
                    cursor.moveToFirst();
                    String path = cursor.getString(cursor.getColumnIndex(proj[0]));
                    cursor.close();
                    Result result = scanningImage1(path);
                    // A failed decode only shows a toast and leaves the scanner open for another
                    // try.
                    if (result == null) {
                        Toast.makeText(getApplicationContext(), "解析错误，请选择正确的二维码／条形码图片", Toast.LENGTH_LONG).show();
                    } else {
                        String scanResult = result.getText();
                        // Empty decoded text shows a toast and still finishes, without setting a
                        // result.
                        if (scanResult.equals("")) {
                            Toast.makeText(CaptureActivity.this, "扫描失败", Toast.LENGTH_SHORT).show();
                        } else {
                            Intent resultIntent = new Intent();
                            Bundle bundle = new Bundle();
                            bundle.putString("result", scanResult);
                            resultIntent.putExtras(bundle);
                            this.setResult(RESULT_OK, resultIntent);
                        }
                        this.finish();
                    }
                    break;
            }
        } else if (requestCode == 101) {
            initSurfaceView();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 解析图片中的二维码/条形码，失败时返回null
     */
    private Result scanningImage1(String path) {
        // Returns null for an empty path, for a file BitmapFactory cannot decode, or for any ZXing
        // not-found, checksum or format error.
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        Map<DecodeHintType, String> hints = new Hashtable<>();
        hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
        // 获取到待解析的图片
        Bitmap originBitmap = BitmapFactory.decodeFile(path);
        if (originBitmap == null) {
            return null;
        }

        Result zxingResult = null;
        BitmapLuminanceSource source = new BitmapLuminanceSource(originBitmap);

        // HybridBinarizer turns the bitmap's luminance into black and white cells.
        // MultiFormatReader, given no format hint, tries every format it supports.
        BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(source));
        Reader reader = new MultiFormatReader();
        try {
            zxingResult = reader.decode(binaryBitmap, (Hashtable) hints);
        } catch (NotFoundException | ChecksumException | FormatException e) {
            Logger2.error(e);
            return null;
        }
        return zxingResult;
    }

    public void IfOpenLight(View v) {
        // The counter is bumped before the parity check. The first tap gives 1 and takes the
        // turnLightOff branch, and the second gives 2 and turns the light on.
        ifOpenLight++;
        switch (ifOpenLight % 2) {
            case 0:
                CameraManager.getInstance().turnLightOn();
                mLightStateText.setText(getString(R.string.str_open_light));
                mLightStateIcon.setImageResource(R.mipmap.close_light);
                break;
            case 1:
                CameraManager.getInstance().turnLightOff();
                mLightStateText.setText(getString(R.string.str_close_light));
                mLightStateIcon.setImageResource(R.mipmap.open_light);
                break;
            default:
                break;
        }
    }

    @Override
    protected String getCid() {
        return "c_e5ljlrev";
    }

    /**
     * 解析二维码
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
        try {
            // If opening the driver throws, the error is logged and no DecodeHandler is made, so
            // scanning does not start. initFloatArea runs only after a successful open.
            CameraManager.getInstance().openDriver(surfaceHolder);
            initFloatArea();
        } catch (IOException ioe) {
            Logger2.error(ioe);
            return;
        } catch (RuntimeException e) {
            Logger2.error(e);
            return;
        }
        if (handler == null) {
            handler = new DecodeHandler(CaptureActivity.this, decodeFormats, characterSet);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The holder is kept for the permission callback, which passes it to initCamera. The
        // permission check runs again for every new surface.
        mSurfaceHolder = holder;
        checkPermissionIfNeed();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Clearing hasSurface and removing this callback let the next surface, registered again in
        // onResume, reopen the camera.
        hasSurface = false;
        mSurfaceHolder.removeCallback(CaptureActivity.this);
        CameraManager.getInstance().closeDriver();
        mSurfaceHolder = null;
    }

    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    public Handler getHandler() {
        return handler;
    }

    public void drawViewfinder() {
        viewfinderView.clearCenterBitmap();
    }

    private void playBeepSoundAndVibrate() {
        // The beep sounds only when playBeep is set and a MediaPlayer exists; vibration depends on
        // vibrate alone.
        if (playBeep && mediaPlayer != null) {
            mediaPlayer.start();
        }
        if (vibrate) {
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            vibrator.vibrate(VIBRATE_DURATION);
        }
    }

    private final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            // Rewinds the player after each beep so the next start plays from the beginning.
            mediaPlayer.seekTo(0);
        }
    };
}
