/*
 * A dialog whose size, gravity, animation and cancel behaviour are collected by the nested builder
 * and applied to the window in onCreate. The builder holds a context and a content view, either
 * inflated from a layout or passed in. It can fill text or set click listeners on that view before
 * create() copies the settings into a new dialog. In the int settings, -1 means unset and selects
 * a default. show and dismiss log exceptions instead of passing them on, and findView caches
 * lookups in the content view by id.
 */
package com.meituan.sankuai.erpboss.modules.erestaurant.ui;

import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.utils.ScreenUtils;

import unnamed.Logger2;

/**
 * 基础弹窗
 */

public class CommonDialog extends android.support.v7.app.AppCompatDialog {
    private Context context;
    private int height;
    private int width;
    private int windowAnimations;
    private int gravity;
    private boolean canceledOnTouchOutside;
    private boolean cancelable;
    private View contentView;
    /**
     * Cache for findView; a view is stored once found, while an id with no match stores null,
     * which reads back as a miss, so it is searched again next time.
     */
    private SparseArray<View> viewCache = new SparseArray<>();

    /**
     * Private, so dialogs are built only through TipsDialogBuilder; the settings are copied, so
     * later setWidth, setGravity and similar calls on the builder do not reach a dialog already
     * created, though the content view object itself is shared.
     */
    private CommonDialog(TipsDialogBuilder builder, int styleRes) {
        super(builder.context, styleRes);
        this.context = builder.context;
        this.height = builder.height;
        this.width = builder.width;
        this.windowAnimations = builder.animationRes;
        this.gravity = builder.gravity;
        this.canceledOnTouchOutside = builder.canceledOnTouchOutside;
        this.cancelable = builder.cancelable;
        this.contentView = builder.contentView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(this.contentView);
        setCanceledOnTouchOutside(canceledOnTouchOutside);
        setCancelable(cancelable);
        // 初始化大小及动画
        Window window = getWindow();
        // Without a window none of the animation, gravity or size settings can be applied, so they
        // are skipped.
        if(window == null) {
            return;
        }
        // -1 is the builder default meaning no animation was chosen, so the theme's window
        // animation stays.
        if(windowAnimations != -1) {
            window.setWindowAnimations(windowAnimations);
        }
        WindowManager.LayoutParams p = window.getAttributes();
        p.gravity = gravity;
        // An unset width becomes 90% of the display width, e.g. 1080 px gives 972 px; because
        // ViewGroup.LayoutParams.MATCH_PARENT is also -1, passing it to setWidth gives the same
        // 90% result.
        if (this.width == -1) {
            this.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.9);
        }
        // An unset height wraps the content; as with width, MATCH_PARENT (-1) lands here too and
        // becomes WRAP_CONTENT.
        if (this.height == -1) {
            this.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        p.height = this.height;
        p.width = this.width;
        // Writing the params back makes the window apply the new gravity and size.
        window.setAttributes(p);
    }

    /**
     * Returns a view from the content view, cast to whatever type the caller assigns it to; a
     * wrong type fails with ClassCastException at the call site, and ids absent from the content
     * view give null.
     */
    public <T extends View> T findView(int id) {
        View view = viewCache.get(id);
        if(view == null) {
            view = contentView.findViewById(id);
            viewCache.put(id, view);
        }
        return (T) view;
    }

    @Override
    public void show() {
        // Any exception while showing is logged with Logger2 and swallowed, so the caller gets no
        // signal that the dialog did not appear.
        try {
            super.show();
        } catch (Exception e) {
            Logger2.e(e);
        }
    }

    @Override
    public void dismiss() {
        // As in show, failures while dismissing are logged and not rethrown.
        try {
            super.dismiss();
        } catch (Exception e){
            Logger2.e(e);
        }
    }

    /**
     * Holds settings until create(); -1 in width, height, styleRes and animationRes marks them
     * unset, cancelable defaults to true, cancel on touch outside to false and gravity to centre.
     */
    public static class TipsDialogBuilder {
        private Context context;
        private View contentView;
        private int width = -1;
        private int height = -1;
        private int styleRes = -1;
        private boolean cancelable = true;
        private boolean canceledOnTouchOutside;
        private int gravity = Gravity.CENTER;
        private int animationRes = -1;

        public TipsDialogBuilder(Context context) {
            this.context = context;
        }

        /**
         * Inflated with a null parent, so the layout_ attributes of the resource's root element
         * are not applied.
         */
        public TipsDialogBuilder setContentView(int resource) {
            contentView = LayoutInflater.from(context).inflate(resource, null);
            return this;
        }

        public TipsDialogBuilder setContentView(View view) {
            contentView = view;
            return this;
        }

        public TipsDialogBuilder setWidth(int width) {
            this.width = width;
            return this;
        }

        public TipsDialogBuilder setHeight(int height) {
            this.height = height;
            return this;
        }

        /**
         * 设置宽度占竖屏的比例
         *
         * @param ratio 0.0f-1.0f
         * @return builder
         */
        public TipsDialogBuilder setWidthRatio(float ratio) {
            // Overrides any earlier setWidth; e.g. if ScreenUtils reports 1080 px and ratio is
            // 0.8f, width becomes 864 px, the cast truncating toward zero.
            width = (int) (ScreenUtils.getScreenWidth() * ratio);
            return this;
        }

        /**
         * 设置高度占竖屏的比例
         *
         * @param ratio 0.0f-1.0f
         * @return builder
         */
        public TipsDialogBuilder setHeightRatio(float ratio) {
            height = (int) (ScreenUtils.getScreenHeight() * ratio);
            return this;
        }

        public TipsDialogBuilder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public TipsDialogBuilder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public TipsDialogBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * setClickListener, setText and setFormattedText search the content view directly, so a
         * content view must be set first and the id must exist in it.
         */
        public TipsDialogBuilder setClickListener(int res, View.OnClickListener listener) {
            contentView.findViewById(res).setOnClickListener(listener);
            return this;
        }

        public TipsDialogBuilder setText(int res, CharSequence charSequence) {
            TextView view = (TextView) contentView.findViewById(res);
            view.setText(charSequence);
            return this;
        }

        public TipsDialogBuilder setFormattedText(int rid, int strRid, Object... args) {
            TextView view = (TextView) contentView.findViewById(rid);
            // Formats strRid with args through Context.getString, so args must match the
            // resource's format specifiers.
            view.setText(view.getContext().getString(strRid, args));
            return this;
        }


        /**
         * 创建一个Dialog
         *
         * @return dialog
         */
        public CommonDialog create() {
            // -1 means no style was chosen, and the BossDialog style is used instead.
            if (styleRes != -1) {
                return new CommonDialog(this, styleRes);
            } else {
                return new CommonDialog(this, R.style.BossDialog);
            }
        }

    }
}
