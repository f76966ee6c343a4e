/*
 * Maps a share channel type to the action object that performs that share, creating a new instance
 * on every call.
 */
package com.sankuai.android.share.action;

import android.content.Context;

import com.sankuai.android.share.interfaces.IShareBase;

public class ShareFactory {

    public static IShareBase create(Context context, IShareBase.ShareType channelType) {

        BaseShareAction base = null;

        switch (channelType) {
        // Both WEIXIN types are handled by one class, so the channel type is passed on to its
        // constructor.
        case WEIXIN_FRIEDN:
        case WEIXIN_CIRCLE:
            base = new ShareByWeixin(context, channelType);
            break;
        case SINA_WEIBO:
            base = new WeiboShareAction(context);
            break;
        case TENCENT_WEIBO:
            base = new ShareByTencentWeibo(context);
            break;
        case QZONE:
            base = new QZoneShareAction(context);
            break;
        case QQ:
            base = new QQShareAction(context);
            break;
        case SMS:
            base = new SmsShareAction(context);
            break;
        case EMAIL:
            base = new EmailShareAction(context);
            break;
        case RENREN:
            base = new RenrenShareAction(context);
            break;
        case COPY:
            base = new ClipboardShareAction(context);
            break;
        case MORE_SHARE:
            base = new MoreShareAction(context);
            break;

        // Any type without a case leaves base null, so the check below throws a RuntimeException
        // naming the type; a null channelType fails earlier with a NullPointerException from the
        // switch.
        default:
            break;
        }
        if (base == null) {
            throw new RuntimeException("base is null, Can not find the channel according to the channelType. Is the channelType exist ? 【channelTye = " + channelType + "】");
        }

        return base;
    }

}
