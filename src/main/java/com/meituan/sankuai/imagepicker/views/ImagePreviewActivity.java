/*
 * Shows images full screen in a swipeable pager and lets the user tick images into a selection
 * list, which is returned when the screen closes. onCreate reads launch extras in initData, then
 * initTask may replace the position, the image list and the select mode with values from a task
 * looked up by the "TAG" extra. In the storage permission's granted callback, the images come
 * either from that list or from a MediaStore query, and both paths end in showPreview. Page
 * changes keep the select toggle and the counter in step, and toggling goes through selectImage,
 * which enforces the limit. Back and send hand the selection to the task, or to the caller as an
 * activity result when there is no task.
 */
package com.meituan.sankuai.imagepicker.views;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.sankuai.cep.component.nativephotokit.R;
import com.meituan.sankuai.cep.component.nativephotokit.utils.BitmapUtil;
import com.meituan.sankuai.cep.component.nativephotokit.widgets.CardTransformer;
import com.meituan.sankuai.cep.component.nativephotokit.widgets.HackyViewPager;
import com.meituan.sankuai.erpboss.mvpbase.BaseToolbarActivity;
import com.meituan.sankuai.erpboss.mvpbase.PermissionCheckActivity;
import com.meituan.sankuai.imagepicker.model.PreviewImage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

import unnamed.CollectionUtils;
import unnamed.ImageLoader;
import unnamed.ImagePickerImpl;
import unnamed.Task;

public class ImagePreviewActivity extends PermissionCheckActivity implements LoaderManager.LoaderCallbacks<Cursor>, ViewPager.OnPageChangeListener, View.OnClickListener, CompoundButton.OnCheckedChangeListener, PhotoViewAttacher.OnPhotoTapListener {
    /**
     * Handed to checkBasePermission in onCreate; only read access to storage is requested.
     */
    final String[] STORAGE_PERMISSIONS = {"android.permission.READ_EXTERNAL_STORAGE"};
    private String mBucketId;
    private String mBucketName;
    private HackyViewPager mViewPager;
    /**
     * Current page index. It starts from the "pos" extra or the task's index, and onPageSelected
     * keeps it updated.
     */
    private int mPosition = 0;
    private boolean mSelectMode = false;
    private ImageView mBtnBack;
    private View mTitleBlock;
    private View mBottomBlock;
    private TextView mTvCount;
    private CompoundButton mBtnSelect;
    private Button mBtnSend;
    /**
     * Set true around toggle changes made from code, so onCheckedChanged ignores them instead of
     * adding or removing images.
     */
    private boolean mPreventCheckChangeListener;

    /**
     * initData overwrites this from the "lmits" extra, whose default is 1.
     */
    protected int mSelectLimits = 3;
    /**
     * True when the limit is 1; selectImage skips its limit check in that case.
     */
    protected boolean isSingle = true;

    /**
     * Selected image uris. They may come from the "selected" extra or from the task's preview
     * source, and onCreate makes the list non-null before any view uses it.
     */
    protected List<Uri> mResultImages;
    /**
     * Copy of the list the pager was built from.
     */
    private ArrayList<Uri> mShowingImages;

    /*预览事件类型*/
    private int event;
    /*该页面需要单独处理图片初始化*/
    private Task<PreviewImage, List<Uri>> mImageTask;
    private String mTaskTag;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //解析初始化数据
        initData();
        // Runs after initData so task values override intent values. If no task is found it calls
        // finish, but onCreate still continues through the view setup below.
        initTask();
        // Both the intent extra and the task source may leave this null, while later code calls
        // size and contains on it.
        if (mResultImages == null) {
            mResultImages = new ArrayList<>();
        }
        initContentView(R.layout.nativephoto_image_preview_fragment, false);

        mBtnBack = (ImageView) findViewById(R.id.preview_back);
        mTvCount = (TextView) findViewById(R.id.preview_count);
        mBtnSelect = (CompoundButton) findViewById(R.id.preview_select);
        mBtnSend = (Button) findViewById(R.id.preview_send_btn);
        mViewPager = (HackyViewPager) findViewById(R.id.preview_pager);
        mTitleBlock = findViewById(R.id.preview_title);
        mBottomBlock = findViewById(R.id.preview_bottom_container);
        // mSelectMode is final here, after both initData and initTask have run.
        mBtnSelect.setVisibility(mSelectMode ? View.VISIBLE : View.GONE);

