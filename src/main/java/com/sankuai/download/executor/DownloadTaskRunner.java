/*
 * A stateless singleton that forwards each download with its subscriber.
 */
package com.sankuai.download.executor;

import com.sankuai.download.data.DownloadBean;

import rx.Subscriber;

/**
 * Hands downloads to the current DownloadManager, which is rebuilt after it has been shut down
 * for lack of work.
 */
public class DownloadTaskRunner {

    private static final DownloadTaskRunner INSTANCE = new DownloadTaskRunner();

    public static DownloadTaskRunner getInstance() {
        return INSTANCE;
    }

    public void execute(DownloadBean download, Subscriber<? super DownloadBean> subscriber) {
        // The manager is looked up on every call instead of being kept, so a manager rebuilt after
        // shutdown is the one used.
        DownloadManager.getInstance().downloadFile(download, subscriber);
    }
}
