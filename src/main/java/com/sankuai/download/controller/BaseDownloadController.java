/*
 * Coordinates downloads. download runs on the IO scheduler, applies the Wi-Fi setting, loads or
 * inserts the bean by URL through DownloadDao, and uses the stored state to decide whether to
 * start, join, replay or fail. Running downloads are kept in subscribers, keyed by extend id, so a
 * second request for the same id joins the existing DownloadSubscriber instead of starting another
 * task. Each DownloadSubscriber persists updates, fans them out to every joined listener, scans
 * media after completion and then removes itself. onBusy and onIdle fire when the map goes from
 * empty to one entry and back to empty.
 */
package com.sankuai.download.controller;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.MimeTypeMap;

import com.sankuai.download.DownloadConfig;
import com.sankuai.download.DownloadService;
import com.sankuai.download.data.DownloadBean;
import com.sankuai.download.data.DownloadDao;
import com.sankuai.download.executor.NoSpaceException;
import com.sankuai.download.executor.DownloadTaskRunner;

import java.io.File;
import java.io.InterruptedIOException;
import java.util.Hashtable;
import java.util.LinkedList;

import rx.Observable;
import rx.Subscriber;

import unnamed.IoScheduler2;
import unnamed.MainThreadScheduler2;
import unnamed.NetworkUtils;
import unnamed.StorageUtils;
import unnamed.TokenEncoder;

public abstract class BaseDownloadController implements DownloadService {
    protected final String tag = getClass().getSimpleName();
    protected static BaseDownloadController instance;
    protected boolean stateChanged = false;
    protected Context appContext;
    /**
     * Each Hashtable call is synchronized on its own. The get-then-put sequence relies on the
     * controller lock taken in startOrJoin.
     */
    protected Hashtable<String, DownloadSubscriber> subscribers; // 用于判断当前的操作是创建新的还是在已有基础上添加
    protected DownloadTaskRunner downloadRunner;
    protected DownloadDao downloadDao;

    protected BaseDownloadController(Context appContext) {
        this.appContext = appContext;
        this.subscribers = new Hashtable<>();
        this.downloadRunner = DownloadTaskRunner.getInstance();
        downloadDao = new DownloadDao(appContext);
    }

    /**
     * The lookup and DAO work always run on IO. Results are delivered on IO when isBackground is
     * true, otherwise on the main thread.
     */
    public void download(boolean isBackground, final DownloadBean downloadRequest, Subscriber<DownloadBean> subscriber) {
        Log.i(tag, "isBackground : " + isBackground
                + ", downloadRequest : " + downloadRequest
                + ", uiSubscriber : " + subscriber);

        Observable.create(new Observable.OnSubscribe() {
            @Override
            public void call(Object o) {
                Subscriber<? super DownloadBean> subscriber = (Subscriber) o;

                // With wifiOnly set, any network type name other than WIFI (case-insensitive),
                // including a null name, fails before the DAO is touched.
                if (DownloadConfig.wifiOnly && !"WIFI".equalsIgnoreCase(NetworkUtils.getNetworkTypeName
                        (appContext))) {
                    subscriber.onError(new NetworkUnavailableException());
                    return;
                }

                DownloadBean downloadBean = downloadDao.queryByUrl(downloadRequest.getUrl());
                Log.i(tag, "downloadFile -> 1. downloadModel = " + downloadBean);

                // insertIfAbsent returns the request itself with its id filled in, so the switch
                // below sees the request's own state.
                if (downloadBean == null) {
                    downloadBean = downloadDao.insertIfAbsent(downloadRequest);
                }

                // States 0, 1, 2, 4 and 6 start a task or join a running one. States 3 and 5 get
                // the extra checks below. Any other value fails with UnknownError.
                switch (downloadBean.getState()) {
                    case 0:
                    case 4:
                    case 2:
                    case 1:
                    case 6:
                        startOrJoin(downloadBean, subscriber);
                        break;
                    case 3:
                        // finished: reuse the file if it is still there, else download again
                        String filePath = downloadBean.getFilePath();
                        if (!TextUtils.isEmpty(filePath) && new File(filePath).exists()) {
                            subscriber.onNext(downloadBean);
                            subscriber.onCompleted();
                        } else {
                            // The row is reset to state 2 with zero progress, size and times, and
                            // written before startOrJoin, so a later lookup does not return the
                            // stale finished record.
                            downloadBean.setState(2);
                            downloadBean.setProgress(0);
                            downloadBean.setCurrentSize(0L);
                            downloadBean.setDownloadBeginTime(0);
                            downloadBean.setDownloadEndTime(0);

                            downloadDao.updateDownload(downloadBean);

                            startOrJoin(downloadBean, subscriber);
                        }
                        break;
                    case 5:
                        // no space: retry only when more than 20 MB are free
                        if (StorageUtils.getAvailableSize() <= 20 * 1024 * 1024) {
                            subscriber.onError(new NoSpaceException());
                        } else {
                            startOrJoin(downloadBean, subscriber);
                        }
                        break;
                    default:
                        subscriber.onError(new UnknownError());
                        break;
                }
            }
        }).subscribeOn(IoScheduler2.io()).observeOn(isBackground ? IoScheduler2.io() : MainThreadScheduler2.mainThread()).subscribe(subscriber);
    }

