// Stand-in for the Xiaomi push channel of the push SDK (the maker's push service can't be reached):
// it keeps only the channel's name.
package com.dianping.xiaomipush;

import com.dianping.base.push.pushservice.PushChannel;

public class XiaomiPush extends PushChannel {

    public XiaomiPush(String appId, String appKey) {
        super("xiaomi");
    }
}
