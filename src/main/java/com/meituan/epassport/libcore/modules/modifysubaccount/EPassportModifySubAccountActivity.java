/*
 * Hosts the sub-account editing screen: it drops the title bar, inflates a container layout and
 * commits a fresh sub-account fragment into it at once, even if state was already saved.
 */
package com.meituan.epassport.libcore.modules.modifysubaccount;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;

import com.meituan.epassport.R;

public class EPassportModifySubAccountActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.epassport_activity_modify_sub_account);

        // On recreation this replaces any restored fragment with a new instance.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.container, EPassportModifySubAccountFragment.instance())
                .commitNowAllowingStateLoss();
    }
}
