/*
 * Wraps every subclass layout in a shared frame with a title bar and a back button. onCreate
 * installs the base layout and looks up the container and title view. The overridden
 * setContentView methods then put subclass content into that container, so subclasses must call
 * super.onCreate before setContentView, or mContainer is still null. setTitle writes to the bar's
 * TextView, and the back icon calls onBackPressed through a debounced listener.
 */
package com.components.erp.lib.passport.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sankuai.erp.settle.lib.R;

import unnamed.DebouncedClickListener;
import unnamed.ProgressDialog2;

/**
 * 主要是为了统一 TitleBar 操作布局需要继承这个 Activity 就行布局里必须要有一个iv_back的ImageView 和 tv_title的TextView
 */

public class BaseActivity extends AppCompatActivity {

    protected RelativeLayout mTitleBar;
    FrameLayout mContainer;
    TextView mTvTitle;

    /**
     * Not created here; subclasses assign it, and closeProgressDialog copes with it being null.
     */
    protected ProgressDialog2 mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Calls the superclass version, because this class's own override would inflate into a
        // container that does not exist yet.
        super.setContentView(R.layout.passport_activity_base);

        mContainer = (FrameLayout) findViewById(R.id.view_container);
        mTitleBar = (RelativeLayout) findViewById(R.id.view_title_bar);
        mTvTitle = (TextView) findViewById(R.id.tv_title);

        findViewById(R.id.iv_back).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                BaseActivity.this.onBackPressed();
            }
        });
    }

    @Override
    public void setContentView(int layoutResID) {
        // Existing content is removed first, so each call replaces the content instead of adding
        // to it.
        mContainer.removeAllViews();
        LayoutInflater.from(this).inflate(layoutResID, mContainer);
    }

    @Override
    public void setContentView(View view) {
        mContainer.removeAllViews();
        // A null view just leaves the container empty.
        if (view == null) {
            return;
        }
        mContainer.addView(view);
    }

    protected void closeProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public void setTitle(int resId) {
        mTvTitle.setText(resId);
    }

    @Override
    public void setTitle(CharSequence title) {
        mTvTitle.setText(title);
    }
}
