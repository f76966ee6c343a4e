package com.meituan.android.bizpaysdk.ui.base;

import android.support.v7.app.AppCompatActivity;

/**
 * Base of the SDK's screens.
 */
public abstract class MTBizPayBaseActivity extends AppCompatActivity {
}
