/*
 * Grid adapter for picked photo URIs that pads the real photos with placeholder cells, capped at
 * maxCount. getUri decides what each cell holds: a camera cell, an add cell or a photo.
 * createItemView inflates a fresh cell of itemSize for it. Only photo cells show the delete
 * button, whose tag carries the photo's URI so the shared click listener can tell which photo it
 * belongs to.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.meituan.sankuai.cep.component.nativephotokit.R;
import com.meituan.sankuai.cep.component.nativephotokit.utils.BitmapUtil;
import com.meituan.sankuai.cep.component.nativephotokit.widgets.CircularProgressBar;

import java.util.ArrayList;
import java.util.List;

public class PhotoGridAdapter extends ItemListAdapter {
    /**
     * Marker URIs for placeholder cells; they are compared with equals and never loaded.
     */
    private static final Uri CAMERA_URI = Uri.parse("additional://camera");
    private static final Uri PLUS_URI = Uri.parse("additional://plus");
    private View.OnClickListener clickListener;
    /**
     * Each created cell view is appended here, and getView builds a new cell on every call.
     */
    private List<View> itemViews = new ArrayList<>();
    private int itemSize;
    private int maxCount;

    public PhotoGridAdapter(Context context, List<Uri> data, View.OnClickListener clickListener, int itemSize, int maxCount) {
        super(context, data);
        this.clickListener = clickListener;
        if (itemSize <= 0) {
            // A non-positive size falls back to 90dp converted to pixels.
            this.itemSize = BitmapUtil.dp2px(context, 90.0f);
        } else {
            this.itemSize = itemSize;
        }
        this.maxCount = maxCount;
    }

    /**
     * Returns the cell's URI, markers included, so positions past the data do not give null here
     * as they do in the base class.
     */
    @Override
    public Object getItem(int position) {
        return getUri(position);
    }

    @Override
    public View createItemView(int position) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.nativephoto_take_picture_image, null);
        final ImageView imageView = (ImageView) v.findViewById(R.id.imageview);
        // Square cell of itemSize pixels on each side.
        imageView.setLayoutParams(new FrameLayout.LayoutParams(itemSize,itemSize));
        final ImageView imageViewDel = (ImageView) v.findViewById(R.id.btn_delete);
        imageViewDel.setOnClickListener(clickListener);
        // These padding values are raw pixels, not dp.
        imageViewDel.setPadding(0, 5, 5, 0);
        imageViewDel.setImageResource(R.drawable.nativephoto_ic_del_for_camera);
        CircularProgressBar progressBar = (CircularProgressBar) v.findViewById(R.id.image_progress);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) progressBar.getLayoutParams();
        params.width = BitmapUtil.dp2px(mContext, 40.0f);
        params.height = BitmapUtil.dp2px(mContext, 40.0f);
        progressBar.setLayoutParams(params);

        //数据
        Uri uri = getUri(position);
        // Each new cell starts with its progress and failure overlays hidden, and with the delete
        // button hidden and untagged.
        resetItemState(v);
        imageViewDel.setVisibility(View.INVISIBLE);
        imageViewDel.setTag(null);
        if (CAMERA_URI.equals(uri)) {
            imageView.setImageResource(R.drawable.nativephoto_bg_comment_upload_camera_selector);
        } else if (PLUS_URI.equals(uri)) {
            // An add cell in the last slot that maxCount allows uses its own drawable.
            if (position == maxCount - 1) {
                imageView.setImageResource(R.drawable.nativephoto_bg_comment_upload_add_last_selector);
            } else {
                imageView.setImageResource(R.drawable.nativephoto_bg_comment_upload_add_selector);
            }
        } else if (uri != null) {
            // Only real photos get the URI tag and a visible delete button.
            imageViewDel.setTag(uri);
            imageViewDel.setVisibility(View.VISIBLE);
            ImageLoader.from(mContext, imageView).loadUri(uri, R.drawable.nativephoto_album_pic_place_holder, itemSize, itemSize);
        }
        itemViews.add(v);
        return v;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return createItemView(position);
    }

    /**
     * Example with maxCount 9: no photos give 3 cells, a camera cell then two add cells. 2 photos
     * give 5 cells, the two photos then three add cells. Once there are photos, no camera cell
     * appears.
     */
    public Uri getUri(int position) {
        Uri uri;
        int count = getDataCount();
        if (count == 0) {
            if (position == 0) {
                uri = CAMERA_URI;
            } else {
                uri = PLUS_URI;
            }
        } else {
            if (position < count) {
                uri = (Uri) mItems.get(position);
            } else {
                uri = PLUS_URI;
            }
        }
        return uri;
    }

    @Override
    public int getCount() {
        // Up to three extra cells after the photos, and never more than maxCount in total. With
        // maxCount 3 and 5 photos, only the first 3 photos show.
        return Math.min(getDataCount() + 3, maxCount);
    }

    private int getDataCount() {
        return mItems != null ? mItems.size() : 0;
    }

    /**
     * Hides the progress bar and the failure view. createItemView calls this before it sets the
     * cell's content.
     */
    private void resetItemState(View rootView) {
        View progress = rootView.findViewById(R.id.image_progress);
        progress.setVisibility(View.GONE);
        View updateFailed = rootView.findViewById(R.id.update_failed);
        updateFailed.setVisibility(View.GONE);
        progress = rootView.findViewById(R.id.image_progress);
        progress.setVisibility(View.GONE);
    }
}
