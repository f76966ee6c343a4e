/*
 * Toolbar whose title can be redirected: once a holder is set, setTitle and getTitle use the text
 * of the TextView the holder returns instead of the Toolbar's own title, and without a holder both
 * keep Toolbar's normal behavior.
 */
package com.meituan.android.yoda.widget.view;

import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.widget.TextView;

import unnamed.ValueHolder;

public class YodaToolbar extends Toolbar {

    private ValueHolder<TextView> titleHolder;

    public YodaToolbar(Context context) {
        super(context);
    }

    public YodaToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YodaToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Passing null brings back Toolbar's own title handling; the holder's value is read on each
     * call instead of being cached.
     */
    public YodaToolbar setTitleHolder(ValueHolder<TextView> titleHolder) {
        this.titleHolder = titleHolder;
        return this;
    }

    @Override
    public void setTitle(CharSequence title) {
        if (titleHolder != null) {
            // A null title leaves the held TextView empty, as TextView treats null text as "".
            titleHolder.getValue().setText(title);
        } else {
            super.setTitle(title);
        }
    }

    @Override
    public CharSequence getTitle() {
        if (titleHolder != null) {
            // Returns the held TextView's current text, which can differ from anything passed to
            // setTitle if that view is changed elsewhere.
            return titleHolder.getValue().getText();
        }
        return super.getTitle();
    }
}