        checkBasePermission(getString(R.string.np_pic_upload_needperssion_dialog_title), new BaseToolbarActivity.PermissionCallback() {
            @Override
            public void onPermissionGranted() {
                // 事件带有 0x4 标记时需要重新加载全部图片
                if (event != 0 && (event & 4) <= 0) {
                    // An empty list leaves nothing to preview, so the screen closes.
                    if (CollectionUtils.isEmpty(mResultImages)) {
                        finish();
                    } else {
                        showPreview(mResultImages);
                    }
                } else {
                    // Loader id 0 with this activity as callbacks; the rows arrive in
                    // onLoadFinished.
                    getSupportLoaderManager().initLoader(0, null, ImagePreviewActivity.this);
                }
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

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            mTaskTag = getIntent().getStringExtra("TAG");
            mBucketId = intent.getStringExtra("bucket_id");
            mBucketName = intent.getStringExtra("bucket_name");
            mPosition = intent.getIntExtra("pos", 0);
            // Defaults to true when the extra is absent, unlike the field's initial false.
            mSelectMode = intent.getBooleanExtra("select_mode", true);
            mSelectLimits = intent.getIntExtra("lmits", 1);
            isSingle = mSelectLimits == 1;
            mResultImages = intent.getParcelableArrayListExtra("selected");
        }
    }

    private void initTask() {
        //解析图片浏览的初始化状态
        if (!TextUtils.isEmpty(mTaskTag)) {
            //取出初始化数据
            mImageTask = ImagePickerImpl.getInstance().getTask(mTaskTag);
            if(mImageTask != null) {
                PreviewImage preview = mImageTask.getSource();
                // When no task is found, event stays 0, which sends onCreate down the loader path.
                event = preview.getEvent();
                mPosition = preview.getIndex();
                mResultImages = preview.getPreviewSource();
                // For example, event 1 gives false, while events 2, 4 and 6 give true.
                mSelectMode = (event & 2) > 0 || (event & 4) > 0;
            } else {
                //找不到预览任务，直接退出
                finish();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("bucket_id", mBucketId);
        outState.putString("bucket_name", mBucketName);
        outState.putInt("pos", mPosition);
        outState.putBoolean("select_mode", mSelectMode);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        final String[] columns = {MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DATA};
        // Default filter excludes GIFs. When both bucket id and name are set, a bucket clause with
        // a bound argument is put in front of it.
        String selection = "mime_type <> 'image/gif'  AND _data>'/0'";
        String[] selectionArgs = null;
        if (!TextUtils.isEmpty(mBucketId) && !TextUtils.isEmpty(mBucketName)) {
            selection = MediaStore.Images.Media.BUCKET_ID + "=? "
                    + "AND " + selection;
            selectionArgs = new String[]{mBucketId};
        }
        // Sorts by most recently modified, with ties broken by date added and then id, so the page
        // order is stable between loads.
        return new CursorLoader(this, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                columns, selection, selectionArgs,
                MediaStore.Images.Media.DATE_MODIFIED + " DESC" +
                        ", " + MediaStore.Images.Media.DATE_ADDED + " DESC" +
                        ", " + MediaStore.Images.Media._ID + " DESC"
        );
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // Rows whose file is gone from disk are skipped, so the page count can be below the cursor
        // count, and mPosition indexes this filtered list.
        ArrayList<Uri> allImages = new ArrayList<>(data.getCount());

        // Rewinds first, so a cursor delivered a second time is read from its first row again.
        data.moveToPosition(-1);
        while (data.moveToNext()) {
            int dataColumnIndex = data.getColumnIndex(MediaStore.Images.Media.DATA);
            String path = data.getString(dataColumnIndex);

            //检测文件的有效性
            File file = new File(path);
            if (file.exists()) {
                allImages.add(Uri.fromFile(file));
            }
        }

        showPreview(allImages);
    }

    /**
     * 更新完成按钮上显示的文字
     */
    private void setupSendButtonText() {
        // The count is shown unless nothing is selected outside select mode. With 2 selected the
        // text reads "label(2)", and in select mode with none selected it reads "label(0)".
        if (mResultImages.size() == 0 && !mSelectMode ) {
            mBtnSend.setText(R.string.np_review_complete);
        } else {
            mBtnSend.setText(String.format(Locale.getDefault(), "%s(%d)", getString(R.string.np_review_complete), mResultImages.size()));
        }

    }

    /**
     * 显示图片预览
     */
    private void showPreview(List<Uri> allImages) {
        // Returns before any click or page listener is set.
        if (BitmapUtil.isListEmpty(allImages)) {
            return;
        }
        // A copy, so removing a selection (which in task mode can be the same list passed in) does
        // not remove its page.
        mShowingImages = new ArrayList<>(allImages);
        setupSendButtonText();
        mBtnBack.setOnClickListener(this);
        mBtnSend.setOnClickListener(this);

        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setPageTransformer(true, new CardTransformer(0.8f));

        // The adapter is created only on the first call; later calls keep the existing adapter and
        // its list.
        if (mViewPager.getAdapter() == null) {
            mViewPager.setAdapter(new PreviewPagerAdapter(mShowingImages));
        }

        // The page listener is attached after this jump, so onPageSelected does not fire for it;
        // the toggle and counter are synced by hand below.
        mViewPager.setCurrentItem(mPosition, false);
        mViewPager.setOnPageChangeListener(this);
        // Skips the toggle sync when the start position is past the end of the list, which avoids
        // get throwing.
        if (mPosition < allImages.size()) {
            // On the first call the check listener is not attached yet, so this cannot reach
            // selectImage.
            mBtnSelect.setChecked(mResultImages.contains(mShowingImages.get(mPosition)));
        }
        mBtnSelect.setOnCheckedChangeListener(this);
        mTvCount.setText(String.format(Locale.getDefault(), "%d/%d", mPosition + 1, mViewPager.getAdapter().getCount()));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        mPosition = position;
        mPreventCheckChangeListener = true;
        // Looks up the uri through the adapter's own list, which is the one the pages were built
        // from.
        mBtnSelect.setChecked(mResultImages.contains(((PreviewPagerAdapter) mViewPager.getAdapter()).getImageUri(position)));
        mPreventCheckChangeListener = false;
        mTvCount.setText(String.format(Locale.getDefault(), "%d/%d", mPosition + 1, mViewPager.getAdapter().getCount()));
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPhotoTap(View view, float x, float y) {
        // The title bar's visibility decides, and both bars always switch together.
        if (mTitleBlock.getVisibility() == View.VISIBLE) {
            mTitleBlock.setVisibility(View.GONE);
            mBottomBlock.setVisibility(View.GONE);
        } else {
            mTitleBlock.setVisibility(View.VISIBLE);
            mBottomBlock.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onOutsidePhotoTap() {

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (mPreventCheckChangeListener) {
            return;
        }
        if (buttonView.getId() == R.id.preview_select) {
            // If selectImage refuses because the limit is reached, the toggle is flipped back
            // under the guard so the revert does not call selectImage again.
            if (!selectImage(((PreviewPagerAdapter) mViewPager.getAdapter()).getImageUri(mViewPager.getCurrentItem()), isChecked)) {
                mPreventCheckChangeListener = true;
                mBtnSelect.setChecked(!isChecked);
                mPreventCheckChangeListener = false;
            }
            setupSendButtonText();
        }
    }

    /**
     * 添加或移除选中的图片，超出数量上限时提示并返回 false
     */
    protected boolean selectImage(Uri uri, boolean isAdd) {
        // Match uses Uri equality. Adding an image already selected, or removing one that is not,
        // changes nothing and returns true.
        int i = mResultImages.indexOf(uri);
        if (i >= 0) {
            if (!isAdd) {
                mResultImages.remove(i);
            }
        } else {
            if (isAdd) {
                // For example, with a limit of 3 and 3 images selected, adding a fourth shows the
                // dialog and returns false. When isSingle is true this check is skipped.
                if(mResultImages.size() >= mSelectLimits && !isSingle) {
                    //限制最大添加的图片张数
                    new AlertDialog.Builder(this)
                            .setMessage(getString(R.string.np_review_image_take_photo_toast, ""+ mSelectLimits))
                            .setPositiveButton(R.string.np_review_image_pick_count_prompt_ok, null)
                            .show();
                    return false;
                }
                mResultImages.add(uri);
            }
        }
        return true;
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    /**
     * Called when a view has been clicked.
     *
     * @param v View
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // With a task, back cancels it and send hands it the selection. Without one, both buttons
        // return RESULT_OK with the selection to the caller.
        if(mImageTask != null) {
            if (id == R.id.preview_back) {
                mImageTask.cancel();
                finish();
            } else if (id == R.id.preview_send_btn) {
                mImageTask.setResult(mResultImages);
                finish();
            }
        } else {
            if(id == R.id.preview_back || id == R.id.preview_send_btn) {
                finishWithResult(Activity.RESULT_OK);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back behaves like the back button in onClick: it cancels the task, or returns the
        // selection as OK when there is no task.
        if(mImageTask != null) {
            mImageTask.cancel();
            finish();
        } else {
            finishWithResult(Activity.RESULT_OK);
        }
    }

    protected void finishWithResult(int resultCode) {
        if (resultCode == Activity.RESULT_OK) {
            Intent intent = new Intent();

            //返回给调用方的结果
            ArrayList<Uri> selectedImages = new ArrayList<>(mResultImages);
            intent.putExtra("results", selectedImages);
            setResult(resultCode, intent);
        } else {
            //取消拾图之后，直接返回
            setResult(resultCode);
        }
        finish();
    }

    private class PreviewPagerAdapter extends PagerAdapter {
        /**
         * Holds the list given by showPreview; page positions index into it.
         */
        private final ArrayList<Uri> images;

        public PreviewPagerAdapter(ArrayList<Uri> images) {
            this.images = images;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return createPage(container, position);
        }

        public View createPage(ViewGroup container, int position) {
            // Each page gets a new zoomable view that reports taps back to the activity, so
            // onPhotoTap can toggle the bars.
            final PhotoView photoView = new PhotoView(container.getContext());
            photoView.setOnPhotoTapListener(ImagePreviewActivity.this);
            try {
                // If decoding returns null, the uri string goes to ImageLoader with a placeholder.
                // If decoding throws, the placeholder is shown directly.
                Bitmap src = BitmapUtil.decodeBitmap(container.getContext(), images.get(position));
                if (src != null) {
                    float scaleFactor = BitmapUtil.getScaleFactor(container, src);
                    // Only large factors raise the zoom range. For example, a factor of 6 sets max
                    // zoom to 6 and mid zoom to 3.
                    if (scaleFactor > 3) {
                        photoView.setMaxScale(scaleFactor);
                        photoView.setMidScale(scaleFactor / 2);
                    }

                    photoView.setImageBitmap(src);
                } else {
                    ImageLoader.from(container.getContext().getApplicationContext(), photoView)
                            .loadUrlWithPlaceholder(images.get(position).toString(), R.drawable.nativephoto_album_pic_place_holder);
                }

            } catch (Exception e) {
                photoView.setImageResource(R.drawable.nativephoto_album_pic_place_holder);
            }
            // The view is added to the container and also returned as the page key, which
            // isViewFromObject compares by identity and destroyItem removes.
            container.addView(photoView, ViewPager.LayoutParams.MATCH_PARENT, ViewPager.LayoutParams.MATCH_PARENT);

            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup collection, int position, Object o) {
            collection.removeView((View) o);
        }

        @Override
        public int getCount() {
            return images == null ? 0 : images.size();
        }

        public Uri getImageUri(int position) {
            // A position outside the list throws from get.
            return images == null ? null : images.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }
    }

}
