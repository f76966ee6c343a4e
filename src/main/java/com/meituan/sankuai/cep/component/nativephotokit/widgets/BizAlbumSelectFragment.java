/*
 * Lists the device's image albums (MediaStore buckets, GIFs excluded) in a dialog. Each row shows
 * a cover, the album name and an image count, and the row for the current bucket is marked.
 * onAttach resolves a required ItemSelectedListener and an optional PermissionListener from the
 * parent fragment, the target fragment or the activity. onActivityCreated checks read-storage
 * permission before starting loader -1. onCreateLoader builds a grouped query, and onLoadFinished
 * passes the cursor to AlbumAdapter. Tapping a row reports that row's bucket id and name, then
 * closes the dialog.
 */
package com.meituan.sankuai.cep.component.nativephotokit.widgets;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.CursorAdapter;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.meituan.sankuai.cep.component.nativephotokit.R;
import com.sankuai.erp.boss.BossLogger;

import java.io.File;
import java.util.Locale;

import unnamed.ImageLoader;

public class BizAlbumSelectFragment extends BaseDialogFragment implements LoaderManager.LoaderCallbacks<Cursor>,
        AdapterView.OnItemClickListener{
    private ListView filterList;
    private String currentBucket;
    /**
     * The only use of this map here is in onLoaderReset, which removes entries for loader ids
     * other than -1.
     */
    private SparseArray<AlbumViewHolder> viewHolders = new SparseArray<>();
    private ItemSelectedListener itemSelectedListener;
    private PermissionListener permissionListener;

    public static BizAlbumSelectFragment newInstance(String currentBucket){
        BizAlbumSelectFragment fragment = new BizAlbumSelectFragment();
        // A null or empty bucket leaves the arguments unset. currentBucket then stays null and no
        // row shows the selected mark.
        if(!TextUtils.isEmpty(currentBucket)) {
            Bundle args = new Bundle();
            args.putString("current_bucket", currentBucket);
            fragment.setArguments(args);
        }
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if(getParentFragment() instanceof ItemSelectedListener) {
            itemSelectedListener = (ItemSelectedListener) getParentFragment();
        }
        else if(getTargetFragment() instanceof ItemSelectedListener) {
            itemSelectedListener = (ItemSelectedListener) getTargetFragment();
        }
        else if(activity instanceof ItemSelectedListener) {
            itemSelectedListener = (ItemSelectedListener) activity;
        }
        else {
            // ItemSelectedListener is mandatory and attaching fails without it. PermissionListener
            // below is optional and may stay null.
            throw new IllegalStateException("Activity, parent fragment or target fragment must implement ItemSelectedListener.");
        }

        if(getParentFragment() instanceof PermissionListener) {
            permissionListener = (PermissionListener) getParentFragment();
        }
        else if(getTargetFragment() instanceof PermissionListener) {
            permissionListener = (PermissionListener) getTargetFragment();
        }
        else if(activity instanceof PermissionListener) {
            permissionListener = (PermissionListener) activity;
        }

        if(getArguments() != null){
            currentBucket = getArguments().getString("current_bucket");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Only the selection listener is cleared here. onItemClick checks it for null, so a tap
        // after detach just closes the dialog.
        itemSelectedListener = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.nativephoto_image_album_fragment, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without permission no loader is started and the list stays empty. Asking the user for
        // permission is left to the PermissionListener.
        if(ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            if(permissionListener != null) {
                permissionListener.onNoPermission();
            }
            return;
        }
        // -1 is the only loader id that onCreateLoader serves.
        getLoaderManager().initLoader(-1, null, this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        filterList = (ListView) view.findViewById(R.id.filter_list);
        filterList.setOnItemClickListener(this);
        filterList.setSmoothScrollbarEnabled(true);
        // The list height is 60% of the screen height in pixels, so 1920px gives 1152. It falls
        // back to WRAP_CONTENT if the reported height is 0.
        filterList.setLayoutParams(
                new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        getResources().getDisplayMetrics().heightPixels > 0 ? (int)(0.6 * getResources().getDisplayMetrics().heightPixels) : LinearLayout.LayoutParams.WRAP_CONTENT));
        // Tapping the block_filter area dismisses the picker the same way as choosing an album.
        view.findViewById(R.id.block_filter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        if(id == -1) {
            // The "distinct" query parameter is appended to the images content URI.
            Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI.buildUpon()
                    .appendQueryParameter("distinct", "true").build();

            // COUNT(bucket_id) is aliased to _count. The HAVING clause and bindView both read it
            // by that name.
            String[] projections = {MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.DATA,
                    MediaStore.Images.Media.BUCKET_DISPLAY_NAME, " COUNT(" + MediaStore.Images.Media.BUCKET_ID + ") AS _count"};
            // The selection relies on the provider wrapping it in parentheses. The ") GROUP BY ...
            // HAVING (" part closes the WHERE early and opens a HAVING that the provider's closing
            // parenthesis ends. The query yields one row per bucket with its image count. The _id
            // and _data columns come from one image of that bucket, and that image serves as the
            // cover.
            StringBuilder where = new StringBuilder(MediaStore.Images.Media.DATA)
                    .append(" >'/0' ");
            where.append(" AND ").append(MediaStore.Images.Media.MIME_TYPE).append(" <> 'image/gif' ");
            where.append(") GROUP BY " + MediaStore.Images.Media.BUCKET_ID).append(" HAVING (_count > "+ 0).append(" ");
            return new CursorLoader(getActivity(), uri, projections, where.toString(), null, null);
        }
        else {
            // Other ids produce no loader.
            return null;
        }
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        showAlbums(loader, data);
    }

    public void showAlbums(Loader<Cursor> loader, Cursor data){
        // The ListView and its adapter are left untouched when either argument is null.
        if(loader == null || data == null)
            return;

        if(loader.getId() == -1) {
            try {
                // The first result creates the adapter. Later results replace its cursor with
                // swapCursor, which keeps scroll position and row views.
                if (getAdapter() == null) {
                    // adapter is not created yet
                    filterList.setAdapter(new AlbumAdapter(getActivity(), data));
                } else {
                    ((AlbumAdapter) getAdapter()).swapCursor(data);
                }
            } catch (Exception e) {
                // Every exception ends the method here. An IllegalArgumentException returns at
                // once, and any other falls through to the method's end.
                if(e instanceof IllegalArgumentException) {
                    return;
                }
            }
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // When loader -1 resets, the adapter's cursor is cleared so no rows point at a released
        // cursor.
        int id = loader.getId();
        if(id == -1){
            if(getAdapter() != null) {
                ((CursorAdapter)getAdapter()).swapCursor(null);
            }
        }
        else {
            viewHolders.remove(id);
        }
    }

    protected ListAdapter getAdapter() {
        return filterList.getAdapter();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if(itemSelectedListener != null) {
            // The tag is the holder created in newView. Its bucketId was last set in bindView for
            // this row.
            AlbumViewHolder albumViewHolder = (AlbumViewHolder) view.getTag();
            itemSelectedListener.onItemSelected(albumViewHolder.bucketId, albumViewHolder.nameView.getText().toString());
        }
        // This runs whether or not a listener is attached.
        close();
    }

    /**
     * Cached child views of a row, plus the bucket id bound to that row, so clicks can read it
     * back.
     */
    private static final class AlbumViewHolder {
        String bucketId;
        ImageView coverView;
        TextView nameView;
        TextView countView;
    }

    private class AlbumAdapter extends CursorAdapter {

        public AlbumAdapter(Context context, Cursor cursor) {
            // autoRequery is false, so only the loader delivers new cursors.
            super(context, cursor, false);
        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent) {
            View view = LayoutInflater.from(context).inflate(R.layout.nativephoto_listitem_image_album, null);
            AlbumViewHolder albumViewHolder = new AlbumViewHolder();
            albumViewHolder.coverView = (ImageView) view.findViewById(R.id.bucket_cover);
            albumViewHolder.nameView = (TextView) view.findViewById(R.id.bucket_name);
            albumViewHolder.countView = (TextView) view.findViewById(R.id.image_count);
            view.setTag(albumViewHolder);
            return view;
        }

        @Override
        public void bindView(View view, Context context, Cursor cursor) {
            // Any Throwable while binding is reported through BossLogger.reportFatal. The row may
            // then show stale or partial data.
            try {
                AlbumViewHolder albumViewHolder = (AlbumViewHolder) view.getTag();
                albumViewHolder.bucketId = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID));
                albumViewHolder.nameView.setText(
                        cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME)));
                String coverPath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                // The cover path is turned into a file URI and shown with a placeholder while it
                // loads.
                ImageLoader.from(getActivity(), albumViewHolder.coverView)
                        .loadUrlWithPlaceholder(Uri.fromFile(new File(coverPath)).toString(), R.drawable.nativephoto_album_pic_place_holder);
                String count = cursor.getString(cursor.getColumnIndex("_count"));
                // The count is shown in parentheses, so a count of 42 reads "(42)".
                albumViewHolder.countView.setText(String.format(Locale.getDefault(), "(%s)", count));
                // The mark shows only when the bucket id equals currentBucket. A null
                // currentBucket never matches.
                view.findViewById(R.id.image_selected).setVisibility(
                        albumViewHolder.bucketId.equals(currentBucket) ? View.VISIBLE : View.GONE);
            }catch (Throwable e){
                BossLogger.reportFatal(e);
            }
        }

    }

    public interface ItemSelectedListener{
        void onItemSelected(String bucketId, String bucketTitle);
    }

    public interface PermissionListener{
        void onNoPermission();
    }
}
