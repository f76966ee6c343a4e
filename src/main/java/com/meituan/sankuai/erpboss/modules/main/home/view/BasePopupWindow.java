/*
 * Popup base that inflates the subclass layout, measures it once in the constructor, and shows
 * itself next to an anchor through PopupWindowCompat.showAsDropDown. show decides whether to wait
 * for the anchor's layout, and showAligned turns the flag bits into offsets built from the
 * measured content size and the anchor size. Subclasses hook in through onViewCreated,
 * onPopupReady and onDismissed.
 */
package com.meituan.sankuai.erpboss.modules.main.home.view;

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.widget.PopupWindowCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Base popup window that inflates its layout from {@link #getLayoutId()} and can show itself
 * aligned to an anchor view.
 */
public abstract class BasePopupWindow extends PopupWindow implements PopupWindow.OnDismissListener {
    protected Context context;

    /**
     * getLayoutId and onViewCreated run here, before the subclass's own field initializers, so
     * overrides must not depend on subclass fields. Measuring here supplies the content size that
     * every offset helper reads.
     */
    public BasePopupWindow(Context context) {
        super(context);
        this.context = context;
        View rootView = LayoutInflater.from(context).inflate(getLayoutId(), null);
        setContentView(rootView);
        rootView.measure(toMeasureSpec(WRAP_CONTENT), toMeasureSpec(WRAP_CONTENT));
        onViewCreated(rootView);
        initPopup();
        onPopupReady();
    }

    protected abstract int getLayoutId();

    /**
     * Shows the popup at {@code view}. Vertical flags: 1 above, 2 top-aligned, 4 centered,
     * 8 bottom-aligned, 16 below. Horizontal flags: 32 left of, 64 start-aligned, 128 centered,
     * 256 end-aligned, 512 end gravity. Flags that need the anchor's size wait for its layout.
     */
    public void show(final View view, int flags, int dx, int dy) {
        // Flags 1, 2 and 4 read the anchor's height and 128 and 256 read its width; only those
        // flags trigger the post.
        if (hasFlag(flags, 4) || hasFlag(flags, 2)
                || hasFlag(flags, 1) || hasFlag(flags, 128) || hasFlag(flags, 256)) {
            view.post(new Runnable() {
                @Override
                public void run() {
                    showAligned(view, flags, dx, dy);
                }
            });
        } else {
            showAligned(view, flags, dx, dy);
        }
    }

    protected void onViewCreated(View rootView) {
    }

    protected void onPopupReady() {
    }

    /**
     * Registered as the window's own listener in initPopup, so another setOnDismissListener call
     * replaces it and onDismissed stops firing.
     */
    @Override
    public void onDismiss() {
        onDismissed();
    }

    protected void onDismissed() {

    }

    /**
     * Focusable plus outside-touchable lets a touch outside the popup dismiss it, and disabling
     * clipping lets the popup extend past the screen edges.
     */
    private void initPopup() {
        setOnDismissListener(this);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setClippingEnabled(false);
        setWidth(WRAP_CONTENT);
        setHeight(WRAP_CONTENT);
    }

    /**
     * The first matching bit wins, so flags 1|16 place the popup above the anchor. Offsets count
     * from the anchor's bottom-left corner: with anchor height 100 and content height 60, above
     * gives -160, top-aligned -100, centered -80 and bottom-aligned -60.
     */
    private void showAligned(View view, int flags, int dx, int dy) {
        int yoff = getDefaultOffset();
        if (hasFlag(flags, 1)) {
            yoff = getAboveViewOffset(view);
        } else if (hasFlag(flags, 2)) {
            yoff = getBelowOffset(view);
        } else if (hasFlag(flags, 4)) {
            yoff = getCenterVerticalOffset(view);
        } else if (hasFlag(flags, 8)) {
            yoff = getAboveOffset();
        } else if (hasFlag(flags, 16)) {
            yoff = getDefaultOffset();
        }

        // With no horizontal flag, xoff centers the popup: anchor width 200 and content width 80
        // give 60, while end-aligned gives 120 and left-of gives -80.
        int gravity = Gravity.START;
        int xoff = getCenterHorizontalOffset(view);
        if (hasFlag(flags, 32)) {
            xoff = getLeftOffset();
        } else if (hasFlag(flags, 64)) {
            xoff = getStartXOffset();
        } else if (hasFlag(flags, 128)) {
            xoff = getCenterHorizontalOffset(view);
        } else if (hasFlag(flags, 256)) {
            xoff = getRightAlignOffset(view);
        } else if (hasFlag(flags, 512)) {
            // With END gravity, xoff counts from the anchor's right edge, so 0 lines up the right
            // edges.
            gravity = Gravity.END;
            xoff = getEndXOffset();
        }

        PopupWindowCompat.showAsDropDown(this, view, xoff + dx, yoff + dy, gravity);
    }

    /**
     * WRAP_CONTENT becomes an AT_MOST spec bounded by the constant's masked size bits; any other
     * value is taken as an exact size.
     */
    private static int toMeasureSpec(int size) {
        int mode = size == ViewGroup.LayoutParams.WRAP_CONTENT ? View.MeasureSpec.AT_MOST
                : View.MeasureSpec.EXACTLY;
        return View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(size), mode);
    }

    private int getAboveOffset() {
        return -getContentView().getMeasuredHeight();
    }

    private int getCenterVerticalOffset(View anchor) {
        return -(anchor.getHeight() + getContentView().getMeasuredHeight()) / 2;
    }

    private int getBelowOffset(View anchor) {
        return -anchor.getHeight();
    }

    private int getAboveViewOffset(View anchor) {
        return -(anchor.getHeight() + getContentView().getMeasuredHeight());
    }

    private int getEndXOffset() {

        return 0;
    }

    private int getStartXOffset() {

        return 0;
    }

    private int getLeftOffset() {
        return -getContentView().getMeasuredWidth();
    }

    private int getCenterHorizontalOffset(View anchor) {
        return (anchor.getWidth() - getContentView().getMeasuredWidth()) / 2;
    }

    private int getRightAlignOffset(View anchor) {
        return anchor.getWidth() - getContentView().getMeasuredWidth();
    }

    private boolean hasFlag(int value, int flag) {
        return (value & flag) == flag;
    }

    private int getDefaultOffset() {
        return 0;
    }

}
