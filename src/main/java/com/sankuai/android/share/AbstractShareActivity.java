/*
 * After the ShareActivity behaviour runs, each share-channel override passes a fixed int code for
 * its channel to selectShareChannel. share() forwards each result to onShareListener after the
 * base handling. Subclasses implement only the two abstract hooks to learn which channel was
 * picked and how sharing ended.
 */
package com.sankuai.android.share;

import com.sankuai.android.share.interfaces.IShareBase;
import com.sankuai.android.share.interfaces.OnShareListener;

/**
 * 需要记录用户选择了哪种分享的Activity需要继承这个类
 */
public abstract class AbstractShareActivity extends ShareActivity {

    @Override
    protected void shareByQQ() {
        super.shareByQQ();
        selectShareChannel(512);
    }

    @Override
    protected void shareByWeixinCircle() {
        super.shareByWeixinCircle();
        selectShareChannel(256);
    }

    @Override
    protected void shareByWeixinFriend() {
        super.shareByWeixinFriend();
        selectShareChannel(128);
    }

    @Override
    protected void shareByQZone() {
        super.shareByQZone();
        selectShareChannel(2);
    }

    @Override
    protected void shareBySinaWeibo() {
        super.shareBySinaWeibo();
        selectShareChannel(1);
    }

    @Override
    public void shareByMore() {
        super.shareByMore();
        selectShareChannel(1024);
    }

    @Override
    public void share(final IShareBase.ShareType type, final OnShareListener.ShareStatus status) {
        super.share(type, status);
        onShareListener(type, status);
    }

    /**
     * 分享结果的回调接口
     */
    protected abstract void onShareListener(IShareBase.ShareType type, OnShareListener.ShareStatus status);

    /**
     * The codes passed in are 1, 2, 128, 256, 512 and 1024, each a distinct single bit, one per
     * channel override.
     */
    protected abstract void selectShareChannel(int type);
}
