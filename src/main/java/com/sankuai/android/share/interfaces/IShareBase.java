/*
 * The contract every share action implements, together with the list of channels an action can be
 * created for.
 */
package com.sankuai.android.share.interfaces;

import com.sankuai.android.share.bean.ShareBaseBean;

/**
 * One share channel: it sends what the bean holds and tells the listener how it ended.
 */
public interface IShareBase {

    /**
     * ShareActivity returns these constants' names as strings, so renaming one changes what
     * callers receive.
     */
    enum ShareType {
        WEIXIN_FRIEDN,
        WEIXIN_CIRCLE,
        SINA_WEIBO,
        TENCENT_WEIBO,
        QZONE,
        QQ,
        SMS,
        EMAIL,
        RENREN,
        COPY,
        MORE_SHARE
    }

    void share(ShareBaseBean shareData, OnShareListener listener);
}
