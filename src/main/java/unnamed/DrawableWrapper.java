/*
 * Drawable that forwards drawing, state, size, tint and hotspot calls to a swappable delegate
 * while registering itself as the delegate's callback, so invalidation and scheduling requests
 * from the delegate reach whoever hosts the wrapper. Tint, hotspot, auto-mirror and state-jump
 * calls go through DrawableCompat, which handles platform levels lacking those APIs. Most methods
 * dereference the delegate without a check, so it must be non-null whenever they run.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.support.annotation.RestrictTo;
import android.support.v4.graphics.drawable.DrawableCompat;

@RestrictTo
public class DrawableWrapper extends Drawable implements Drawable.Callback {

    private Drawable delegate;

    /**
     * Goes through setDelegate so the callback is hooked up from the start.
     */
    public DrawableWrapper(Drawable delegate) {
        setDelegate(delegate);
    }

    @Override
    public void draw(Canvas canvas) {
        delegate.draw(canvas);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        // Keeps the delegate's bounds equal to the wrapper's, so it draws inside the rectangle the
        // host assigned.
        delegate.setBounds(bounds);
    }

    @Override
    public void setChangingConfigurations(int configs) {
        delegate.setChangingConfigurations(configs);
    }

    @Override
    public int getChangingConfigurations() {
        return delegate.getChangingConfigurations();
    }

    @Override
    public void setDither(boolean dither) {
        delegate.setDither(dither);
    }

    @Override
    public void setFilterBitmap(boolean filter) {
        delegate.setFilterBitmap(filter);
    }

    @Override
    public void setAlpha(int alpha) {
        delegate.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        delegate.setColorFilter(cf);
    }

    @Override
    public boolean isStateful() {
        return delegate.isStateful();
    }

    @Override
    public boolean setState(int[] stateSet) {
        return delegate.setState(stateSet);
    }

    @Override
    public int[] getState() {
        return delegate.getState();
    }

    @Override
    public void jumpToCurrentState() {
        DrawableCompat.jumpToCurrentState(delegate);
    }

    @Override
    public Drawable getCurrent() {
        return delegate.getCurrent();
    }

    @Override
    public boolean setVisible(boolean visible, boolean restart) {
        // Returns true when the wrapper's own visibility changed; because || short-circuits, the
        // delegate is told only when that call returned false.
        return super.setVisible(visible, restart) || delegate.setVisible(visible, restart);
    }

    @Override
    public int getOpacity() {
        return delegate.getOpacity();
    }

    @Override
    public Region getTransparentRegion() {
        return delegate.getTransparentRegion();
    }

    @Override
    public int getIntrinsicWidth() {
        return delegate.getIntrinsicWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return delegate.getIntrinsicHeight();
    }

    @Override
    public int getMinimumWidth() {
        return delegate.getMinimumWidth();
    }

    @Override
    public int getMinimumHeight() {
        return delegate.getMinimumHeight();
    }

    @Override
    public boolean getPadding(Rect padding) {
        return delegate.getPadding(padding);
    }

    @Override
    public void invalidateDrawable(Drawable who) {
        // Delegate invalidations become invalidations of the wrapper, which Drawable passes to the
        // wrapper's own callback.
        invalidateSelf();
    }

    @Override
    public void scheduleDrawable(Drawable who, Runnable what, long when) {
        // Scheduling is re-issued as the wrapper's, so the host's callback receives the runnable.
        scheduleSelf(what, when);
    }

    @Override
    public void unscheduleDrawable(Drawable who, Runnable what) {
        unscheduleSelf(what);
    }

    @Override
    protected boolean onLevelChange(int level) {
        // The delegate's result goes back to the setLevel caller, telling it whether the look
        // changed and a redraw is needed.
        return delegate.setLevel(level);
    }

    @Override
    public void setAutoMirrored(boolean mirrored) {
        DrawableCompat.setAutoMirrored(delegate, mirrored);
    }

    @Override
    public boolean isAutoMirrored() {
        return DrawableCompat.isAutoMirrored(delegate);
    }

    @Override
    public void setTint(int tintColor) {
        DrawableCompat.setTint(delegate, tintColor);
    }

    @Override
    public void setTintList(ColorStateList tint) {
        DrawableCompat.setTintList(delegate, tint);
    }

    @Override
    public void setTintMode(PorterDuff.Mode tintMode) {
        DrawableCompat.setTintMode(delegate, tintMode);
    }

    @Override
    public void setHotspot(float x, float y) {
        DrawableCompat.setHotspot(delegate, x, y);
    }

    @Override
    public void setHotspotBounds(int left, int top, int right, int bottom) {
        DrawableCompat.setHotspotBounds(delegate, left, top, right, bottom);
    }

    public Drawable getDelegate() {
        return delegate;
    }

    public void setDelegate(Drawable newDelegate) {
        // Detaching the old delegate first stops it from invalidating or scheduling through this
        // wrapper after the swap.
        if (delegate != null) {
            delegate.setCallback(null);
        }

        delegate = newDelegate;

        // A null delegate is accepted here, leaving nothing registered.
        if (newDelegate != null) {
            newDelegate.setCallback(this);
        }
    }

}
