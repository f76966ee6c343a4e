/*
 * Shows a numeric pad inflated into a grid and reports each tap to one listener as an integer
 * code. The code addresses twelve children by position. Construction inflates the keys, reads
 * styled attributes with defaults, binds a click listener on each child, then applies the mode,
 * text style, delete icon size and divider look. A key's code is derived from its position and the
 * current mode. Divider lines come from the grid background showing through the margins between
 * keys.
 */
package com.sankuai.ng.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayout;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 数字键盘UI控件
 *
 */

public class NumberKeyboard extends GridLayout {

    /**
     * 键盘模式：模式0左下角按键为空，模式1左下角按键为小数点，模式2左下角按键为清除键。
     */
    private int mode;

    /**
     * 数字键盘点击事件。
     */
    private OnKeyClickListener keyListener;

    /**
     * 通过代码构建Number Keyboard。
     */
    public NumberKeyboard(Context context) {
        this(context, null, 0);
    }

    /**
     * 通过XML创建的Number Keyboard。
     */
    public NumberKeyboard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflation must come before initAttributes, because bindKeyClicks and every setter reach the
     * keys through getChildAt and findViewById.
     */
    public NumberKeyboard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 设置背景
        this.setBackgroundResource(R.color.widgetDividerLineColor);

        // 加载布局
        View.inflate(context, R.layout.widget_number_keyboard, this);

