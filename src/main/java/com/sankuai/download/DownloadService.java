/*
 * Contract the proxy uses to start a download for a URL, reporting beans to the given subscriber.
 */
package com.sankuai.download;

import com.sankuai.download.data.DownloadBean;

import rx.Subscriber;

public interface DownloadService {

    void downloadByUrl(String url, Subscriber<DownloadBean> subscriber);
}
