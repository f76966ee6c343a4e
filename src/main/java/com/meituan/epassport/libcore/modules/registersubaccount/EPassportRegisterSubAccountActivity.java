/*
 * Shows the sub-account registration fragment in a title-less activity, placing it in the layout's
 * container on creation.
 */
package com.meituan.epassport.libcore.modules.registersubaccount;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;

import com.meituan.epassport.R;

public class EPassportRegisterSubAccountActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requesting a window feature must come before setContentView, or Android throws.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.epassport_activity_register_sub_account);
        // commitNow attaches the fragment synchronously, and allowing state loss skips the
        // saved-state check.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, EPassportRegisterSubAccountFragment.instance()).commitNowAllowingStateLoss();
    }
}
