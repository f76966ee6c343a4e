// Stand-in for the Huawei push channel of the push SDK (the maker's push service can't be reached).
package com.dianping.huaweipush;

import android.app.Application;

import com.dianping.base.push.pushservice.PushChannel;

public class HuaweiPush extends PushChannel {

    public HuaweiPush(Application application) {
        super("huawei");
    }
}
