/*
 * Crop screen for one image, tied to a pending Task looked up by the "TAG" extra. onCreate takes
 * the params and source image from the task, then asks for storage permission. Only after the
 * grant does it load the image into ClipImageLayout, at a clipHeight/clipWidth aspect ratio, and
 * attach the button listeners. Choosing clips the bitmap and compresses, optionally scales and
 * saves it on a background AsyncTask. The saved Uri is then stored on the source item and reported
 * to the task, or returned with result code 2000 when there is no source. Repick cancels the
 * background work; back cancels the whole task.
 */
package com.meituan.sankuai.imagepicker.views;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.meituan.sankuai.cep.component.nativephotokit.R;
import com.meituan.sankuai.cep.component.nativephotokit.utils.BitmapUtil;
import com.meituan.sankuai.cep.component.nativephotokit.widgets.ClipImageLayout;
import com.meituan.sankuai.erpboss.mvpbase.BaseToolbarActivity;
import com.meituan.sankuai.erpboss.mvpbase.PermissionCheckActivity;
import com.meituan.sankuai.imagepicker.model.ImageItem;
import com.meituan.sankuai.imagepicker.model.ImageParams;

import java.lang.ref.WeakReference;

import unnamed.ImagePickerImpl;
import unnamed.Task;

/**
 * 图片裁剪，可设置输出大小
 */
