/*
 * A grid cell that shows either a camera tile or an image thumbnail with an optional check button,
 * and passes taps and check changes to an OnItemActionListener. The constructor inflates the
 * layout, wires the click listeners and prepares an image loader bound to the image view with a
 * square thumbnail size. A caller sets the listener and then calls setData on each bind. Position
 * 0 means the camera tile and any other position means an image. The preventSelect flag is raised
 * around each programmatic setChecked call, so rebinding does not report a check change back to
 * the listener.
 */
package com.meituan.sankuai.cep.component.nativephotokit.widgets;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.meituan.sankuai.cep.component.nativephotokit.R;
import com.meituan.sankuai.cep.component.nativephotokit.utils.BitmapUtil;

import unnamed.ImageLoader;

/**
 * 将点击事件或选择事件，传递给调用方
 * 展示图片或者展示照相机图标
 * 是否展示选择按钮
 */
public class ImageGridItem extends RelativeLayout
        implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {

    private RecyclerImageView imageView = null;
    private ImageView cameraView = null;
    private CompoundButton selectView = null;
    private int position;
    private long itemId;
    private Uri imageUri;
    private boolean hideSelect;

    private OnItemActionListener listener;
    private ImageLoader imageLoader;
    private int thumbSize;

    /**
     * While true, onCheckedChanged forwards nothing; setData raises it around setChecked, and
     * setPreventSelectListener lets callers hold it.
     */
    private boolean preventSelect;

    public ImageGridItem(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);

        LayoutInflater.from(context).inflate(R.layout.nativephoto_image_upload_grid_item, this);

        imageView = (RecyclerImageView) findViewById(R.id.image);
        cameraView = (ImageView) findViewById(R.id.camera);
        selectView = (CompoundButton) findViewById(R.id.preview_select);

        if (hideSelect) {
            selectView.setVisibility(View.GONE);
        } else {
            selectView.setVisibility(View.VISIBLE);
            selectView.setOnCheckedChangeListener(this);
        }
        imageView.setOnClickListener(this);
        cameraView.setOnClickListener(this);

        imageLoader = ImageLoader.from(context, imageView);
        // Thumbnails are requested at a fixed 110 dp per side, converted to pixels for the screen
        // density, and this one value is passed as both width and height in setData.
        thumbSize = BitmapUtil.dp2px(context, 110.0F);
    }

    /**
     * create a grid item, optionally hiding the select button
     */
    public ImageGridItem(final Context context, boolean hideSelect) {
        this(context, null, 0);
        this.hideSelect = hideSelect;
    }

    public ImageGridItem(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Binds the cell as the camera tile: position is reset to 0, so the image view and check
     * button are hidden, only the camera icon shows, and clicks report a null uri.
     */
    public void setData(boolean isSelected) {
        position = 0;
        itemId = 0L;
        imageUri = null;

        // Raised so the setChecked call below does not reach onCheckedChanged as if the user had
        // toggled the button.
        preventSelect = true;
        selectView.setChecked(isSelected);
        preventSelect = false;
        imageView.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        cameraView.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        selectView.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * Binds an image cell; position 0 still yields the camera tile, while position 3, for example,
     * shows the image view and, unless hideSelect is set, the check button.
     */
    public void setData(final int position, final long itemId, final Uri imageUri,
                        final boolean isSelected) {

        this.position = position;
        this.itemId = itemId;
        this.imageUri = imageUri;

        preventSelect = true;
        selectView.setChecked(isSelected);
        preventSelect = false;
        imageView.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        cameraView.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        // hideSelect is checked on every bind, so the value assigned by the two-argument
        // constructor after the chained constructor has run takes effect here.
        if (hideSelect) {
            selectView.setVisibility(View.GONE);
        } else {
            selectView.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        }

        // With no uri the placeholder is set as the background and no load starts; otherwise the
        // loader shows that same placeholder while it fetches the thumbnail.
        if (imageUri == null) {
            imageView.setBackgroundResource(R.drawable.nativephoto_album_pic_place_holder);
            return;
        }
        imageLoader.loadUri(imageUri, R.drawable.nativephoto_album_pic_place_holder, thumbSize, thumbSize);
    }

    public void setListener(final OnItemActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(final View view) {
        // Both the image view and the camera view route here, so the listener tells them apart by
        // the view passed in or by position.
        if (listener != null) {
            listener.onItemClick(view, position, itemId, imageUri);
        }
    }

    @Override
    public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
        // Check changes are dropped while preventSelect is raised, when no listener is set, or
        // when the cell has no image uri, as on the camera tile.
        if (!preventSelect && listener != null) {
            if (imageUri != null)
                listener.onItemCheckedChanged(buttonView, position, itemId, imageUri, isChecked);
        }
    }

    public void setPreventSelectListener(boolean preventSelect) {
        this.preventSelect = preventSelect;
    }

    public interface OnItemActionListener {

        /**
         * on grid item clicked
         *
         * @param position 0 for the camera grid
         * @param imageUri image uri of the grid, null for the camera grid
         */
        void onItemClick(View view, int position, long itemId, Uri imageUri);

        /**
         * on grid item selected/unselected
         */
        void onItemCheckedChanged(CompoundButton view, int position, long itemId, Uri imageUri, boolean isSelected);
    }
}
