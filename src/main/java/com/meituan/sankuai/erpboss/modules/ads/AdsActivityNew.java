/*
 * onCreate loads the stored picture, wires the picture and skip taps, and starts a countdown that
 * ticks every second. All three ways out end in leave, which does its work only once.
 */
package com.meituan.sankuai.erpboss.modules.ads;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.base.BossBaseActivity;
import com.meituan.sankuai.erpboss.mvpbase.Presenter;
import com.meituan.sankuai.erpboss.schema.SchemaManager;

/**
 * The splash ad: the picture the main screen fetched last, shown for its seconds (three when it
 * names none) with a skip button that counts down. Tapping the picture opens its link; skipping or
 * the end of the count goes on to home or sign-in.
 */
public class AdsActivityNew extends BossBaseActivity {
    private static final int DEFAULT_SECONDS = 3;

    private CountDownTimer mTimer;
    /**
     * Set by the first leave, so the tap, the skip and the end of the timer never start the next
     * screen twice.
     */
    private boolean mLeft;

    @Override
    protected Presenter presenterImpl() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContentView(R.layout.boss_activity_ads_new, false);
        ImageView image = (ImageView) findViewById(R.id.ads_image);
        TextView skip = (TextView) findViewById(R.id.ads_skip);
        Glide.with(this).load(AdsUtils.getImageUrl()).into(image);
        // The link is read first. Then leave starts the home or sign-in screen and finishes this
        // one, and only after that is the link, if any, handed to SchemaManager.
        image.setOnClickListener(v -> {
            String url = AdsUtils.getRedirectUrl();
            leave();
            if (!TextUtils.isEmpty(url)) {
                SchemaManager.INSTANCE.executeWebviewSchema(this, url);
            }
        });
        skip.setOnClickListener(v -> leave());
        // A stored value of 0 or less, including the -1 that AdsUtils gives when nothing is
        // stored, falls back to DEFAULT_SECONDS.
        int seconds = AdsUtils.getShowSecond() > 0 ? AdsUtils.getShowSecond() : DEFAULT_SECONDS;
        skip.setText(getString(R.string.boss_ads_skip, seconds));
        mTimer = new CountDownTimer(seconds * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Seconds left are rounded up: 2400 ms left shows 3, and 1000 ms left shows 1.
                skip.setText(getString(R.string.boss_ads_skip, (int) Math.ceil(millisUntilFinished / 1000.0)));
            }

            @Override
            public void onFinish() {
                leave();
            }
        }.start();
    }

    private void leave() {
        if (mLeft) {
            return;
        }
        mLeft = true;
        mTimer.cancel();
        AdsUtils.startMainActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the count when the screen closes some other way, so onFinish cannot start the next
        // screen after this one is gone.
        if (mTimer != null) {
            mTimer.cancel();
        }
    }
}
