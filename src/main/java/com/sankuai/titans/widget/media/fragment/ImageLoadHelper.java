/*
 * Loads images through Picasso into an ImageView and saves remote images to the public Pictures
 * directory. display and downloadImage both build their request with createRequest, which attaches
 * caller headers only to http or https addresses. display reports to a LoadCallback through three
 * overrides of an anonymous target. downloadImage runs on the WidgetExecutor pool and falls back
 * to MediaUtils.startDownload whenever the cached file cannot be obtained or copied.
 * PicassoProvider keeps the context used to get the Picasso instance.
 */
package com.sankuai.titans.widget.media.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.webkit.URLUtil;
import android.widget.ImageView;

import com.sankuai.titans.widget.media.utils.MediaUtils;
import com.sankuai.titans.widget.media.utils.StorageUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.k;
import com.squareup.picasso.l;
import com.squareup.picasso.s;

import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Future;

import unnamed.ImageRequest;
import unnamed.RequestHeaders;

public class ImageLoadHelper {

    public static void display(Picasso picasso, Uri uri, final ImageView imageView, LoadCallback callback, HashMap<String, String> customHeaders) {
        // Each override first calls super and then exactly one LoadCallback method, so callback
        // must be non-null or every path throws.
        final l target = new l() {
            @Override
            public void a(Exception e, Drawable errorDrawable) {
                super.a(e, errorDrawable);
                callback.onError();
            }

            @Override
            public void a(k resource, Picasso.LoadedFrom from) {
                super.a(resource, from);
                // The drawable is set and its start method called before onSuccess, so the
                // callback already sees the image in the view.
                imageView.setImageDrawable(resource);
                resource.start();
                callback.onSuccess();
            }

            @Override
            public void a(Drawable placeHolderDrawable) {
                super.a(placeHolderDrawable);
                callback.onPlaceholder();
            }
        };

        // The target is handed to the request built below, where headers count only for network
        // addresses.
        createRequest(picasso, uri, customHeaders).a(target);
    }

    private static s createRequest(Picasso picasso, Uri uri, HashMap<String, String> customHeaders) {
        String URL = uri.toString();
        if (URLUtil.isNetworkUrl(URL)) {
            ImageRequest request = null;
            if (customHeaders != null && !customHeaders.isEmpty()) {
                RequestHeaders.Builder headers = new RequestHeaders.Builder();
                for (Map.Entry<String, String> entry : customHeaders.entrySet()) {
                    headers.add(entry.getKey(), entry.getValue());
                }
                request = new ImageRequest(uri.toString(), headers.build());
            }
            // Null here means no headers were given, which includes an empty map, so a plain
            // request is built from the same address.
            if (request == null) {
                request = new ImageRequest(URL);
            }
            return picasso.a(request);
        } else {
            return picasso.a(uri);
        }
    }

    /**
     * 用cache下载文件，再copy到目标文件
     */
    public static void downloadImage(final Picasso picasso, final String url, final HashMap<String, String> headers, final MediaUtils.DownloadListener listener) {
        // Runs on a pool thread because future.get below blocks until the file is ready or fails.
        MediaUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                s request = createRequest(picasso, Uri.parse(url), headers);
                Future<File> future = request.b(Integer.MIN_VALUE, Integer.MIN_VALUE);
                try {
                    File file = future.get();
                    // A null or missing file, a failing copy, and any Throwable from get all lead
                    // to the same fallback, which queues a direct HTTP download reporting through
                    // the same listener.
                    if (file != null && file.exists()) {
                        try (FileInputStream fis = new FileInputStream(file)) {
                            // The copy keeps the cached file's own name rather than a name guessed
                            // from url as DownloadTask does.
                            File targetFile = new File(StorageUtils.getPublicDirectory(Environment.DIRECTORY_PICTURES), file.getName());
                            MediaUtils.saveToGallery(listener.getContext(), targetFile,targetFile.getName(),"image/*",fis);
                            listener.onSaved(url, Uri.fromFile(targetFile));
                        } catch (Exception e) {
                            MediaUtils.startDownload(url, headers, listener);
                        }
                    } else {
                        MediaUtils.startDownload(url, headers, listener);
                    }
                } catch (Throwable e) {
                    MediaUtils.startDownload(url, headers, listener);
                }
            }
        });
    }

    public static class PicassoProvider{
        public PicassoProvider(Context context) {
            // Only the application context is kept, so a provider built from an Activity does not
            // hold on to that Activity.
            this.context = context.getApplicationContext();
        }

        Context context;
        public PicassoProvider withOptions(Option o){
            return this;
        }
        public Picasso getPicasso(){
            return Picasso.f(context);
        }
    }

    interface Option{

    }

    /**
     * Receives the outcome of display; onError, onSuccess and onPlaceholder each come from one
     * override of its target, after that override's super call.
     */
    public interface LoadCallback {
        void onSuccess();

        void onError();

        void onPlaceholder();
    }
}
