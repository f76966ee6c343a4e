/*
 * Subclasses call the shareBy methods from their own buttons. Each one asks ShareFactory for the
 * channel's action and passes this activity as the listener, so the action's one callback to
 * share(type, status) sets the result and closes the screen.
 */
package com.sankuai.android.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sankuai.android.share.action.ShareFactory;
import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.interfaces.IShareBase;
import com.sankuai.android.share.interfaces.OnShareListener;

/**
 * Hosts a share of the bean in its "extra_share_data" extra: each shareBy method sends it through
 * its channel, and the result ends the screen with RESULT_OK, or RESULT_CANCELED unless the share
 * completed. WeChat results arrive later and close the screen themselves.
 */
public class ShareActivity extends Activity implements OnShareListener {

    protected ShareBaseBean shareData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null when the extra is missing; it is passed to the action as it is.
        shareData = (ShareBaseBean) getIntent().getSerializableExtra("extra_share_data");
    }

    protected void shareByQQ() {
        shareBy(IShareBase.ShareType.QQ);
    }

    protected void shareByQZone() {
        shareBy(IShareBase.ShareType.QZONE);
    }

    protected void shareByWeixinFriend() {
        shareBy(IShareBase.ShareType.WEIXIN_FRIEDN);
    }

    protected void shareByWeixinCircle() {
        shareBy(IShareBase.ShareType.WEIXIN_CIRCLE);
    }

    protected void shareBySinaWeibo() {
        shareBy(IShareBase.ShareType.SINA_WEIBO);
    }

    public void shareByMore() {
        shareBy(IShareBase.ShareType.MORE_SHARE);
    }

    private void shareBy(IShareBase.ShareType type) {
        // A new action is built for each share and nothing keeps it, so no state carries over
        // between presses.
        ShareFactory.create(this, type).share(shareData, this);
    }

    @Override
    public void share(IShareBase.ShareType type, OnShareListener.ShareStatus status) {
        Intent result = new Intent();
        // The type and status travel as enum names, so MORE_SHARE with FAILED sends "MORE_SHARE"
        // and "FAILED" along with RESULT_CANCELED.
        result.putExtra("share_type", type.name());
        result.putExtra("share_status", status.name());
        setResult(status == OnShareListener.ShareStatus.COMPLETE ? RESULT_OK : RESULT_CANCELED, result);
        // setResult must come before finish() for the calling screen to receive the intent.
        finish();
    }
}
