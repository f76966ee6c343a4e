/*
 * Lays out and draws a vertical menu from a list of MenuItem2 entries using two paints, one for
 * text-item titles and one for price rows. onMeasure and onDraw walk the same list in the same
 * order, and both call wrapText with widths built from the same values, so they split text at the
 * same points. Separators add only vertical space. Text items wrap across the full inner width.
 * Price items reserve room on the right for the price before wrapping their title. Items of any
 * other type add nothing.
 */
package com.meituan.android.widget.menu;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.meituan.android.common.ui.R;

import java.util.ArrayList;
import java.util.List;

public class MenuView extends View {

    /**
     * Compared, together with an ASCII ')', against the final wrapped line in wrapText, so that a
     * lone closing character is pulled back onto the line before it.
     */
    private static final String ELLIPSE = "\uff09";

    /**
     * Pixel sizes read from styled attributes, with dimension resources as fallbacks.
     * separatorPadding, titlePadding and contentPadding are vertical gaps around items,
     * pricePadding is the horizontal gap beside the price, and lineSpacing sits between wrapped
     * lines of one item.
     */
    private float separatorPadding;
    private float titlePadding;
    private float contentPadding;
    private float pricePadding;
    private float lineSpacing;

    private Paint titlePaint;
    private Paint contentPaint;

    /**
     * Held by reference from setMenuItems and null until a non-null list is set; while it is null,
     * measuring gives 0x0 and drawing does nothing.
     */
    private List<MenuItem2> items;

    public MenuView(Context context) {
        this(context, null);
    }

    public MenuView(Context context, AttributeSet attrs) {
        // Passes the theme attribute so a theme can supply the default MenuView style.
        this(context, attrs, R.attr.mtMenuViewStyle);
    }

    public MenuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        Resources res = context.getResources();
        float defaultTextSize = res.getDimension(R.dimen.commonui_menu_view_text_size);
        int defaultTitleColor = res.getColor(R.color.commonui_menu_view_title_color);
        int defaultContentColor = res.getColor(R.color.commonui_menu_view_content_color);
        float defaultSeparatorPadding = res.getDimension(R.dimen.commonui_menu_view_sep_padding);
        float defaultTitlePadding = res.getDimension(R.dimen.commonui_menu_view_title_padding);
        float defaultContentPadding = res.getDimension(R.dimen.commonui_menu_view_content_padding);
        float defaultPricePadding = res.getDimension(R.dimen.commonui_menu_view_price_padding);
        float defaultLineSpacing = res.getDimension(R.dimen.commonui_menu_view_line_spacing);

        // Each value below falls back to its resource default when neither the XML nor the
        // defStyle style sets it; the TypedArray is recycled once every value has been read.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MenuView, defStyle, 0);
        separatorPadding = ta.getDimension(R.styleable.MenuView_sepPadding, defaultSeparatorPadding);
        titlePadding = ta.getDimension(R.styleable.MenuView_menuTitlePadding, defaultTitlePadding);
        contentPadding = ta.getDimension(R.styleable.MenuView_contentPaddingMenuView, defaultContentPadding);
        pricePadding = ta.getDimension(R.styleable.MenuView_pricePadding, defaultPricePadding);
        lineSpacing = ta.getDimension(R.styleable.MenuView_lineSpacing, defaultLineSpacing);

        titlePaint = new Paint();
        titlePaint.setAntiAlias(true);
        titlePaint.setTextSize(ta.getDimension(R.styleable.MenuView_titleSize, defaultTextSize));
        titlePaint.setColor(ta.getColor(R.styleable.MenuView_titleColor, defaultTitleColor));

        contentPaint = new Paint();
        contentPaint.setAntiAlias(true);
        contentPaint.setTextSize(ta.getDimension(R.styleable.MenuView_contentSize, defaultTextSize));
        contentPaint.setColor(ta.getColor(R.styleable.MenuView_contentColor, defaultContentColor));

