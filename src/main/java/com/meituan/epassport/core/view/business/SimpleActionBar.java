/*
 * Action bar whose colors, right-side text and right click handler are taken from the current
 * theme in BizThemeManager at construction. The left back button is set up separately through
 * setLeftImage, which either uses a given listener or closes the hosting activity.
 */
package com.meituan.epassport.core.view.business;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.View;

import com.meituan.epassport.R;
import com.meituan.epassport.core.view.ViewUtils;
import com.meituan.epassport.core.view.basis.PassportActionBar;
import com.meituan.epassport.theme.BizThemeManager;

public class SimpleActionBar extends PassportActionBar {

    public SimpleActionBar(Context context) {
        super(context);
        init();
    }

    public SimpleActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SimpleActionBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * A theme value of -1 means no right-side text, so the bar keeps its default text. A null
     * right listener likewise leaves the existing listener untouched.
     */
    private void init(){
        setBarBackground(BizThemeManager.THEME.getToolbarBackgroundColor());
        setTitleColor(BizThemeManager.THEME.getToolbarTitleColor());
        setRightViewColor(BizThemeManager.THEME.getThemeColor());
        View.OnClickListener rightClickListener = BizThemeManager.THEME.getToolbarRightClickListener();
        if(rightClickListener != null){
            setRightClickListener(rightClickListener);
        }
        if(BizThemeManager.THEME.getLoginRightTopTxt() != -1)
        setRightViewText(BizThemeManager.THEME.getLoginRightTopTxt());
    }

    /**
     * The theme's back drawable is used unless it is -1, in which case biz_back is shown. The
     * default handler looks up the activity from the clicked view and does nothing if none is
     * found.
     */
    public void setLeftImage(View.OnClickListener clickListener){
        int backButtonDrawable = BizThemeManager.THEME.getBackButtonDrawable();
        setLeftViewColor(backButtonDrawable == -1 ? R.drawable.biz_back : backButtonDrawable);
        // without a listener, the back button finishes the hosting activity
        if(clickListener == null) {
            setLeftClickListener(view -> {
                FragmentActivity activity = ViewUtils.getActivityFromView(view);
                if(activity != null){
                    activity.finish();
                }
            });
        } else
            setLeftClickListener(clickListener);
    }

}
