/*
 * A Toolbar subclass that inflates a layout holding a left text view, a centered title, a right
 * text view and a divider line into itself, then styles them from XML attributes. Every
 * constructor goes through init, which looks up the child views first and then calls initParam to
 * apply the attributes to them. Each public setter returns the bar so calls can be chained. The
 * right-side setters and the right click listener do nothing unless rightVisible is true; that
 * flag is read from bar_right_visible and defaults to false.
 */
package com.meituan.epassport.core.view.basis;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.epassport.R;

/**
 * <pre>
 * for unified view
 * <Toolbar
 * android:id="@+id/biz_login_tb"
 * xmlns:passport="http://schemas.android.com/apk/res-auto"
 * app:title=""
 * app:titleTextColor="@color/biz_login_tab_normal"
 * app:navigationIcon="@drawable/biz_ic_navigation_back"
 * app:contentInsetStart="0dp"
 * app:contentInsetEnd="0dp"
 * app:contentInsetLeft="0dp"
 * app:contentInsetRight="0dp"
 * android:layout_width="match_parent"
 * android:layout_height="wrap_content"
 * passport:bar_title_text="@string/biz_login_toolbar"
 * passport:bar_right_text="@string/biz_login_toolbar_right"
 * passport:bar_title_size="15dp"
 * passport:bar_right_size="12sp"
 * passport:bar_right_visible="true"
 * passport:bar_divider_line_visible="true" />
 * </pre>
 *
 * 自定义 ActionBar {@link Toolbar}，用于添加passport | passport3 的业务 ui
 **/
public class PassportActionBar extends Toolbar {

    /**
     * 左侧视图
     */
    private TextView leftTextView;

    /**
     * 标题
     */
    private TextView titleTextView;
    /**
     * 右侧文本视图
     */
    private TextView rightTextView;

    /**
     * 分割线
     */
    private View mDividerView;

    /**
     * 是否显示右侧的 button
     */
    protected boolean rightVisible;

    public PassportActionBar(Context context) {
        super(context);
        // With no AttributeSet the child views are found but not styled, so rightVisible stays
        // false and every right-side setter is ignored.
        init(context, null);
    }

    public PassportActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public PassportActionBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Inflating with this as root attaches the layout's children to the bar and returns the
        // bar itself, which is why the cast to Toolbar holds and why the lookups below find the
        // inflated children.
        ViewGroup toolbar = (Toolbar) inflate(getContext(), R.layout.v2_toolbar, this);
        leftTextView = (TextView) toolbar.findViewById(R.id.toolbar_left);
        titleTextView = (TextView) toolbar.findViewById(R.id.toolbar_title);
        rightTextView = (TextView) toolbar.findViewById(R.id.toolbar_right);
        mDividerView = toolbar.findViewById(R.id.toolbar_divider_line);
        // Must run after the lookups, because initParam writes into the four views found above.
        initParam(context, attrs);
    }

    private void initParam(Context context, AttributeSet attrs) {
        if (attrs == null) {
            // When the bar is built from code, no text, size or color is applied and the divider
            // keeps the visibility set in the layout.
            return;
        }
        TypedArray typedArray =  context.obtainStyledAttributes(attrs, R.styleable.PassportActionBar);
        String titleText = typedArray.getString(R.styleable.PassportActionBar_bar_title_text);
        String rightText = typedArray.getString(R.styleable.PassportActionBar_bar_right_text);
        // If the attribute is missing, the size defaults to 15. The title's setTextSize(float)
        // reads this value as sp, and the right text below passes COMPLEX_UNIT_SP explicitly, so
        // both sizes end up in sp.
        float titleTextSize = typedArray.getFloat(R.styleable.PassportActionBar_bar_title_size, 15);
        float rightTextSize = typedArray.getFloat(R.styleable.PassportActionBar_bar_right_size, 15);
        // Defaults to false, so right-side text, color and clicks are blocked unless the XML turns
        // this on.
        rightVisible = typedArray.getBoolean(R.styleable.PassportActionBar_bar_right_visible, false);
        // The divider is shown unless the XML sets this attribute to false.
        boolean dividerLineVisible = typedArray.getBoolean(R.styleable.PassportActionBar_bar_divider_line_visible, true);
        leftTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.biz_login_tab_normal));

        titleTextView.setText(titleText);
        titleTextView.setTextSize(titleTextSize);
        titleTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.biz_login_tab_normal));
        rightTextView.setText(rightText);
        rightTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, rightTextSize);
        rightTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.biz_login_tab_normal));
        // GONE, not INVISIBLE, so a hidden divider also gives up its space in the layout.
        mDividerView.setVisibility(dividerLineVisible ? VISIBLE : GONE);
        // Recycled only after the last read from the TypedArray.
        typedArray.recycle();
    }


    /**
     * 设置 toolbar 背景色
     *
     * @param resID color res
     * @return 当前 bar（链式调用）
     */
    public Toolbar setBarBackground(@ColorRes int resID) {
        // ContextCompat resolves the color resource id to an ARGB value before it is applied.
        setBackgroundColor(ContextCompat.getColor(getContext(), resID));
        return this;
    }

    /**
     * 设置 toolbar 左侧 icon
     *
     * @param resID drawable res
     * @return 当前 bar（链式调用）
     */
    public Toolbar setLeftViewColor(@DrawableRes int resID) {
        // Sets a start/left drawable at its intrinsic size and passes null for the other three
        // sides, which clears any top, right or bottom compound drawable on the left view.
        leftTextView.setCompoundDrawablesWithIntrinsicBounds(
            ContextCompat.getDrawable(getContext(), resID), null, null, null);
        return this;
    }

    /**
     * Unlike the right-side setters, this applies whatever the rightVisible flag is.
     */
    public Toolbar setLeftViewText(@StringRes int resID) {
        leftTextView.setText(resID);
        return this;
    }

    /**
     * 设置 toolbar 右侧文字颜色
     *
     * @param resID color res
     * @return 当前 bar（链式调用）
     */
    public Toolbar setRightViewColor(@ColorRes int resID) {
        // Returns the bar unchanged when rightVisible is false, so callers can chain calls without
        // checking the flag.
        if (!rightVisible) {
            return this;
        }
        rightTextView.setTextColor(getContext().getResources().getColor(resID));
        return this;
    }

    public Toolbar setRightViewText(@StringRes int resID) {
        if (!rightVisible) {
            return this;
        }
        rightTextView.setText(resID);
        return this;
    }

    /**
     * 设置标题字体颜色
     *
     * @param resID color res
     * @return 当前 bar（链式调用）
     */
    public Toolbar setTitleColor(@ColorRes int resID) {
        // Resource id 0 and -1 are both treated as "no color" and leave the title color unchanged.
        if (resID == -1 || resID == 0) {
            return this;
        }
        titleTextView.setTextColor(getContext().getResources().getColor(resID));
        return this;
    }

    /**
     * 左侧点击事件
     *
     * @return 当前 bar（链式调用）
     */
    protected Toolbar setLeftClickListener(OnClickListener listener) {
        // Guards against a call made before init has found the view.
        if (leftTextView != null) {
            leftTextView.setOnClickListener(listener);
        }
        return this;
    }

    /**
     * 右侧点击事件
     *
     * @return 当前 bar（链式调用）
     */
    protected Toolbar setRightClickListener(OnClickListener listener) {
        // A right click listener is attached only when rightVisible was enabled from XML.
        if (!rightVisible) {
            return this;
        }
        if (rightTextView != null) {
            rightTextView.setOnClickListener(listener);
        }
        return this;
    }
}
