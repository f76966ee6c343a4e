/*
 * Title-less screen whose only job is to host a fresh EPassportModifyAccountFragment in its
 * container.
 */
package com.meituan.epassport.libcore.modules.modifyaccount;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;

import com.meituan.epassport.R;

public class EPassportModifyAccountActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.epassport_activity_modify_account);
        // Commits immediately and tolerates an already-saved state, so the fragment is attached
        // before onCreate returns.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, EPassportModifyAccountFragment.instance()).commitNowAllowingStateLoss();
    }
}
