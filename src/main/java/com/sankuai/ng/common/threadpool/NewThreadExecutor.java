/*
 * PurgingScheduledExecutor on one NGThreadFactory thread, always registered for periodic purging
 * of cancelled tasks.
 */
package com.sankuai.ng.common.threadpool;

class NewThreadExecutor extends PurgingScheduledExecutor {

    public NewThreadExecutor() {
        super(new NGThreadFactory("NGNewThread-"), true);
    }

    public NewThreadExecutor(String prefix) {
        super(new NGThreadFactory(prefix), true);
    }
}
