package unnamed;

import android.content.Context;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.meituan.sankuai.cep.component.nativephotokit.R;

import java.util.List;

/**
 * The thumbnails of the photos taken so far, each with a delete button tagged with its uri.
 */
public class PhotoAdapter {

    private final Context context;
    private final List<Uri> images;
    private final View.OnClickListener listener;
    private final int thumbSize;
    private final int limit;

    public PhotoAdapter(Context context, List<Uri> images, View.OnClickListener listener, int thumbSize, int limit) {
        this.context = context;
        this.images = images;
        this.listener = listener;
        this.thumbSize = thumbSize;
        this.limit = limit;
    }

    /**
     * At most the selection limit of thumbnails are shown.
     */
    public int getCount() {
        return images == null ? 0 : Math.min(images.size(), Math.max(limit, 0));
    }

    public View getItemView(int position) {
        Uri uri = images.get(position);
        FrameLayout item = new FrameLayout(context);
        FrameLayout.LayoutParams itemParams = new FrameLayout.LayoutParams(thumbSize, thumbSize);
        item.setLayoutParams(itemParams);
        ImageView thumb = new ImageView(context);
        thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
        thumb.setImageURI(uri);
        item.addView(thumb, new FrameLayout.LayoutParams(thumbSize, thumbSize));
        ImageView delete = new ImageView(context);
        delete.setId(R.id.btn_delete);
        delete.setImageResource(android.R.drawable.ic_delete);
        delete.setTag(uri);
        delete.setOnClickListener(listener);
        int deleteSize = thumbSize / 3;
        item.addView(delete, new FrameLayout.LayoutParams(deleteSize, deleteSize, Gravity.TOP | Gravity.END));
        return item;
    }
}
