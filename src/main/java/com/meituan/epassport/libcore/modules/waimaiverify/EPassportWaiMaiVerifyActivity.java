/*
 * Hosts the verification screen: it hides the window title, inflates its layout, then puts a new
 * EPassportWaiMaiVerifyFragment into the container view.
 */
package com.meituan.epassport.libcore.modules.waimaiverify;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;

import com.meituan.epassport.R;

public class EPassportWaiMaiVerifyActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because Android rejects window feature requests once
        // content has been set.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.epassport_activity_waimai_verify);
        // Committing now, allowing state loss, puts the fragment in place before onCreate returns,
        // even if state was already saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, EPassportWaiMaiVerifyFragment.instance()).commitNowAllowingStateLoss();
    }
}