    /**
     * Synchronized on the controller, the same lock the DownloadSubscriber callbacks take. This
     * stops a second request for the same extend id from starting a duplicate task, and stops a
     * listener being added while the subscriber releases itself.
     */
    private synchronized void startOrJoin(final DownloadBean download, Subscriber<? super DownloadBean>
            subscriber) {
        DownloadSubscriber appSubscriber = subscribers.get(download.getExtendId());

        if (appSubscriber == null) {
            startNew(download, subscriber);
        } else {
            appSubscriber.addListener(subscriber);
        }
    }

    /**
     * Registering before execute is covered by the startOrJoin lock, since both run inside
     * it.
     */
    private void startNew(final DownloadBean download, Subscriber<? super DownloadBean> subscriber) {
        // The first caller's subscriber becomes the first listener. It is also passed to the
        // RxJava Subscriber constructor, which shares its subscription list.
        DownloadSubscriber appSubscriber = new DownloadSubscriber(download, subscriber);
        // Registered before execute, so a request that arrives while the task starts joins it
        // instead of starting another.
        putSubscriber(download.getExtendId(), appSubscriber);

        downloadRunner.execute(download, appSubscriber);
    }

    private void putSubscriber(String extendId, DownloadSubscriber appSubscriber) {
        subscribers.put(extendId, appSubscriber);
        // A size of 1 right after a put means the map was empty, so onBusy fires on the
        // empty-to-busy transition.
        if (subscribers.size() == 1) {
            onBusy();
        }
    }

    private void removeSubscriber(String extendId) {
        subscribers.remove(extendId);
        if (subscribers.size() == 0) {
            onIdle();
        }
    }

    private void notifyStateChanged() {
        Log.w(tag, "notifyDownloadStateChanged===>>>");
        stateChanged = true;
    }

    /**
     * Receives the runner's events and the media scan's events for one extend id, and relays them
     * to every joined listener.
     */
    private class DownloadSubscriber extends Subscriber {

        private DownloadBean downloadBean;
        private LinkedList<Subscriber<? super DownloadBean>> listeners;
        /**
         * Tells the runner's completion, which starts the scan, apart from the scan's completion,
         * which finishes the listeners.
         */
        private boolean scanStarted = false;

        @Override
        public void onNext(Object o) {
            this.onDownloadUpdate((DownloadBean) o);
        }

        private DownloadSubscriber(DownloadBean downloadBean, Subscriber<? super DownloadBean>
                appSubscriber) {
            super(appSubscriber);
            this.downloadBean = downloadBean;
            this.listeners = new LinkedList<>();
            this.listeners.add(appSubscriber);
        }

        private void addListener(Subscriber<? super DownloadBean> appSubscriber) {
            this.listeners.add(appSubscriber);
        }

        private void release() {
            listeners.clear();
            removeSubscriber(this.downloadBean.getExtendId());
        }

        @Override
        public void onCompleted() {
            Log.i(tag, "AppDownloadSubscriber.onCompleted ");
            // scanFile subscribes this same object. Its onNext therefore feeds onDownloadUpdate
            // with the scanned bean, and its onCompleted re-enters here with scanStarted true.
            if (!scanStarted) {
                scanStarted = true;
                scanFile(downloadBean, this);
            } else {
                synchronized (BaseDownloadController.this) {
                    // Unsubscribed listeners are skipped, not removed. release then clears the
                    // list and drops the map entry, so the next request starts fresh.
                    for (Subscriber<? super DownloadBean> appSubscriber : listeners) {
                        if (!appSubscriber.isUnsubscribed()) {
                            appSubscriber.onCompleted();
                        }
                    }

                    release();
                }
            }
        }

