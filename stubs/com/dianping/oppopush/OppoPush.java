// Stand-in for the Oppo push channel of the push SDK (the maker's push service can't be reached):
// it keeps only the channel's name.
package com.dianping.oppopush;

import com.dianping.base.push.pushservice.PushChannel;

public class OppoPush extends PushChannel {

    public OppoPush(String appId, String appKey) {
        super("oppo");
    }
}
