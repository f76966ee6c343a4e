/*
 * Shows the device's non-GIF images from MediaStore in a grid with a camera tile in front, lets
 * the user pick one or several, and hands the choice to a task that ImagePickerImpl looks up by
 * the intent's "TAG" extra. onCreate reads the task and its limits, seeds the selection from the
 * task's source, builds the views, and asks for storage permission. Only after permission is
 * granted does loader 0 start and feed cursors into ImageGridAdapter. mResultImages is the shared
 * selection: grid binding, the bottom buttons, preview, photo capture and setResult all read or
 * replace it. The album fragment changes the bucket and restarts the loader.
 */
package com.meituan.sankuai.imagepicker.views;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.CursorAdapter;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.meituan.sankuai.cep.component.nativephotokit.R;
import com.meituan.sankuai.cep.component.nativephotokit.utils.BitmapUtil;
import com.meituan.sankuai.cep.component.nativephotokit.utils.SizeConverter;
import com.meituan.sankuai.cep.component.nativephotokit.widgets.BizAlbumSelectFragment;
import com.meituan.sankuai.cep.component.nativephotokit.widgets.ImageGridItem;
import com.meituan.sankuai.cep.component.nativephotokit.widgets.NormalDialog;
import com.meituan.sankuai.erpboss.mvpbase.BaseToolbarActivity;
import com.meituan.sankuai.erpboss.mvpbase.PermissionCheckActivity;
import com.meituan.sankuai.imagepicker.model.ImageItem;
import com.meituan.sankuai.imagepicker.model.ImageParams;
import com.meituan.sankuai.imagepicker.model.SelectImageResult;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import rx.Subscriber;

import unnamed.CollectionUtils;
import unnamed.ImagePickerImpl;
import unnamed.Task;

/**
 * Acts as its own loader callback for the image cursor, as the click handler for the two
 * bottom-bar buttons, and as the listener for the album fragment's selection and permission
 * events.
 */
