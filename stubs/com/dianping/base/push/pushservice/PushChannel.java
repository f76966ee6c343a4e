// Stand-in for a phone maker's push channel that the push SDK can route through. The makers' push
// services can't be reached, so a channel only carries its name and keys.
package com.dianping.base.push.pushservice;

public abstract class PushChannel {

    private final String name;

    protected PushChannel(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
