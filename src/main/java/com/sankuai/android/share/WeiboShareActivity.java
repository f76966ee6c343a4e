/*
 * The screen has no UI of its own. onCreate builds a plain-text send intent aimed at the
 * "com.sina.weibo" package, tries to start it, then sets the result and finishes in the same call.
 */
package com.sankuai.android.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.sankuai.android.share.bean.ShareBaseBean;

import unnamed.IntentHelper;

/**
 * Hands the bean in "extra_share_data" to the Weibo app and returns RESULT_OK when Weibo opened,
 * RESULT_CANCELED (with a message) when it is not installed. The result carries back the caller's
 * "hashCode".
 */
public class WeiboShareActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ShareBaseBean data = (ShareBaseBean) getIntent().getSerializableExtra("extra_share_data");
        boolean started = false;
        // A missing bean skips the send and the message, and still returns RESULT_CANCELED.
        if (data != null) {
            Intent send = new Intent(Intent.ACTION_SEND);
            send.setPackage("com.sina.weibo");
            send.setType("text/plain");
            // The title stands in only when content is null; getTitle never returns null, so text
            // is never null.
            String text = data.getContent() == null ? data.getTitle() : data.getContent();
            if (!TextUtils.isEmpty(data.getUrl())) {
                // For example, a null content, the title "Deal" and the url "u" give "Deal u".
                text = text + " " + data.getUrl();
            }
            send.putExtra(Intent.EXTRA_TEXT, text);
            // Its result decides both the message and the result code below.
            started = IntentHelper.startSafely(this, send);
            if (!started) {
                ShareMessageStore.putMessageResource(this, R.string.share_no_weibo_client);
            }
        }
        Intent result = new Intent();
        // This is 0 when the caller gave no "hashCode", so the caller can match the result to its
        // own request.
        result.putExtra("hashCode", getIntent().getIntExtra("hashCode", 0));
        setResult(started ? RESULT_OK : RESULT_CANCELED, result);
        finish();
    }
}
