/*
 * setLabels swaps in one new TextView per item, styled by default as grey 10sp single-line text in
 * a thin rounded outline. onMeasure and onLayout place them left to right, with a fixed spacing
 * between labels and between lines, and start a new line when the next label would pass the right
 * padding.
 */
package com.meituan.sankuai.erpboss.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.sankuai.erpboss.modules.dish.bean.DishCateStyle;

import java.util.List;

/**
 * A row of small text labels that wraps onto new lines when it runs out of width. Each label's
 * text comes from the provider; data that carries its own style (DishCateStyle) gives the label
 * its text colour and background, others keep the grey outlined look.
 */
public class LabelsView extends ViewGroup {

    /**
     * The text of the label at position for its data.
     */
    public interface LabelTextProvider<T> {
        CharSequence getLabelText(TextView label, int position, T data);
    }

    /**
     * Used for both the default text colour and the outline.
     */
    private static final int DEFAULT_TEXT_COLOR = Color.parseColor("#999999");

    /**
     * 4dp, both between labels on a line and between lines.
     */
    private final int spacing;
    private final int paddingH;
    private final int paddingV;

    public LabelsView(Context context) {
        this(context, null);
    }

    public LabelsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LabelsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        spacing = dp(4);
        paddingH = dp(4);
        paddingV = dp(1);
    }

    /**
     * Shows one label per item, in order; an empty or null list shows none.
     */
    public <T> void setLabels(List<T> labels, LabelTextProvider<T> provider) {
        // Each call replaces every label shown before.
        removeAllViews();
        if (labels == null) {
            return;
        }
        for (int i = 0; i < labels.size(); i++) {
            T data = labels.get(i);
            TextView label = newLabel();
            // The style is applied before the provider runs, and the provider gets the label, so
            // it can still change the look.
            if (data instanceof DishCateStyle) {
                DishCateStyle style = (DishCateStyle) data;
                ColorStateList color = style.getTextColor();
                // A null colour or icon keeps the default.
                if (color != null) {
                    label.setTextColor(color);
                }
                if (style.getIcon() != null) {
                    label.setBackground(style.getIcon());
                }
            }
            // Without a provider, the item's String.valueOf is shown.
            label.setText(provider == null ? String.valueOf(data) : provider.getLabelText(label, i, data));
            addView(label);
        }
    }

    private TextView newLabel() {
        TextView label = new TextView(getContext());
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        label.setTextColor(DEFAULT_TEXT_COLOR);
        label.setSingleLine();
        label.setPadding(paddingH, paddingV, paddingH, paddingV);
        GradientDrawable outline = new GradientDrawable();
        outline.setCornerRadius(dp(1));
        // At density 1, dp(0.5f) truncates to 0, so the stroke is raised to 1 pixel.
        outline.setStroke(Math.max(1, dp(0.5f)), DEFAULT_TEXT_COLOR);
        label.setBackground(outline);
        return label;
    }

    private int dp(float value) {
        // The cast truncates toward zero.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // An UNSPECIFIED width never wraps, so all labels stay on one line.
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int lineWidth = 0;
        int lineHeight = 0;
        int usedWidth = 0;
        int totalHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Plain measureChild is used; margins are never counted for the labels.
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // With maxWidth 100 and widths 40, 40, 30: 40, then 40 + 4 + 40 = 84, then 84 + 4 + 30
            // = 118 > 100, so the third wraps. The used width is 84 and the height is line one + 4
            // + line two.
            if (lineWidth > 0 && lineWidth + spacing + w > maxWidth) {
                usedWidth = Math.max(usedWidth, lineWidth);
                totalHeight += lineHeight + spacing;
                lineWidth = 0;
                lineHeight = 0;
            }
            // Spacing is added only between two labels, never before the first label of a line.
            lineWidth += (lineWidth > 0 ? spacing : 0) + w;
            lineHeight = Math.max(lineHeight, h);
        }
        usedWidth = Math.max(usedWidth, lineWidth);
        // The last line is never closed inside the loop, so its height is added here without
        // trailing spacing.
        totalHeight += lineHeight;
        int width = resolveSize(usedWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(totalHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // x already includes the spacing after the previous label, so this is the same test as
            // onMeasure's lineWidth + spacing + w > maxWidth.
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += lineHeight + spacing;
                lineHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            // Each label leaves spacing after itself, which the next label's wrap test counts.
            x += w + spacing;
            lineHeight = Math.max(lineHeight, h);
        }
    }
}
