/*
 * Entry point for starting downloads. configure copies caller options into the static
 * DownloadConfig, and download hands a URL and an Rx subscriber to one lazily created shared
 * controller. When no subscriber is given, a default one shows a toast on completion or failure
 * and logs beans that reach full progress. Settings written by configure affect any later code
 * that reads DownloadConfig.
 */
package com.sankuai.download;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.sankuai.download.controller.DefaultDownloadController;
import com.sankuai.download.data.DownloadBean;

import rx.Subscriber;

public class DownloadProxy {

    private static DownloadService controller;

    /**
     * A null options object changes nothing. Each string or count overwrites its default only when
     * it is non-empty or positive, but wifiOnly is copied every time. The authority is prefixed
     * with the content scheme to form the URI.
     */
    public static void configure(DownloadOptions options) {
        if (options == null) return;

        if (!TextUtils.isEmpty(options.getAppName())) {
            DownloadConfig.appName = options.getAppName();
        }

        if (!TextUtils.isEmpty(options.getAuthority())) {
            DownloadConfig.contentUri = Uri.parse("content://" + options.getAuthority());
        }

        if (options.getMaxConcurrent() > 0) {
            DownloadConfig.maxConcurrent = options.getMaxConcurrent();
        }

        DownloadConfig.wifiOnly = options.isWifiOnly();
        if (!TextUtils.isEmpty(options.getUid())) {
            DownloadConfig.uid = options.getUid();
        }
    }

    /**
     * Synchronized so that concurrent first calls build a single controller. The context from the
     * first call is the one the controller keeps.
     */
    private static synchronized DownloadService getController(Context context) {
        if (controller == null) {
            controller = DefaultDownloadController.getInstance(context);
        }
        return controller;
    }

    /**
     * A null subscriber is replaced by the default one. A null or empty URL is reported through
     * onError on the calling thread and nothing is queued.
     */
    public static void download(final Context context, String url, Subscriber<DownloadBean> subscriber) {
        if (subscriber == null) {
            subscriber = new Subscriber<DownloadBean>() {

                @Override
                public void onCompleted() {
                    Toast.makeText(context, "下载成功", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onError(Throwable e) {
                    Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onNext(DownloadBean downloadBean) {
                    logBean(downloadBean);
                }

                // Only a bean at progress 100 is logged, so intermediate updates stay quiet.
                public void logBean(DownloadBean downloadBean) {
                    if (downloadBean.getProgress() == 100) {
                        Log.i("DownloadProxy", "downloadFile.onNext -> downloadBean:" + downloadBean);
                    }
                }

            };
        }

        if (TextUtils.isEmpty(url)) {
            subscriber.onError(new Exception("下载Url不能为空"));
            return;
        }

        getController(context).downloadByUrl(url, subscriber);
    }
}
