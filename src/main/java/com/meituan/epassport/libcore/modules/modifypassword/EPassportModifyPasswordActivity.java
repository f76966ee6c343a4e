/*
 * Hosts the password change screen in a title-less window and puts a fresh password change
 * fragment into its container, which does all input and request handling.
 */
package com.meituan.epassport.libcore.modules.modifypassword;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;

import com.meituan.epassport.R;

public class EPassportModifyPasswordActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before setContentView, since window features cannot be requested once content
        // is set.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.epassport_activity_modify_password);

        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.container,
                        EPassportModifyPasswordFragment.instance())
                .commitNowAllowingStateLoss();
    }

}
