/*
 * Hands the request to a SharkTask and is only available while SharkManager has both an instance
 * and a client.
 */
package com.dianping.titans.js.jshandler;

import com.dianping.titans.shark.SharkManager;
import com.dianping.titans.shark.SharkTask;

public class SharkJsHandler extends BaseJsHandler {
    @Override
    public void exec() {
        // run is called directly, on the thread that calls exec.
        new SharkTask(this).run();
    }

    @Override
    public boolean isApiSupported() {
        return SharkManager.getInstance() != null && SharkManager.getInstance().getClient() != null;
    }
}
