/*
 * Hosts the login screen. It applies the configured theme, shows EPassportLoginFragment in the
 * container on first creation, and slides the root view up while the soft keyboard is visible.
 */
package com.meituan.epassport.libcore.modules.login;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;

import com.meituan.epassport.R;
import com.meituan.epassport.theme.BizThemeManager;
import com.meituan.epassport.utils.KeyboardStatusDetector;

public class EPassportLoginActivity extends AppCompatActivity implements KeyboardStatusDetector.KeyboardVisibilityListener {
    private View mRootView;
    private int animateY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A value of -1 means no theme is configured; setTheme runs before setContentView so that
        // it applies to the inflated layout.
        if (BizThemeManager.THEME.getThemeId() != -1) {
            setTheme(BizThemeManager.THEME.getThemeId());
        }
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.epassport_activity_login);
        mRootView = findViewById(R.id.container);
        // Slide distance in pixels, taken from a dimension resource.
        animateY = getResources().getDimensionPixelSize(R.dimen.dp_70);

        // add fragment
        if (savedInstanceState == null) {
            // Skipped when savedInstanceState is present because the fragment manager then
            // restores the fragment itself, and adding it again would duplicate it.
            EPassportLoginFragment fragment = EPassportLoginFragment.instance();
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, fragment)
                    .commitNowAllowingStateLoss();
        }

        // The detector watches this activity and reports keyboard changes to onVisibilityChanged.
        KeyboardStatusDetector detector = new KeyboardStatusDetector();
        detector.registerActivity(this);
        detector.setmVisibilityListener(this);

    }


    @Override
    public void onVisibilityChanged(boolean visibility) {
        // Moves the container up by animateY when the keyboard opens and back to 0 when it closes,
        // over 100 ms.
        mRootView.animate().translationY(visibility ? -animateY : 0).setDuration(100);
    }
}
