/*
 * Launch puts a request code and a type in the intent. onCreate looks up the stored verify context
 * for that code, keeps its callback, wires a helper to the container view and dispatches the first
 * step. Every outcome the helper reports finishes the activity first and then goes to that
 * callback. Back pops pushed pages until none are left, and only then cancels. onDestroy releases
 * the helper.
 */
package com.meituan.android.yoda.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;

import com.meituan.android.yoda.R;
import com.meituan.android.yoda.YodaResponseListener;
import com.meituan.android.yoda.retrofit.Error;

import unnamed.VerifyContext;
import unnamed.VerifyStore;
import unnamed.YodaVerifyHelper;
import unnamed.YodaVerifyListener;

/**
 * The screen a verification opens in: it shows the step's verify method and the pages that step
 * leads to, one over the other, and closes with the verification's outcome, which goes to the
 * listener the step was started with. Back on the first page gives the verification up.
 */
public final class YodaConfirmActivity extends BaseActivity {

    private static final String EXTRA_REQUEST_CODE = "request_code";

    private static final String EXTRA_TYPE = "type";

    private String requestCode;

    private YodaVerifyListener listener;

    private YodaVerifyHelper helper;

    /**
     * A null activity starts nothing; a null request code is put in the intent as it is.
     */
    public static void launch(FragmentActivity activity, String requestCode, int type) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, YodaConfirmActivity.class);
        intent.putExtra(EXTRA_REQUEST_CODE, requestCode);
        intent.putExtra(EXTRA_TYPE, type);
        activity.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.yoda_activity_confirm;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toolbar toolbar = (Toolbar) findViewById(R.id.yoda_toolbar);
        toolbar.setNavigationIcon(R.drawable.biz_back);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        requestCode = getIntent().getStringExtra(EXTRA_REQUEST_CODE);
        // The context may be missing for the code; then listener stays null and every outcome only
        // finishes the screen.
        VerifyContext context = VerifyStore.getContext(requestCode);
        listener = context == null ? null : context.callback;
        helper = YodaVerifyHelper.newInstance(requestCode, this, R.id.yoda_activity_container)
                .setYodaListener(new YodaResponseListener() {
                    @Override
                    public void onYodaResponse(String code, String responseCode) {
                        // finish runs before the listener call, so the screen is already closing
                        // whatever the listener does next.
                        finish();
                        if (listener != null) {
                            listener.onYodaResponse(code, responseCode);
                        }
                    }

                    @Override
                    public void onCancel(String code) {
                        // A cancel from a page takes the same path as back on the first page.
                        cancel();
                    }

                    @Override
                    public void onError(String code, Error error) {
                        finish();
                        if (listener != null) {
                            listener.onError(code, error);
                        }
                    }
                });
        // Only a fresh start dispatches, so an activity restored from saved state does not start
        // the step again over the pages it brings back.
        if (savedInstanceState == null) {
            helper.dispatch(requestCode, getIntent().getIntExtra(EXTRA_TYPE, -1), null);
        }
    }

    @Override
    public void onBackPressed() {
        // Pages on the back stack are popped one at a time; back cancels only when the count is
        // zero.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            super.onBackPressed();
        } else {
            cancel();
        }
    }

    private void cancel() {
        finish();
        if (listener != null) {
            listener.onCancel(requestCode);
        }
    }

    @Override
    protected void onDestroy() {
        // The helper is released before the activity's own teardown.
        helper.release();
        super.onDestroy();
    }

    @Override
    public void setBackground(int color) {
        getWindow().getDecorView().setBackgroundColor(color);
    }
}
