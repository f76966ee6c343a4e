/*
 * Forwards the launch intent to HeraActivity, with its action, data, flags and extras copied, and
 * finishes at once so this activity does not stay in the back stack.
 */
package com.meituan.mmp.lib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Where a mini-program launch goes first: it hands the launch on to HeraActivity and closes.
 */
public class RouterCenterActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(getIntent()).setClass(this, HeraActivity.class);
        startActivity(intent);
        finish();
    }
}