public class CropImageActivity extends PermissionCheckActivity
        implements View.OnClickListener {

    private ClipImageLayout mClipLayout;
    private TextView mTvChoose;
    private TextView mTvRepick;
    /**
     * Passed to checkBasePermission, so only external storage read access is requested.
     */
    final String[] STORAGE_PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE};

    private AsyncTask<Bitmap, Void, Uri> mClipBitmapTask;
    private ImageParams mImageParams;

    private Task<ImageItem, ImageItem> mImageTask;
    private String mTaskTag;

    /**
     * 界面上展示的唯一一张图片
     */
    private ImageItem source;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContentView(R.layout.nativephoto_image_clip_activity, true);
        setToolbarTitle(getString(R.string.np_picture_title));
        setToolbarBackgroundNew(com.meituan.sankuai.erpboss.mvpbase.R.color.toolbar_background);
        setToolbarTitleColorNew(com.meituan.sankuai.erpboss.mvpbase.R.color.toolbar_title_color);
        setToolbarTitleSize(18);

        // finish() only schedules closing, so if initTask finds no task the view setup and
        // permission check below still run.
        initTask();
        initView();
        // initData and initEvent run only on grant, so until then the buttons have no listeners. A
        // denial closes the screen, and a permanent denial does nothing here.
        checkBasePermission(getString(R.string.np_pic_upload_needperssion_dialog_title), new BaseToolbarActivity.PermissionCallback() {
            @Override
            public void onPermissionGranted() {
                initData();
                initEvent();
            }

            @Override
            public void onPermissionDenied() {
                finish();
            }

            @Override
            public void onPermissionPermanentlyDenied() {
            }
        }, STORAGE_PERMISSIONS);

    }

    private void initTask() {
        final Intent intent = getIntent();
        mTaskTag = intent.getStringExtra("TAG");

        // The task is shared through ImagePickerImpl by tag with whoever started this screen. Its
        // params and source feed the crop.
        mImageTask = ImagePickerImpl.getInstance().getTask(mTaskTag);

        if (mImageTask == null) {
            finish();
            return;
        }

        mImageParams = mImageTask.getParams();
        source = mImageTask.getSource();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.i("just4test", "CropImageActivity -> onNewIntent");
    }

    /**
     * A no-argument overload, distinct from Activity.setResult(int, Intent). It hands the source
     * item, now carrying the clip Uri, back to the task and closes.
     */
    protected void setResult() {
        if (mImageTask != null) {
            mImageTask.setResult(source);
        }
        finish();
    }

    private void initEvent() {
        mTvChoose.setOnClickListener(this);
        mTvRepick.setOnClickListener(this);
    }

    private void initData() {
        if (getIntent() == null) {
            return;
        }
        if (source == null) {
            return;
        }
        // This local Uri shadows the source field for the rest of the method.
        Uri source = this.source.getUri();

        //是不是编辑状态，相册的编辑状态才重新选择
        if (getIntent().getBooleanExtra("clip_source", false)) {
            mTvRepick.setText(getResources().getString(R.string.np_image_clip_repick));
        } else {
            mTvRepick.setText(getResources().getString(R.string.np_image_clip_cancel));
        }

        float ratio = 1.0f;
        if (null != mImageParams) {
            int width = mImageParams.getClipWidth();
            int height = mImageParams.getClipHeight();
            // For example, clip 300 x 200 gives a ratio of 200/300 ≈ 0.667. A clip width of 0
            // falls back to 1.0, which avoids dividing by zero.
            ratio = width == 0 ? 1.0f : (float) height / width;
        }

        if (null != source) {
            mClipLayout.setClipImage(source, ratio);
        }
    }

    private void initView() {
        mClipLayout = (ClipImageLayout) findViewById(R.id.clip_layout);
        mTvChoose = (TextView) findViewById(R.id.tv_choose);
        mTvRepick = (TextView) findViewById(R.id.tv_repick);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_choose) {

            // Clipping happens on the UI thread; only compressing and saving move to the
            // background.
            Bitmap bitmap = mClipLayout.clip2();
            // The task is kept so that cancelTask can stop it.
            mClipBitmapTask = new ClipBitmapTask(CropImageActivity.this).execute(new Bitmap[]{bitmap});

        } else if (v.getId() == R.id.tv_repick) {
            // 点取消
            cancelTask();
        }
    }

    /**
     * 取消剪切图片的后台服务
     */
    private void cancelTask() {
        if (mClipBitmapTask != null) {
            // Once cancelled, AsyncTask skips onPostExecute, so deliverResult never runs and no
            // result is reported.
            mClipBitmapTask.cancel(true);
            mClipBitmapTask = null;
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back cancels the pending Task itself, whereas the repick button only stops the
        // background clip work.
        if (mImageTask != null) {
            mImageTask.cancel();
        }
        super.onBackPressed();
    }

    /**
     * Inner, non-static class, so it reads the activity's mImageParams and source. The Context is
     * held weakly, which the save step checks before use.
     */
    private class ClipBitmapTask extends AsyncTask<Bitmap, Void, Uri> {

        private final int minQuality = 50;
        private final int minWidth = 100;
        private final int minHeight = 100;
        private final int maxWidth = 1280;
        private final int maxHeight = 1280;

        private final WeakReference<Context> contextRef;

        private ClipBitmapTask(Context context) {
            this.contextRef = new WeakReference<>(context);
        }

        @Override
        protected Uri doInBackground(Bitmap... params) {
            return compressBitmap(params);
        }

        @Override
        protected void onPostExecute(Uri outFileUri) {
            deliverResult(outFileUri);
        }

        protected Uri compressBitmap(Bitmap... params) {
            final Bitmap originBitmap = params[0];
            Uri outFileUri = null;

            // A null bitmap or a collected context yields a null Uri, which deliverResult ignores,
            // leaving the screen open.
            if (null != originBitmap && contextRef.get() != null) {
                // The default quality of 85 applies when there are no params or the compression is
                // not above 0. Otherwise the value is clamped, so 30 becomes 50 and 120 becomes
                // 100.
                int quality = 85;

                Bitmap scaledBitmap = originBitmap;
                if (null != mImageParams) {
                    if (mImageParams.getCompression() > 0) {
                        quality = mImageParams.getCompression();

                        if (quality > 100) {
                            quality = 100;
                        } else if (quality < 50) {
                            quality = 50;
                        }
                    }

                    // Scaling needs both clip sizes, so a clip of 300 x 0 saves the clipped bitmap
                    // at its own size.
                    if (mImageParams.getClipWidth() > 0 && mImageParams.getClipHeight() > 0) {
                        scaledBitmap = getScaleBitmap(scaledBitmap);
                    }
                }
                outFileUri = BitmapUtil.saveBitmap(contextRef.get(), scaledBitmap, quality);
            }

            return outFileUri;
        }

        /**
         * Keeps the bitmap when the target is larger than it on either side. Otherwise it raises
         * each side to at least 100, then lowers each to at most 1280, each time keeping the
         * ratio. For example, 50 x 80 becomes 100 x 160, and 2000 x 1000 becomes 1280 x 640. The
         * lower bounds are not rechecked after the upper ones, so 2000 x 50 becomes 4000 x 100,
         * then 1280 x 32.
         */
        private Bitmap getScaleBitmap(Bitmap originBitmap) {
            int clipWidth = mImageParams.getClipWidth();
            int clipHeight = mImageParams.getClipHeight();

            int width = originBitmap.getWidth();
            int height = originBitmap.getHeight();

            //不压缩
            if (clipWidth > width || clipHeight > height) {
                return originBitmap;
            }

            //放大到最小
            if (clipWidth < minWidth) {
                clipHeight = (int) (clipHeight / (clipWidth / (float) minWidth));
                clipWidth = minWidth;
            }

            if (clipHeight < minHeight) {
                clipWidth = (int) (clipWidth / (clipHeight / (float) minHeight));
                clipHeight = minHeight;
            }

            //缩小到最大
            if (clipWidth > maxWidth) {
                clipHeight = (int) (clipHeight / (clipWidth / (float) maxWidth));
                clipWidth = maxWidth;
            }

            if (clipHeight > maxHeight) {
                clipWidth = (int) (clipWidth / (clipHeight / (float) maxHeight));
                clipHeight = maxHeight;
            }

            Log.d("just4test", "getScaleBitmap -> width : " + clipWidth + ", height : " + clipHeight);
            // The filter argument true asks for bilinear filtering while scaling.
            final Bitmap bitmap = Bitmap.createScaledBitmap(originBitmap, clipWidth, clipHeight, true);

            return bitmap;
        }

        /**
         * Runs on the main thread through onPostExecute; a null Uri leaves everything unchanged.
         */
        protected void deliverResult(Uri outFileUri) {
            super.onPostExecute(outFileUri);
            if (null != outFileUri) {
                // With a source item, the clip Uri goes on that item and reaches the caller
                // through the task. Without one, it is returned in the "clip_result_uri" extra
                // under result code 2000.
                if (source != null) {
                    source.setClipUri(outFileUri);
                    setResult();
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("clip_result_uri", outFileUri);
                    setResult(2000, intent);
                    finish();
                }
            }
        }

    }

}
