// Stand-in for the Vivo push channel of the push SDK (the maker's push service can't be reached).
package com.dianping.vivopush;

import android.content.Context;

import com.dianping.base.push.pushservice.PushChannel;

public class VivoPush extends PushChannel {

    public VivoPush(Context context) {
        super("vivo");
    }
}
