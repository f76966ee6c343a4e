/*
 * Concrete singleton controller. downloadByUrl wraps a URL in a new bean and starts a download
 * with results on the main thread, after fillDefaults completes the bean. When the last download
 * finishes, it shuts down the DownloadManager.
 */
package com.sankuai.download.controller;

import android.content.Context;

import com.sankuai.download.data.DownloadBean;
import com.sankuai.download.executor.DownloadManager;

import rx.Subscriber;

public class DefaultDownloadController extends BaseDownloadController {

    protected DefaultDownloadController(Context appContext) {
        super(appContext);
    }

    /**
     * Synchronized so that only one instance is built. Contexts passed on later calls are ignored.
     */
    public synchronized static BaseDownloadController getInstance(Context context) {
        if (instance == null) {
            instance = new DefaultDownloadController(context);
        }
        return instance;
    }

    @Override
    public void download(boolean isBackground, DownloadBean downloadRequest, Subscriber<DownloadBean>
            subscriber) {
        fillDefaults(downloadRequest);
        super.download(isBackground, downloadRequest, subscriber);
    }

    @Override
    public void onIdle() {
        DownloadManager.getInstance().shutdown();
    }

    @Override
    public void onBusy() {
    }

    @Override
    public void downloadByUrl(String url, Subscriber<DownloadBean> subscriber) {
        DownloadBean downloadBean = new DownloadBean();
        downloadBean.setUrl(url);
        download(false, downloadBean, subscriber);
    }
}
