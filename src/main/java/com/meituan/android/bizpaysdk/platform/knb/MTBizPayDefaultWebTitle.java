/*
 * Supplies the default title bar for the KNB web container. The bar's d() creates a
 * DefaultTitleView, a frame inflated from a layout with a text view and an image view. The title
 * and bitmap setters each show one child and hide the other. Clicks on either child reach onClick,
 * which notifies the outer bar's j and then the listener stored through setOnClickListener. The
 * view also tracks window attachment and runs given Runnables inline on the thread with id 1 or
 * posts them otherwise.
 */
package com.meituan.android.bizpaysdk.platform.knb;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dianping.titans.widget.BaseTitleBar;
import com.meituan.android.bizpaysdk.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 默认的 TitleBar
 */
public class MTBizPayDefaultWebTitle extends BaseTitleBar {

    public MTBizPayDefaultWebTitle(Context context) {
        super(context);
    }

    public MTBizPayDefaultWebTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Called by BaseTitleBar to get its content view; each call builds a new DefaultTitleView.
     */
    @Override
    public BaseTitleBar.a d() {
        return new DefaultTitleView(getContext());
    }

    private class DefaultTitleView extends FrameLayout implements View.OnClickListener, com.dianping.titans.ui.b {

        private TextView titleView;
        private ImageView iconView;
        private String title;
        private Bitmap icon;
        private View.OnClickListener clickListener;
        private com.dianping.titans.ui.b.a titleCallback;
        /**
         * Starts false and flips in onAttachedToWindow and onDetachedFromWindow, so b() reports
         * true only after the view has left its window.
         */
        private boolean detached = false;

        public DefaultTitleView(Context context) {
            super(context);
            View view = LayoutInflater.from(context).inflate(R.layout.bizpay_titans_default_web_title, this, true);
            titleView = view.findViewById(R.id.mtbizpay_tv_titans_title_content);
            iconView = view.findViewById(R.id.mtbizpay_iv_titans_title_content);
            // Both children send clicks to this view's onClick, so tapping the text or the icon
            // has the same effect.
            iconView.setOnClickListener(this);
            titleView.setOnClickListener(this);

        }

        @Override
        public void a(String s) {
            iconView.setVisibility(GONE);
            titleView.setVisibility(VISIBLE);
            try {
                // Null becomes "", so after a null title c() returns "" rather than null; before
                // any title is set it returns null.
                title = TextUtils.isEmpty(s) ? "" : s;
                // Html.fromHtml renders markup, so "<b>Pay</b>" shows a bold "Pay"; if parsing
                // throws, the raw string is shown instead.
                titleView.setText(Html.fromHtml(title));
            } catch (Exception e) {
                titleView.setText(title);
            }
        }

        @Override
        public String c() {
            return title;
        }

        @Override
        public boolean a(Bitmap bitmap) {
            if (bitmap == null) {
                // A null bitmap returns false and leaves the current text or icon as it is.
                return false;
            }
            icon = bitmap;
            titleView.setVisibility(GONE);
            iconView.setVisibility(VISIBLE);
            iconView.setImageBitmap(icon);
            return true;
        }

        @Override
        public void setOnClickListener(OnClickListener onClickListener) {
            // Stores the listener instead of registering it on the frame, so taps on the frame
            // outside its two children do not reach it.
            a(onClickListener);
        }

        @Override
        public void a(OnClickListener onClickListener) {
            this.clickListener = onClickListener;
        }

        @Override
        public void a(JSONObject jSONObject) {

        }

        @Override
        public void a(Runnable runnable) {
            if (runnable == null) {
                return;
            }
            // thread id 1 is treated as the main thread
            if ((Thread.currentThread().getId() == 1)) {
                try {
                    runnable.run();
                } catch (Exception ignored) {
                }
            } else {
                // From other threads the work is posted to this view's message queue; exceptions
                // from the Runnable are swallowed on both paths.
                post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            runnable.run();
                        } catch (Exception ignored) {
                        }
                    }
                });
            }
        }

        @Override
        public com.dianping.titans.ui.b.a a() {
            return titleCallback;
        }

        @Override
        protected void onAttachedToWindow() {
            super.onAttachedToWindow();
            detached = false;
        }

        @Override
        protected void onDetachedFromWindow() {
            super.onDetachedFromWindow();
            detached = true;

        }

        @Override
        public boolean b() {
            return detached;
        }

        @Override
        public void onClick(View v) {
            // First builds {"status":"action"} and passes it to j.a when j is set, then forwards
            // the click to the stored listener; either step is skipped when its target is null.
            if (MTBizPayDefaultWebTitle.this.j != null) {
                JSONObject jSONObject = new JSONObject();
                try {
                    jSONObject.put("status", "action");
                } catch (JSONException ignored) {
                }
                MTBizPayDefaultWebTitle.this.j.a(jSONObject);
            }

            if (null != clickListener) {
                clickListener.onClick(v);
            }
        }

    }
}
