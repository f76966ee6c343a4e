package com.meituan.sankuai.cep.component.nativephotokit.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView subclass that clears its drawable when detached from the window.
 */
public class RecyclerImageView extends ImageView {

    public RecyclerImageView(final Context context) {
        super(context);
    }

    public RecyclerImageView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerImageView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Releases the current image when the view is detached from the window.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        setImageDrawable(null);
    }
}