        ta.recycle();
    }

    /**
     * A null list is ignored and the previous items stay; otherwise requestLayout triggers a new
     * onMeasure over the new list.
     */
    public void setMenuItems(List<MenuItem2> menuItems) {
        if (menuItems == null) {
            return;
        }
        items = menuItems;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (items == null) {
            setMeasuredDimension(0, 0);
            return;
        }
        // Takes the spec's size as the width whatever the mode, so wrapping always uses the full
        // offered width.
        int viewWidth = MeasureSpec.getSize(widthMeasureSpec);

        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();

        float totalHeight = 0 + paddingTop;
        for (int i = 0; i < items.size(); i++) {
            MenuItem2 item = items.get(i);
            if (item instanceof MenuSeparator) {
                totalHeight += separatorPadding;
            } else if (item instanceof MenuTextItem) {
                MenuTextItem textItem = (MenuTextItem) item;
                float titleHeight = measureBlockHeight(textItem.getText(), viewWidth - paddingLeft - paddingRight,
                        titlePaint);
                // First and last items count one titlePadding and middle items count two; e.g.
                // three text items with titlePadding 8 add 8 + 16 + 8 = 32 of padding.
                if (i == 0 || i == items.size() - 1) {
                    totalHeight += titleHeight + titlePadding;
                } else {
                    totalHeight += titleHeight + 2 * titlePadding;
                }
            } else if (item instanceof MenuPriceItem) {
                MenuPriceItem priceItem = (MenuPriceItem) item;
                // The price stays on one line, and its width plus pricePadding is taken out of the
                // wrap width so the title wraps clear of it.
                float priceWidth = contentPaint.measureText(priceItem.getPrice());

                float contentHeight = measureBlockHeight(priceItem.getTitle(),
                        viewWidth - paddingLeft - pricePadding - priceWidth - paddingRight, contentPaint);
                if (i == 0 || i == items.size() - 1) {
                    totalHeight += contentHeight + contentPadding;
                } else {
                    totalHeight += contentHeight + 2 * contentPadding;
                }
            }
        }
        totalHeight += paddingBottom;
        setMeasuredDimension(viewWidth, (int) totalHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (items == null) {
            return;
        }
        // Uses the measured width so that lines split here at the same points onMeasure used.
        int viewWidth = getMeasuredWidth();

        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        // curHeight is the top of the current item; each item draws relative to it, then moves it
        // down by the item's own height and trailing padding.
        float curHeight = getPaddingTop();
        for (int i = 0; i < items.size(); i++) {
            MenuItem2 item = items.get(i);
            if (item instanceof MenuSeparator) {
                curHeight += separatorPadding;
            } else if (item instanceof MenuTextItem) {
                MenuTextItem textItem = (MenuTextItem) item;

                List<String> str = wrapText(textItem.getText(), viewWidth - paddingLeft - paddingRight, titlePaint);
                float totalHeight = 0;

                if (i > 0) {
                    totalHeight += titlePadding;
                }
                int size = str.size();
                for (int j = 0; j < size; j++) {
                    // ascent is negative, so subtracting it drops the baseline below the line top
                    // by the tallest glyph height; each line then advances by descent - ascent,
                    // plus lineSpacing between lines.
                    canvas.drawText(str.get(j), paddingLeft, curHeight + totalHeight - titlePaint.ascent(), titlePaint);
                    totalHeight += titlePaint.descent() - titlePaint.ascent();
                    if (j < size - 1) {
                        totalHeight += lineSpacing;
                    }
                }

                curHeight += totalHeight;
                if (i < items.size() - 1) {
                    curHeight += titlePadding;
                }
            } else if (item instanceof MenuPriceItem) {
                MenuPriceItem priceItem = (MenuPriceItem) item;
                String title = priceItem.getTitle();
                String price = priceItem.getPrice();
                float priceWidth = contentPaint.measureText(price);
                List<String> str = wrapText(title, viewWidth - paddingLeft - pricePadding - priceWidth - paddingRight,
                        contentPaint);
                float totalHeight = 0;

                if (i > 0) {
                    totalHeight += contentPadding;
                }
                // The price is drawn on the first title line's baseline, so it sits level with
                // that line.
                canvas.drawText(price, viewWidth - paddingLeft - priceWidth,
                        curHeight + totalHeight - contentPaint.ascent(), contentPaint);

                int size = str.size();
                for (int j = 0; j < size; j++) {
                    canvas.drawText(str.get(j), paddingLeft, curHeight + totalHeight - contentPaint.ascent(),
                            contentPaint);
                    totalHeight += contentPaint.descent() - contentPaint.ascent();
                    if (j < size - 1) {
                        totalHeight += lineSpacing;
                    }
                }

                curHeight += totalHeight;
                if (i < items.size() - 1) {
                    curHeight += contentPadding;
                }
            }
        }
    }

    /**
     * The height is n lines of descent - ascent plus n - 1 gaps; e.g. 3 lines of height 20 with
     * lineSpacing 4 give 60 + 8 = 68. Empty text yields no lines and a result of -lineSpacing.
     */
    private float measureBlockHeight(String text, float width, Paint paint) {
        List<String> lines = wrapText(text, width, paint);
        int size = lines.size();
        return size * (paint.descent() - paint.ascent()) + (size - 1) * lineSpacing;
    }

    /**
     * Greedy wrap: from start, breakText counts how many chars fit in width, and the line is cut
     * there or at an earlier newline.
     */
    private List<String> wrapText(String sourceText, float width, Paint paint) {

        List<String> ret = new ArrayList<>();
        int start = 0, len = sourceText.length(), measuredLength;
        String oneLine;
        float measuredWidth[] = new float[1];
        while (start < len) {
            // Math.max forces at least one character per line so the loop always advances, even
            // when width cannot fit a single glyph.
            measuredLength = Math.max(1, paint.breakText(sourceText, start, len, true, width, measuredWidth));
            oneLine = sourceText.substring(start, start + measuredLength);
            int idx = oneLine.indexOf('\n');
            // A newline inside the fitted run ends the line early, and start moves past the
            // newline so it is never drawn; e.g. the run "abcd\nefg" yields "abcd" and advances 5.
            if (idx > 0) {
                measuredLength = idx + 1;
                oneLine = oneLine.substring(0, idx);
            }
            ret.add(oneLine);
            start += measuredLength;
        }

//  标点挂行处理
        if (ret.size() > 1) {
            // When the last line holds only the ELLIPSE character or ')', it is appended to the
            // previous line, which may then be wider than width.
            String lastLine = ret.get(ret.size() - 1);
            if (ELLIPSE.equals(lastLine) || ")".equals(lastLine)) {
                ret.remove(ret.size() - 1);
                lastLine = ret.remove(ret.size() - 1) + lastLine;
                ret.add(lastLine);
            }
        }

        return ret;
    }
}
