/*
 * Image view that acts as a two-state check box whose look comes from the theme held in
 * BizThemeManager. Construction loads the checked and unchecked drawables once and shows the
 * unchecked one. setChecked stores the state and swaps the background, adding a check mark image
 * when both backgrounds are plain colors; toggle flips the state through setChecked.
 */
package com.meituan.epassport.core.view.business;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.widget.Checkable;

import com.meituan.epassport.R;
import com.meituan.epassport.theme.BizThemeManager;

public class PassportCheckBox extends AppCompatImageView implements Checkable {

    private boolean mChecked;

    private Drawable mCheckedBackgroundDrawable;
    private Drawable mUnCheckedBackgroundDrawable;
    /**
     * A resource id of 0 means no drawable, and the matching drawable field then stays null.
     */
    private int mCheckedBackgroundRes = 0;
    private int mUnCheckedBackgroundRes = 0;

    public PassportCheckBox(Context context) {
        this(context, null);
    }

    public PassportCheckBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PassportCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initBizCheckBox();
    }

    public int getCheckedBackgroundRes() {
        return mCheckedBackgroundRes;
    }

    /**
     * Stores only the id; the drawables that setChecked applies remain those loaded at
     * construction.
     */
    public void setCheckedBackgroundRes(int checkedBackgroundRes) {
        mCheckedBackgroundRes = checkedBackgroundRes;
    }

    public int getUnCheckedBackgroundRes() {
        return mUnCheckedBackgroundRes;
    }

    public void setUnCheckedBackgroundRes(int unCheckedBackgroundRes) {
        mUnCheckedBackgroundRes = unCheckedBackgroundRes;
    }


    /**
     * Runs once per instance because the shorter constructors delegate to the three-argument one.
     * The box starts unchecked, matching mChecked's default of false, and an unchecked id of 0
     * means setBackgroundResource(0) leaves no background.
     */
    private void initBizCheckBox() {

        this.mUnCheckedBackgroundRes = BizThemeManager.THEME.getUncheckedDrawableResId();
        this.mCheckedBackgroundRes = BizThemeManager.THEME.getCheckedDrawableResId();
        this.mUnCheckedBackgroundDrawable = mUnCheckedBackgroundRes == 0 ? null :
                ContextCompat.getDrawable(getContext(), mUnCheckedBackgroundRes);
        this.mCheckedBackgroundDrawable = mCheckedBackgroundRes == 0 ? null :
                ContextCompat.getDrawable(getContext(), mCheckedBackgroundRes);
        setBackgroundResource(mUnCheckedBackgroundRes);

    }

    /**
     * True only when both states are ColorDrawable; if either is an image or null, no check mark
     * is added.
     */
    public boolean isColorDrawable(){
        return mUnCheckedBackgroundDrawable instanceof ColorDrawable
                && mCheckedBackgroundDrawable instanceof ColorDrawable;
    }

    public void setCheckedBackground(){
        // plain color backgrounds need an explicit check mark image
        if(isColorDrawable()){
            this.setImageDrawable(ContextCompat.getDrawable(getContext(),R.drawable.biz_ic_checked));
        }
        setBackgroundDrawable(mCheckedBackgroundDrawable);
    }

    /**
     * Clears the image so that a check mark added by setCheckedBackground does not remain after
     * unchecking.
     */
    public void setUncheckedBackground(){
        setBackgroundDrawable(mUnCheckedBackgroundDrawable);
        this.setImageDrawable(null);
    }

    @Override
    public boolean isChecked() {
        return mChecked;
    }

    @Override
    public void setChecked(boolean checked) {
        mChecked = checked;
        if (checked) {
            this.setCheckedBackground();
        } else {
            this.setUncheckedBackground();
        }
    }

    @Override
    public void toggle() {
        setChecked(!isChecked());
    }

}
