/*
 * Hosts the registration fragment in a title-less window and slides its container up while the
 * soft keyboard is visible. onCreate installs the fragment, registers this activity as the
 * keyboard detector's listener and reads the slide distance, then onVisibilityChanged animates the
 * container by that amount.
 */
package com.meituan.epassport.libcore.modules.register;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;

import com.meituan.epassport.R;
import com.meituan.epassport.utils.KeyboardStatusDetector;

/**
 * 注册页
 */
public class EPassportRegisterActivity extends AppCompatActivity implements KeyboardStatusDetector.KeyboardVisibilityListener{

    /**
     * Slide distance in pixels, taken from a dimension resource so it follows screen density.
     */
    private int animateY;
    private View mRootView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, or the platform
        // throws.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.epassport_activity_register);
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.container, EPassportRegisterFragment.instance())
                .commitNowAllowingStateLoss();
        KeyboardStatusDetector keyboardStatusDetector = new KeyboardStatusDetector();
        keyboardStatusDetector.registerActivity(this);
        keyboardStatusDetector.setmVisibilityListener(this);
        animateY = getResources().getDimensionPixelSize(R.dimen.dp_84);
        mRootView = findViewById(R.id.container);
    }

    @Override
    public void onVisibilityChanged(boolean visibility) {
        // A negative translation moves the container up by animateY; 0 returns it to place, each
        // move over 100 ms.
        mRootView.animate().translationY(visibility?-animateY:0).setDuration(100);
    }
}