        // 初始化属性
        initAttributes(context, attrs);
    }

    /**
     * 初始化控件的属性
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        // 获取控件在xml中配置的属性值
        TypedArray attr = context.obtainStyledAttributes(attrs, R.styleable.WidgetNumberKeyboard);

        // 键盘模式
        final int keyboardMode = attr.getInt(R.styleable.WidgetNumberKeyboard_widget_mode, 0);

        // 按键文字的颜色
        final int textColor = attr.getColor(R.styleable.WidgetNumberKeyboard_widget_text_color,
                ContextCompat.getColor(context, R.color.widgetTitleColor));
        // 按键文字的大小
        final int textSize = attr.getDimensionPixelSize(R.styleable.WidgetNumberKeyboard_widget_text_size,
                resolveDimen(R.dimen.yn28));

        // 删除图标的宽度
        final int deleteIconWidth = attr.getDimensionPixelSize(R.styleable.WidgetNumberKeyboard_widget_delete_icon_width,
                resolveDimen(R.dimen.xn32));
        // 删除图标的高度
        final int deleteIconHeight = attr.getDimensionPixelSize(R.styleable.WidgetNumberKeyboard_widget_delete_icon_height,
                resolveDimen(R.dimen.yn24));

        // 边框线的宽度
        final int dividerWidth = attr.getDimensionPixelSize(R.styleable.WidgetNumberKeyboard_widget_divider_width,
                resolveDimen(R.dimen.xn1));
        // 边框线的颜色
        final int dividerColor = attr.getColor(R.styleable.WidgetNumberKeyboard_widget_divider_color,
                ContextCompat.getColor(context, R.color.widgetDividerLineColor));

        // 回收内存
        attr.recycle();

        // 绑定按钮点击事件
        bindKeyClicks();

        // 设置属性
        setKeyboardMode(keyboardMode);
        // These setters run after setKeyboardMode; see the clickable note there for why
        // bindKeyClicks must precede it.
        setCellTextColor(textColor);
        setCellTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        setDeleteIconSize(deleteIconWidth, deleteIconHeight);
        setDividerWidth(dividerWidth);
        setDividerColor(dividerColor);
    }

    /**
     * 为所有按钮绑定点击事件
     */
    private void bindKeyClicks() {
        // The index is captured per listener, and keyValueAt runs at click time, so a later mode
        // change alters the reported code.
        for (int i = 0; i < getChildCount(); i++) {
            final int position = i;
            this.getChildAt(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With no listener set, taps are ignored.
                    if (keyListener != null) {
                        keyListener.onKeyClick(keyValueAt(position));
                    }
                }
            });
        }
    }

    /**
     * 根据按键的顺序得到按键的值：
     * <br>前9个按键为1-9，之后依次为模式相关的左下角键、0、删除键。
     *
     * @param position 按键的顺序
     * @return 按键的值
     */
    private int keyValueAt(int position) {

        // Worked values: position 0 gives 1, position 8 gives 9, position 9 gives 10 in mode 2 and
        // 12 in any other mode, position 10 gives 0, and 11 or higher gives 11.
        if (position < 9) {
            return position + 1;
        } else if (position == 9) {
            return mode == 2 ? 10 : 12;
        } else if (position == 10) {
            return 0;
        } else {
            return 11;
        }
    }

    /**
     * 设置键盘模式
     *
     * @param mode 键盘模式，模式0左下角按键为空且不可点击，1为小数点，2为清除键
     */
    public void setKeyboardMode(int mode) {
        // 覆写本身的mode参数
        this.mode = mode;
        // 得到左下角按键
        TextView clear = (TextView) getChildAt(9);

        // 展示不同的图案
        if (this.mode == 0) {
            clear.setText("");
        } else if (this.mode == 1) {
            // Any mode other than 0 and 1 shows the clear text. A mode of 5 looks like mode 2, yet
            // keyValueAt returns 12 for it, since only mode 2 maps to 10.
            clear.setText("･");
        } else {
            clear.setText(R.string.widget_clear);
        }
        // This must follow bindKeyClicks, because setOnClickListener makes a view clickable again;
        // initAttributes keeps that order.
        clear.setClickable(this.mode != 0);
    }

    /**
     * 设置按键的点击事件
     *
     * @param onKeyClickListener 点击事件
     */
    public void setOnKeyClickListener(OnKeyClickListener onKeyClickListener) {
        this.keyListener = onKeyClickListener;
    }

    /**
     * 设置按键边框的宽度
     *
     * @param dividerWidth 按键边框的宽度
     */
    public void setDividerWidth(int dividerWidth) {
        // Every key except the right column (i % 3 == 2) gets a right margin, and only the first
        // nine keys (i / 9 == 0) get a bottom margin. For example, i = 10 gets only a right margin
        // and i = 11 gets none.
        for (int i = 0; i < 12; i++) {
            View view = this.getChildAt(i);
            LayoutParams params = (LayoutParams) view.getLayoutParams();
            params.rightMargin = i % 3 != 2 ? dividerWidth : 0;
            params.bottomMargin = i / 9 == 0 ? dividerWidth : 0;
            view.setLayoutParams(params);
        }

        // 键盘四周留出与边框等宽的内边距
        this.setPadding(dividerWidth, dividerWidth, dividerWidth, dividerWidth);
    }

    /**
     * 设置按键边框的颜色
     *
     * @param dividerColor 按键边框的颜色
     */
    public void setDividerColor(int dividerColor) {
        // Lines appear where this background shows through the margins and padding set in
        // setDividerWidth.
        this.setBackgroundColor(dividerColor);
    }

    /**
     * 设置数字键盘按键文字的大小
     */
    public void setCellTextSize(int unit, float textSize) {
        // Only children 0 to 10 are cast to TextView. Child 11 is skipped, and the cast would
        // throw for any other child type in that range.
        for (int i = 0; i < 11; i++) {
            TextView textView = (TextView) this.getChildAt(i);
            textView.setTextSize(unit, textSize);
        }
    }

    /**
     * 设置数字键盘按键文字的颜色
     *
     * @param textColor 文字颜色
     */
    public void setCellTextColor(int textColor) {
        // Same 0 to 10 range as setCellTextSize.
        for (int i = 0; i < 11; i++) {
            TextView textView = (TextView) this.getChildAt(i);
            textView.setTextColor(textColor);
        }
    }

    /**
     * 设置删除图案的大小
     */
    public void setDeleteIconSize(int width, int height) {
        // The icon is found by id anywhere under the grid, not by position. Its params are changed
        // in place and set again so that the new size is laid out.
        ImageView deleteIcon = (ImageView) findViewById(R.id.delete_icon);
        ViewGroup.LayoutParams params = deleteIcon.getLayoutParams();
        params.width = width;
        params.height = height;
        deleteIcon.setLayoutParams(params);
    }

    /**
     * 根据dimension的id得到具体的dimension的值
     *
     * @param id dimension 值的id
     * @return int类型的dimension值
     */
    private int resolveDimen(int id) {
        // getDimensionPixelOffset truncates to whole pixels, for example 27.6 becomes 27. The
        // attribute reads use getDimensionPixelSize, which rounds, so an explicit attribute can
        // differ by one pixel from this default.
        return this.getContext().getResources().getDimensionPixelOffset(id);
    }

    /**
     * 数字键盘按键点击事件接口。
     */
    public interface OnKeyClickListener {

        /**
         * 键盘点击事件。
         */
        void onKeyClick(int key);

    }


}
