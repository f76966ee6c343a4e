/*
 * A screen with no UI of its own that reads a title, a result code and a position from its
 * launching intent and opens the camera capture screen right away for a result. When the scan
 * comes back OK, it sends the scanned text, with that code and position, on the event bus, and
 * also sets it as this activity's result. The activity finishes as soon as the capture screen
 * returns, whatever the outcome, so it only lives while the camera is open.
 */
package com.meituan.sankuai.erpboss.modules.main.dishmanager.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.mvpbase.BaseActivity;
import com.meituan.sankuai.erpboss.qrcode.activity.CaptureActivity;

import unnamed.EventBus;
import unnamed.SkuScanEvent;

public class DishScanQRCodeActivity extends BaseActivity {
    private int sourceCode;
    private int position;
    private String captureTitle = "";

    /**
     * Shortcut that launches with position 0, which is also the default read back when the extra
     * is absent.
     */
    public static void launch(Context activity, String title, int scanResultCode) {
        launch(activity, title, scanResultCode, 0);
    }

    /**
     * scanResultCode and position play no part in the scan itself; they are carried through and
     * sent back with the result so the receiver can tell which caller and which row the scanned
     * value belongs to.
     */
    public static void launch(Context activity, String title, int scanResultCode, int position) {
        Intent intent = new Intent();
        intent.setClass(activity, DishScanQRCodeActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("scan_result_code", scanResultCode);
        intent.putExtra("capture_source_id", position);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getIntentData();
    }

    /**
     * Runs from onCreate, so capture starts as soon as the activity is created; without an intent,
     * captureTitle stays empty and both codes stay 0.
     */
    private void getIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            captureTitle = intent.getStringExtra("title");
            sourceCode = intent.getIntExtra("scan_result_code", 0);
            position = intent.getIntExtra("capture_source_id", 0);
        }
        toCaptureActivity(captureTitle);
    }

    private void toCaptureActivity(String title) {
        Intent openCameraIntent = new Intent(this, CaptureActivity.class);
        // The warning text is only attached when a title was given; an empty or null title opens
        // the capture screen with only the intent's defaults.
        if (!TextUtils.isEmpty(title)) {
            openCameraIntent.putExtra("title", title);
            openCameraIntent.putExtra("capture_content", getString(R.string.scan_warning));
        }
        // Request code 0 is the only request this activity makes, so onActivityResult does not
        // check it.
        startActivityForResult(openCameraIntent, 0);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A cancelled scan or missing data posts nothing and sets no result, but finish() below
        // still runs.
        if (resultCode == RESULT_OK && intent != null) {
            String result = intent.getStringExtra("result");
            // The returned intent is reused as this activity's result, with the caller's code and
            // position added next to the scanned "result" extra.
            intent.putExtra("scan_result_code", sourceCode);
            intent.putExtra("capture_source_id", position);
            EventBus.getInstance().post(new SkuScanEvent(result, sourceCode, position));
            this.setResult(resultCode, intent);
        }
        finish();
    }
}
