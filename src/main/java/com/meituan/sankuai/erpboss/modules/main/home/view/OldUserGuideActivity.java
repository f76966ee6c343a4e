/*
 * Full-screen guide for existing users that steps through up to three images and advances only
 * when a finger lifts inside a hot area scaled from the current image's ratios. The hot area needs
 * the view size, so it is first computed when the window gains focus; a second hit finishes the
 * activity after setting HomeGuideState flags, and back presses are ignored.
 */
package com.meituan.sankuai.erpboss.modules.main.home.view;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.meituan.sankuai.erpboss.AppConfig2;
import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.base.BossBaseActivity;
import com.meituan.sankuai.erpboss.modules.main.home.bean.HomeGuideState;
import com.meituan.sankuai.erpboss.modules.main.presenter.OldUserGuide;
import com.meituan.sankuai.erpboss.mvpbase.Presenter;
import com.meituan.sankuai.erpboss.utils.ImageResources;

import unnamed.Logger2;

/**
 * 老用户引导页
 */
public class OldUserGuideActivity extends BossBaseActivity implements View.OnTouchListener {
    private static final String TAG = "guide_tag";
    private Rect mCheckArea;
    private ImageView mImageView;
    /**
     * Each entry pairs an image with the ratios calculateCurrentHotArea scales into its tappable
     * rectangle.
     */
    private GuideImage[] IMAGES = {
            GuideImage.of(ImageResources.getGuideImageResource(), 0.2F, 0.8F, 0.75F, 0.95F),
            GuideImage.of(R.mipmap.boss_brand_guide_old_b, 0.2F, 0.8F, 0.4F, 0.6F),
            GuideImage.of(R.mipmap.boss_brand_guide_old_c, 0.2F, 0.8F, 0.5F, 0.7F),
    };
    /**
     * Index into IMAGES; it starts at 0 and moves by one or two on the first hit.
     */
    private int current = 0;
    private boolean mIsInited = false;

    private int mViewWidth;
    private int mViewHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_guide);
        getSupportActionBar().hide();
        mImageView = (ImageView)findViewById(R.id.image);

        mImageView.setImageResource(IMAGES[current].imageRes);
    }

    /**
     * For example, leftRatio 0.2, rightRatio 0.8, topRatio 0.75 and bottomRatio 0.95 on a 1080 by
     * 1920 view give left 216, right 864, top 1440, bottom 1824; the casts truncate fractions. An
     * index past the end keeps the previous rectangle.
     */
    private void calculateCurrentHotArea() {
        if (current >= IMAGES.length) {
            return;
        }

        GuideImage location = IMAGES[current];
        mCheckArea = new Rect();
        mCheckArea.left = (int)(location.leftRatio * mViewWidth);
        mCheckArea.right = (int)(location.rightRatio * mViewWidth);
        mCheckArea.top = (int)(location.topRatio * mViewHeight);
        mCheckArea.bottom = (int)(location.bottomRatio * mViewHeight);

        Logger2.log(TAG, "calculateHotArea: " + mCheckArea);
    }

    private void initImageSize() {
        mViewWidth = mImageView.getMeasuredWidth();
        mViewHeight = mImageView.getMeasuredHeight();

        // If layout has not measured the image yet, it is measured with a very large AT_MOST bound
        // so it reports its own content size.
        if (mViewWidth == 0 || mViewHeight == 0) {
            mImageView.measure(View.MeasureSpec.makeMeasureSpec((1 << 29) -1, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec((1 << 29) -1, View.MeasureSpec.AT_MOST));

            mViewWidth = mImageView.getMeasuredWidth();
            mViewHeight = mImageView.getMeasuredHeight();
        }

        Logger2.log(TAG, "initImageSize: width:" + mViewWidth + " height:" + mViewHeight);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Focus can change many times; the flag makes the listener, size and first hot area set up
        // only once.
        if (!mIsInited) {
            mIsInited = true;

            mImageView.setOnTouchListener(this);

            // 获取控件尺寸
            initImageSize();

            // 获取热区
            calculateCurrentHotArea();
        }
    }

    @Override
    protected Presenter presenterImpl() {
        return null;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Touches outside the hot area are consumed and ignored.
            if (mCheckArea.contains((int) event.getX(), (int) event.getY())) {
                Logger2.log(TAG, "onTouch: in hot area!");

                // A hit on any image after the first ends the guide.
                if (current > 0) {
                    HomeGuideState.setFlag4();

                    if (OldUserGuide.isPosVersionBigger2()) {
                        HomeGuideState.setFlag32();
                    }
                    finish();
                    return true;
                }

                // The middle image is skipped when isPosVersionBigger2 is true or
                // AppConfig2.isMeituan is false, so current goes from 0 straight to 2.
                current++;
                // 跳过第二张引导图
                if (OldUserGuide.isPosVersionBigger2() || !AppConfig2.isMeituan()) {
                    current++;
                }

                calculateCurrentHotArea();
                mImageView.setImageResource(IMAGES[current].imageRes);
            }
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // ignore back click
    }
}
