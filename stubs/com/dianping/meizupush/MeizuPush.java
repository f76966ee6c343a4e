// Stand-in for the Meizu push channel of the push SDK (the maker's push service can't be reached):
// it keeps only the channel's name.
package com.dianping.meizupush;

import com.dianping.base.push.pushservice.PushChannel;

public class MeizuPush extends PushChannel {

    public MeizuPush(String appId, String appKey) {
        super("meizu");
    }
}
