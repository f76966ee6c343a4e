/*
 * Starts WeiboShareActivity for a result, passing it the share data and the caller context's hash
 * code. The listener is not passed on, so this method never calls it.
 */
package com.sankuai.android.share.action;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sankuai.android.share.WeiboShareActivity;
import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.interfaces.OnShareListener;

/**
 * 分享到微博
 *
 */
public class WeiboShareAction extends OauthShareBase {

    public WeiboShareAction(Context context) {
        super(context);
    }

    @Override
    public void share(ShareBaseBean shareData, OnShareListener listener) {
        // Needs an Activity for startActivityForResult (request code 1). With any other context
        // nothing happens.
        if (context instanceof Activity) {
            Intent intent = new Intent(context, WeiboShareActivity.class);
            intent.putExtra("extra_share_data", shareData);
            intent.putExtra("hashCode", context.hashCode());
            ((Activity) context).startActivityForResult(intent, 1);
        }
    }

}