        @Override
        public void onError(Throwable e) {
            Log.i(tag, "AppDownloadSubscriber.onError ", e);

            // An InterruptedIOException stores state 6 and any other error stores state 4. Both
            // states are restartable in download's switch.
            if (e instanceof InterruptedIOException) {
                downloadBean.setState(6);
            } else {
                downloadBean.setState(4);
            }

            downloadDao.updateDownload(downloadBean);

            synchronized (BaseDownloadController.this) {
                for (Subscriber<? super DownloadBean> appSubscriber : listeners) {
                    if (!appSubscriber.isUnsubscribed()) {
                        appSubscriber.onError(e);
                    }
                }

                release();
            }
        }

        public void onDownloadUpdate(DownloadBean downloadBean) {
            this.downloadBean = downloadBean;

            // States 1 to 6 are written to the DAO. State 0 and unknown values are only forwarded
            // to the listeners.
            switch (downloadBean.getState()) {
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                    downloadDao.updateDownload(downloadBean);
                    break;
            }
            notifyStateChanged();

            synchronized (BaseDownloadController.this) {
                for (Subscriber<? super DownloadBean> appSubscriber : listeners) {
                    if (!appSubscriber.isUnsubscribed()) {
                        appSubscriber.onNext(downloadBean);
                    }
                }
            }
        }

        /**
         * Only audio, image and video MIME types are scanned. When the scanner returns a URI, it
         * is stored on the bean before the bean is emitted. Other types complete without emitting
         * anything.
         */
        private void scanFile(final DownloadBean media, Subscriber<DownloadBean> subscriber) {
            Log.i(tag, "scanFile -> media:" + media);

            Observable.create(new Observable.OnSubscribe() {
                @Override
                public void call(Object o) {
                    final Subscriber<? super DownloadBean> subscriber = (Subscriber) o;

                    String mimeType = media.getMimeType();
                    if (!TextUtils.isEmpty(mimeType) && (mimeType.startsWith("audio") || mimeType
                            .startsWith("image") || mimeType.startsWith("video"))) {
                        MediaScannerConnection.scanFile(appContext, new String[]{media.getFilePath()},
                                new String[]{media.getMimeType()}, new MediaScannerConnection.OnScanCompletedListener() {
                                    public void onScanCompleted(String path, Uri uri) {
                                        if (uri != null) {
                                            media.setMediaProviderUri(uri.toString());
                                        }
                                        subscriber.onNext(media);
                                        subscriber.onCompleted();
                                    }
                                }
                        );
                    } else {
                        subscriber.onCompleted();
                    }
                }
            }).subscribeOn(IoScheduler2.io()).observeOn(IoScheduler2.io()).subscribe(subscriber);
        }
    }

    /**
     * Called when the last tracked download is removed.
     */
    public abstract void onIdle();

    public abstract void onBusy();

    /**
     * Fills only blank fields from the URL: the extend id through TokenEncoder, the file name, and
     * the MIME type. uid is always overwritten with DownloadConfig.uid, even when that value is
     * null.
     */
    void fillDefaults(DownloadBean download) {
        if (download != null) {
            String url = download.getUrl();

            if (TextUtils.isEmpty(download.getExtendId())) {
                download.setExtendId(TokenEncoder.encode(url));
            }

            if (TextUtils.isEmpty(download.getFileName())) {
                // getName keeps the text after the last slash, and the final extension is cut off.
                // For example, a.tar.gz becomes a.tar.
                String fileName = new File(url).getName();
                if (!TextUtils.isEmpty(fileName) && fileName.contains(".")) {
                    download.setFileName(fileName.substring(0, fileName.lastIndexOf(".")));
                } else {
                    download.setFileName(fileName);
                }
            }

            if (TextUtils.isEmpty(download.getMimeType())) {
                // When MimeTypeMap knows no type for the extension, or there is no extension, the
                // MIME type is left null.
                String mimeType = MimeTypeMap.getSingleton()
                        .getMimeTypeFromExtension(MimeTypeMap
                                .getFileExtensionFromUrl(new File(url).getName()));
                download.setMimeType(mimeType);
            }

            download.setUid(DownloadConfig.uid);
        }
    }
}
