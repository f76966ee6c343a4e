/*
 * A horizontal bar laid out from left to right as left button, title content stretched to fill the
 * space, right button and RR button; only the left button starts visible. Page calls arrive
 * through the TitleBar methods. The title and content params go to the title content, and the
 * set-button methods fill a button and show it. createTitleContent is called from the constructor,
 * so an override runs before the subclass's own fields are initialised.
 */
package com.dianping.titans.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dianping.titans.ui.TitleBar;

import org.json.JSONObject;

/**
 * A web page's title bar: a left button, the title content, a right button and the right-most
 * (RR) button a page may set. Subclasses give other title content through createTitleContent().
 */
public class BaseTitleBar extends LinearLayout implements TitleBar {

    /**
     * The view in the middle of the bar.
     */
    public interface TitleBarContent {
        void setTitle(String title);

        String getTitle();

        void setTabsFromJson(JSONObject attr);
    }

    public interface OnTitleBarEventListener {
        void onTitleBarEvent(JSONObject jsonObject);
    }

    /**
     * Where the title content sends its events (a tab change, a click on the title).
     */
    protected interface EventListener {
        void onEvent(JSONObject data);
    }

    /**
     * A text button of the bar.
     */
    public static class TitleButton extends TextView {
        public TitleButton(Context context) {
            super(context);
            setGravity(Gravity.CENTER);
            // Side padding is a fixed 24 pixels and is not scaled by density.
            setPadding(24, 0, 24, 0);
        }

        public void hide() {
            setVisibility(View.GONE);
        }
    }

    public final TitleButton leftButton;
    public final TitleButton rightButton;
    public final TitleButton rrButton;
    /**
     * Created once in the constructor. It must also be a View, because the bar adds it through a
     * cast.
     */
    protected final TitleBarContent titleContent;
    /**
     * Set by setOnTitleBarEventListener, and null when none is given.
     */
    protected EventListener eventListener;

    public BaseTitleBar(Context context) {
        this(context, null);
    }

    public BaseTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        leftButton = new TitleButton(context);
        rightButton = new TitleButton(context);
        rrButton = new TitleButton(context);
        // Called before addView so that the content exists to be added. A subclass override runs
        // here, before that subclass's constructor body.
        titleContent = createTitleContent();
        addView(leftButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        // Width 0 with weight 1 makes the content take all the space the buttons leave.
        addView((View) titleContent, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(rightButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        addView(rrButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        // The right-hand buttons stay hidden until a page sets them.
        rightButton.hide();
        rrButton.hide();
    }

    /**
     * A one-line title by default.
     */
    public TitleBarContent createTitleContent() {
        return new TitleText(getContext());
    }

    public TitleBarContent getTitleContent() {
        return titleContent;
    }

    /**
     * Hides only the RR button; the left and right buttons keep their state.
     */
    public void hideButtons() {
        rrButton.hide();
    }

    public void setLRButton(String action, String id, boolean override, View.OnClickListener listener) {
        // The action string becomes the button's text, and the button is then shown.
        setButton(leftButton, action, listener);
    }

    public void setRLButton(String action, String id, boolean override, View.OnClickListener listener) {
        setButton(rightButton, action, listener);
    }

    private static void setButton(TitleButton button, String text, View.OnClickListener listener) {
        button.setText(text);
        button.setOnClickListener(listener);
        button.setVisibility(View.VISIBLE);
    }

    public void setOnTitleBarEventListener(final OnTitleBarEventListener listener) {
        // Wraps the public listener in the protected EventListener that the title content uses; a
        // null listener clears it.
        eventListener = listener == null ? null : new EventListener() {
            @Override
            public void onEvent(JSONObject data) {
                listener.onTitleBarEvent(data);
            }
        };
    }

    @Override
    public void setWebTitle(String title) {
        titleContent.setTitle(title);
    }

    @Override
    public void setTitleContentParams(JSONObject params) {
        titleContent.setTabsFromJson(params);
    }

    @Override
    public void setRRButton(Bitmap bitmap, View.OnClickListener listener) {
        // The text is cleared so only the bitmap shows, drawn at its intrinsic size on the left.
        rrButton.setText(null);
        rrButton.setCompoundDrawablesWithIntrinsicBounds(new BitmapDrawable(getResources(), bitmap), null, null, null);
        rrButton.setOnClickListener(listener);
        rrButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void setRRButton(String text, String icon, boolean disable, View.OnClickListener listener) {
        // Text takes priority; the icon string is shown as text only when the text is empty or
        // null.
        rrButton.setText(TextUtils.isEmpty(text) ? icon : text);
        // A disabled button is still shown but does not respond to clicks.
        rrButton.setEnabled(!disable);
        rrButton.setOnClickListener(listener);
        rrButton.setVisibility(View.VISIBLE);
    }

    /**
     * An inner class, so it needs the bar instance, which createTitleContent supplies because it
     * is an instance method.
     */
    private class TitleText extends TextView implements TitleBarContent {
        TitleText(Context context) {
            super(context);
            setGravity(Gravity.CENTER);
            setSingleLine(true);
            // Kept to one line, with long titles cut off and ended by an ellipsis.
            setEllipsize(TextUtils.TruncateAt.END);
        }

        @Override
        public void setTitle(String title) {
            setText(title);
        }

        @Override
        public String getTitle() {
            return getText().toString();
        }

        @Override
        public void setTabsFromJson(JSONObject attr) {
            // The default content reads only the title key from the params; other keys have no
            // effect.
            setTitle(attr.optString("title"));
        }
    }
}