public class ImagePickActivity extends PermissionCheckActivity
        implements LoaderManager.LoaderCallbacks<Cursor>,
        View.OnClickListener,
        BizAlbumSelectFragment.ItemSelectedListener,
        BizAlbumSelectFragment.PermissionListener {
    private final String TAG = "ImagePickActivity";
    /**
     * Passed to checkBasePermission; only read access to external storage is requested.
     */
    final String[] STORAGE_PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE};
    private GridView mImageGridView;
    private ViewGroup mContainer;
    private View mBottomOperationBar;
    private TextView mBtnPreview;
    private TextView mBtnComplete;
    private Button mRightBtn;

    /**
     * Both defaults are replaced in initTask from the task's max count, so isSingle ends up true
     * exactly when that count is 1.
     */
    protected boolean isSingle = true;
    protected int mSelectLimitCount = 1;

    // 图片限制大小，从参数中指定
    protected long mLimitSize;

    /**
     * Selected file uris in the order they were picked. It is seeded in initData and replaced
     * wholesale by preview results, clipping, single taps and photo capture.
     */
    protected ArrayList<Uri> mResultImages;
    /**
     * The id and name of the chosen bucket. The query is narrowed only when both are non-empty, so
     * leaving either empty shows every image.
     */
    private String mCurAlbumId;
    private String mCurAlbumName;
    private ImageParams mSelectImageParams;
    private AlertDialog mLimitTipsDialog;
    /**
     * Receives either a SelectImageResult or a cancel. Every exit path (back, complete, single
     * tap) goes through it.
     */
    private Task<List<ImageItem>, SelectImageResult> mImageTask;
    private String mTaskTag;
    private ImageGridAdapter mAdapter;
    /**
     * Hidden once the loader delivers or resets, whether or not any rows came back.
     */
    private LinearLayout mProgressCotainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initTask must run first because initData needs the task and initView needs isSingle. If
        // initTask finishes the activity, onCreate still continues, and initData skips seeding
        // because the task is null.
        initContentView(R.layout.nativephoto_image_pick_main, true);
        initTask();
        initData();
        initView();

        // The empty view is attached only on a fresh start, not when the activity is recreated
        // from saved state.
        if (savedInstanceState == null) {
            View emptyView = getLayoutInflater().inflate(R.layout.nativephoto_image_pick_empty, mContainer, false);
            mImageGridView.setEmptyView(emptyView);
        }

        refreshPreviewButton();
        refreshCompleteButton();

        // The image query is deliberately not started here; it starts only from the
        // permission-granted callback.
        checkPermissionIfNeed();
    }

    /**
     * On grant, initLoader(0) reuses an existing loader if there is one, so calling this again
     * does not repeat the query. A plain denial shows a toast and closes the screen. A permanent
     * denial shows a dialog whose second button opens settings and whose first button closes the
     * screen. onActivityResult calls this method again for request code 101.
     */
    private void checkPermissionIfNeed() {
        checkBasePermission(getString(R.string.np_pic_upload_needperssion_dialog_title),
                new BaseToolbarActivity.PermissionCallback() {
                    @Override
                    public void onPermissionGranted() {
                        getSupportLoaderManager().initLoader(0, null, ImagePickActivity.this);
                    }

                    @Override
                    public void onPermissionDenied() {
                        Toast.makeText(ImagePickActivity.this, R.string.np_failed_to_open_storage,
                                Toast.LENGTH_LONG).show();
                        finish();
                    }

                    @Override
                    public void onPermissionPermanentlyDenied() {
                        NormalDialog.create(ImagePickActivity.this)
                                .setContentText(getString(R.string.np_failed_to_open_storage))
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
                                        finish();
                                    }
                                })
                                .setCancelable2(true)
                                .show();
                    }
                }, STORAGE_PERMISSIONS);
    }

    /**
     * Copies the uri of every item in the task's source into the selection, so images chosen
     * earlier start out checked. For example, a source of two items gives two uris and a complete
     * button labelled "(2)". An existing selection is never overwritten.
     */
    private void initData() {
        if (mImageTask != null) {
            ArrayList<Uri> temp = new ArrayList<Uri>(0);
            List<ImageItem> source = mImageTask.getSource();
            if (!CollectionUtils.isEmpty(source)) {
                for (ImageItem item : source) {
                    temp.add(item.getUri());
                }
            }
            if (mResultImages == null) {
                mResultImages = new ArrayList<>(temp);
            }
        }
    }

    /**
     * Reads the "TAG" extra and fetches the matching task. If there is none, the activity finishes
     * and the fields keep their defaults. For example, a max count of 9 gives mSelectLimitCount 9
     * and isSingle false.
     */
    private void initTask() {
        mTaskTag = getIntent().getStringExtra("TAG");
        mImageTask = ImagePickerImpl.getInstance().getTask(mTaskTag);

        if (mImageTask == null) {
            finish();
            return;
        }

        mSelectImageParams = mImageTask.getParams();
        mSelectLimitCount = mSelectImageParams.getMaxNum();
        isSingle = mSelectImageParams.getMaxNum() == 1;
        mLimitSize = mSelectImageParams.getLimitSize();
    }

    private void initToolbar() {
        View view = LayoutInflater.from(this).inflate(R.layout.nativephoto_pick_toolbar, null);
        ImageView back = (ImageView) view.findViewById(R.id.np_back);
        TextView title = (TextView) view.findViewById(R.id.np_title);

        title.setTextColor(ContextCompat.getColor(this,
                com.meituan.sankuai.erpboss.mvpbase.R.color.toolbar_title_color));

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mRightBtn = (Button) view.findViewById(R.id.all_pic_btn);
        // Toggles the album picker in R.id.album: it removes the fragment if one is there,
        // otherwise it adds one preselected to the current album. commitAllowingStateLoss lets the
        // toggle work even after state has been saved.
        mRightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment f = getSupportFragmentManager().findFragmentById(R.id.album);
                if (f instanceof BizAlbumSelectFragment) {
                    getSupportFragmentManager().beginTransaction().remove(f).commitAllowingStateLoss();
                } else {
                    getSupportFragmentManager().
                            beginTransaction().
                            add(R.id.album, BizAlbumSelectFragment.newInstance(mCurAlbumId)).
                            commitAllowingStateLoss();
                }
            }
        });

        mRightBtn.setTextColor(ContextCompat.getColor(this,
                com.meituan.sankuai.erpboss.mvpbase.R.color.toolbar_title_color));

        view.setBackgroundColor(ContextCompat.getColor(this,
                com.meituan.sankuai.erpboss.mvpbase.R.color.toolbar_background));

        setToolbarView(view);

        setToolbarBackgroundNew(com.meituan.sankuai.erpboss.mvpbase.R.color.toolbar_background);
    }

    private void initView() {
        initToolbar();
        mImageGridView = (GridView) findViewById(R.id.gridview);
        mContainer = (ViewGroup) findViewById(R.id.pick_main_container);
        mBottomOperationBar = findViewById(R.id.photo_bottom_bar);
        // In single mode the bar is hidden, because tapping an image delivers it at once.
        mBottomOperationBar.setVisibility(isSingle ? View.GONE : View.VISIBLE);
        mBtnPreview = (TextView) findViewById(R.id.btn_preview);
        mBtnComplete = (TextView) findViewById(R.id.btn_complete);
        mProgressCotainer = (LinearLayout) findViewById(R.id.progress_container);

        mBtnPreview.setOnClickListener(this);
        mBtnComplete.setOnClickListener(this);
    }

    /**
     * Queries external images for id, file path and MIME type. The filter drops GIFs and any path
     * without a dot. The album id is passed as a bound selection argument, not concatenated. Rows
     * are sorted newest-modified first, then newest-added, then by id so the order is stable.
     */
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {

        final String[] IMAGE_PROJECTION = { //查询图片需要的数据列
                MediaStore.Images.Media._ID, //图片id
                MediaStore.Images.Media.DATA,   //图片的真实路径
                MediaStore.Images.Media.MIME_TYPE,   //数据的MIME类型
        };

        final String IMAGE_FORMAT_FILTER = "mime_type <> 'image/gif'  AND _data like '%.%' ";

        String[] params = null;
        String where = IMAGE_FORMAT_FILTER;
        if (!TextUtils.isEmpty(mCurAlbumId) && !TextUtils.isEmpty(mCurAlbumName)) {
            where = MediaStore.Images.Media.BUCKET_ID + "=?" + " AND " + IMAGE_FORMAT_FILTER;
            params = new String[]{mCurAlbumId};
        }

        return new CursorLoader(this, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                IMAGE_PROJECTION,
                where, params,
                MediaStore.Images.Media.DATE_MODIFIED + " DESC, " +
                        MediaStore.Images.Media.DATE_ADDED + " DESC, " +
                        MediaStore.Images.Media._ID + " DESC");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // The first cursor creates the adapter; later ones are swapped in. swapCursor does not
        // close the old cursor, which the loader owns and closes itself.
        if (mAdapter == null) {
            mAdapter = new ImageGridAdapter(this, data);
            mImageGridView.setAdapter(mAdapter);
        } else {
            mAdapter.swapCursor(data);
        }

        mProgressCotainer.setVisibility(View.GONE);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Drops the adapter's reference so it never reads a cursor the loader is about to close.
        if (mAdapter != null) {
            mAdapter.swapCursor(null);
        }
        mProgressCotainer.setVisibility(View.GONE);
    }

    private void refreshCompleteButton() {
        // With 3 selected the text is "(3) " followed by the label. With none, the format still
        // puts a leading space before the label. The button is enabled only when something is
        // selected.
        String numberText = CollectionUtils.isEmpty(mResultImages) ? "" : "(" + mResultImages.size() + ")";

        mBtnComplete.setText(String.format(
                Locale.getDefault(),
                "%s %s", numberText, getString(R.string.np_image_complete)));
        mBtnComplete.setEnabled(!BitmapUtil.isListEmpty(mResultImages));
        mBtnComplete.setTextColor(!BitmapUtil.isListEmpty(mResultImages) ?
                0xFF333333 : getResources().getColor(R.color.np_black3));
    }

    private void refreshPreviewButton() {
        mBtnPreview.setEnabled(!BitmapUtil.isListEmpty(mResultImages));
        mBtnPreview.setTextColor(!BitmapUtil.isListEmpty(mResultImages) ?
                0xFF333333 : getResources().getColor(R.color.np_black3));
    }

    /**
     * Records the chosen album and shows its name on the toolbar button. restartLoader throws away
     * the old query so onCreateLoader builds a new one with the bucket filter.
     */
    @Override
    public void onItemSelected(String albumId, String albumName) {
        mCurAlbumId = albumId;
        mCurAlbumName = albumName;
        mRightBtn.setText(mCurAlbumName);

        getSupportLoaderManager().restartLoader(0, null, this);
    }

    /**
     * Closes the album picker if it is showing, so the grid is visible again.
     */
    @Override
    public void onNoPermission() {
        Fragment f = getSupportFragmentManager().findFragmentById(R.id.album);
        if (f instanceof BizAlbumSelectFragment) {
            getSupportFragmentManager().beginTransaction().remove(f).commitAllowingStateLoss();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_preview) {
            startPreviewActivity(0);
        } else if (v.getId() == R.id.btn_complete) {
            setResult();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1001 comes from startPreviewActivity. Its "results" list replaces the selection,
        // and the grid is rebound.
        if (resultCode == Activity.RESULT_OK && requestCode == 1001 && data != null) {
            mResultImages = data.getParcelableArrayListExtra("results");
            refreshView();
        }

        // A clip result with code 2000 becomes the only selected image and is delivered at once
        // through setResult.
        if (requestCode == 1000 &&
                resultCode == 2000 && data != null) {

            Uri result = data.getParcelableExtra("clip_result_uri");
            if (result != null) {
                ArrayList<Uri> clipped = new ArrayList<Uri>();
                clipped.add(result);
                mResultImages = clipped;
                setResult();
            }
        }

        // 重新检查存储权限
        if (requestCode == 101) {
            checkPermissionIfNeed();
        }
    }

    /**
     * notifyDataSetInvalidated forces every visible cell to rebind, so checkmarks match a
     * selection list that was replaced rather than edited.
     */
    private void refreshView() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetInvalidated();
        }
        refreshCompleteButton();
        refreshPreviewButton();
    }

    /**
     * Returns false only when a new uri is added in multi mode while the list is already at the
     * limit. For example, with a limit of 3 and 3 selected, checking a fourth shows the tip and
     * returns false. Unchecking an unselected uri or checking a selected one changes nothing and
     * returns true. No limit is checked here in single mode.
     */
    protected boolean selectImage(Uri uri, boolean select) {
        int pos = mResultImages.indexOf(uri);
        boolean ret = true;

        if (pos >= 0) {
            if (!select) {
                mResultImages.remove(pos);
            }
        } else {
            if (select) {
                if (mResultImages.size() >= mSelectLimitCount && !isSingle) {
                    showLimitTips();
                    ret = false;
                } else {
                    mResultImages.add(uri);
                }
            }
        }

        return ret;
    }

    /**
     * An empty selection cancels the task instead of delivering a result. Each uri is
     * checked against the size limit, and if one is too large the screen stays open. Nothing
     * happens when no task exists.
     */
    protected void setResult() {
        if (mImageTask != null) {
            if (CollectionUtils.isEmpty(mResultImages)) {
                mImageTask.cancel();
            } else {
                // Stops at the first oversized uri, so at most one size dialog appears.
                for (Uri uri : mResultImages) {
                    if (isOverLimitSize(uri)) {
                        return;
                    }
                }

                SelectImageResult result = new SelectImageResult();
                result.addItems(mResultImages);
                result.setParams(mSelectImageParams);
                mImageTask.setResult(result);
            }
            finish();
        }
    }

    /**
     * Treats uri.getPath() as a file path, which matches the file uris bindView builds.
     * File.length is 0 for a missing file, so such a file never counts as too large. For example,
     * a limit of 2000000 and a file of 2500000 bytes returns true and shows the dialog.
     */
    private boolean isOverLimitSize(Uri uri) {
        boolean ret = false;

        // 限制大小应该大于0，等于0即不设限制
        if (mLimitSize > 0L) {
            String path = uri.getPath();
            long length = new File(path).length();
            if (mLimitSize < length) {
                ret = true;
                showOverLimitDialog(mLimitSize);
            }
        }

        return ret;
    }

    private void showOverLimitDialog(long limitSize) {
        // The byte limit is turned into display text by SizeConverter.BTrim and put into the
        // notice string.
        String size = SizeConverter.BTrim.convert((float) limitSize);
        NormalDialog.create(this)
                .setContentText(getString(R.string.image_over_limit_notice, size))
                .setButton2Text(R.string.ensure)
                .show();
    }

    /**
     * Sends the current selection, the limit, the album and the starting index to the preview
     * screen, whose answer arrives as request 1001. The preview button passes 0, and grid taps
     * pass the cursor index, which is the adapter position minus 1.
     */
    private void startPreviewActivity(int pos) {
        Intent i = new Intent(this, ImagePreviewActivity.class);
        i.putExtra("select_mode", true);
        i.putExtra("selected", mResultImages);
        i.putExtra("lmits", mSelectLimitCount);
        i.putExtra("bucket_id", mCurAlbumId);
        i.putExtra("bucket_name", mCurAlbumName);
        i.putExtra("pos", pos);

        startActivityForResult(i, 1001);
    }

    protected void takePhoto() {
        // In multi mode a full selection blocks capture. The comparison is exact equality, so it
        // relies on selectImage never letting the list grow past the limit.
        if (!isSingle && mSelectLimitCount == mResultImages.size()) {
            showLimitTips();
            return;
        }

        // A derived tag keeps the child task separate from this screen's own task.
        String tag = mTaskTag + "_takePhoto";

        // Type 102 goes through the Rx1 API's selectImagesFromUris, and type 103 through the Rx2
        // API's takePhoto. Other types start nothing, and the lookup below decides whether a child
        // task runs.
        int taskType = mImageTask.getTaskType();
        if (taskType == 102) {
            ImagePickerImpl.getInstance().getRx1Api().selectImagesFromUris(tag, mResultImages, mSelectImageParams);
        } else if (taskType == 103) {
            ImagePickerImpl.getInstance().getRx2Api().takePhoto(tag, mResultImages, mSelectImageParams);
        }

        // The child task is attached to the parent before it runs, so its result is reported
        // through the subscriber below.
        Task task = ImagePickerImpl.getInstance().getTask(tag);
        if (task != null) {
            mImageTask.setChild(task);
            mImageTask.childExecute(new Subscriber<SelectImageResult>() {
                SelectImageResult selectResult;
                // Stays true until onNext receives a non-null result, so completing without a
                // result is treated as a cancel and ignored.
                boolean isCancel = true;

                @Override
                public void onCompleted() {
                    Log.i(TAG, "takePhoto().onCompleted -> " + selectResult + ",\\n isCancel : " + isCancel + ", isSingle : " + isSingle);
                    if (isCancel) return;
                    // In single mode the screen simply closes. In multi mode the child's image
                    // list replaces the whole selection, if it is non-empty, and the grid is
                    // rebound.
                    if (isSingle) {
                        finish();
                    } else {
                        if (selectResult != null && !CollectionUtils.isEmpty(selectResult.getSelectImageList())) {
                            mResultImages.clear();
                            for (ImageItem item : selectResult.getSelectImageList()) {
                                mResultImages.add(item.getUri());
                            }
                        }
                        refreshView();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // Errors are only logged; the selection and the screen stay as they are.
                    Log.i(TAG, "takePhoto().onError", e);
                }

                @Override
                public void onNext(SelectImageResult result) {
                    Log.i(TAG, "takePhoto().onNext -> " + result);

                    if (result != null) {
                        selectResult = result;
                        isCancel = false;
                    }
                }
            });
        }
    }

    /**
     * Built once, with the limit count fixed in its message, and reused afterwards. A later change
     * to the limit would not show up in it.
     */
    private void showLimitTips() {
        if (mLimitTipsDialog == null) {
            mLimitTipsDialog = new AlertDialog.Builder(this)
                    .setMessage(getString(R.string.np_review_image_take_photo_toast, "" + mSelectLimitCount))
                    .setPositiveButton(R.string.np_review_image_pick_count_prompt_ok, null)
                    .create();
        }

        mLimitTipsDialog.show();
    }

    /**
     * Cancels the task so the caller is told nothing was chosen. The toolbar back arrow also ends
     * up here.
     */
    @Override
    public void onBackPressed() {
        if (mImageTask != null) {
            mImageTask.cancel();
        }
        super.onBackPressed();
    }

    /**
     * Adds one extra cell at position 0 for the camera tile, so cursor row n appears at adapter
     * position n+1.
     */
    public class ImageGridAdapter extends CursorAdapter {
        public ImageGridAdapter(Context context, Cursor c) {
            super(context, c, false);
        }

        @Override
        public int getCount() {
            return super.getCount() + 1;
        }

        @SuppressLint("RestrictedApi")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (position > 0) {
                // Moves the cursor to the row matching this position. A failed move means the
                // count and the cursor disagree, so it throws instead of binding stale data.
                boolean canMove = mCursor.moveToPosition(position - 1);
                if (!canMove) {
                    throw new IllegalStateException("couldn't move cursor to position " + position);
                }
                View v;
                if (convertView == null) {
                    v = newView(mContext, mCursor, parent);
                } else {
                    v = convertView;
                }

                bindView(v, mContext, mCursor);
                return v;
            }

            // as position 0
            View layout;
            // The camera tile uses the same ImageGridItem view type. A null cursor tells bindView
            // to draw it as the tile.
            if (convertView == null) {
                layout = newView(mContext, mCursor, parent);
            } else {
                layout = convertView;
            }

            bindView(layout, mContext, null);
            return layout;
        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent) {
            // The listener is built per view and captures that view, so a rejected check is undone
            // on the right cell.
            final ImageGridItem item = new ImageGridItem(context, isSingle);
            item.setListener(new ImageGridItem.OnItemActionListener() {
                @Override
                public void onItemCheckedChanged(CompoundButton view, int position, long id, Uri uri, boolean isChecked) {
                    boolean ret = selectImage(uri, isChecked);
                    if (!ret) {
                        // The revert is done with the listener suppressed, so setChecked does not
                        // feed back into selectImage.
                        item.setPreventSelectListener(true);
                        view.setChecked(!isChecked);
                        item.setPreventSelectListener(false);
                    }
                    refreshPreviewButton();
                    refreshCompleteButton();
                }

                @Override
                public void onItemClick(View view, int position, long id, Uri uri) {
                    // Position 0 is the camera tile. In single mode a null uri means bindView
                    // found no file at that path, so the user is told and nothing is delivered.
                    // Otherwise the tapped image becomes the whole selection and is delivered.
                    if (position > 0) {
                        if (isSingle) {
                            if (uri == null) {
                                Toast.makeText(view.getContext(), "您选择的图片已损坏，请重新选择", Toast.LENGTH_LONG).show();
                                return;
                            }
                            ArrayList<Uri> result = new ArrayList<Uri>();
                            result.add(uri);
                            mResultImages = result;
                            setResult();
                        } else {
                            startPreviewActivity(position - 1);
                        }
                    } else {
                        takePhoto();
                    }
                }
            });
            return item;
        }

        @Override
        public void bindView(View view, Context context, Cursor cursor) {
            if (cursor != null) {
                long id = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media._ID));
                String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));

                File oldFile = new File(path);
                if (oldFile.exists()) {
                    Uri contentUri = Uri.fromFile(oldFile);
                    ((ImageGridItem) view).setData(cursor.getPosition() + 1, id, contentUri, mResultImages.contains(contentUri));
                } else {
                    ((ImageGridItem) view).setData(cursor.getPosition() + 1, 0, null, false);
                }
            } else {
                ((ImageGridItem) view).setData(0, 0, null, false);
            }
        }
    }
}
