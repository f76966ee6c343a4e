/*
 * A serializable record of one image: the picture's Uri, the cropped copy's Uri and an optional
 * data-url string. The Uris are held as strings because android.net.Uri is not Serializable. Each
 * getter parses a new Uri on every call, and the setters store null as null.
 */
package com.meituan.sankuai.imagepicker.model;

import android.net.Uri;

import java.io.Serializable;

/**
 * One picked or taken picture, and its cropped copy when it was cropped.
 */
public class ImageItem implements Serializable {

    private String uri;
    private String clipUri;
    private String base64;

    public ImageItem() {
    }

    public ImageItem(Uri uri) {
        setUri(uri);
    }

    public Uri getUri() {
        return uri == null ? null : Uri.parse(uri);
    }

    public void setUri(Uri uri) {
        this.uri = uri == null ? null : uri.toString();
    }

    public Uri getClipUri() {
        return clipUri == null ? null : Uri.parse(clipUri);
    }

    public void setClipUri(Uri clipUri) {
        this.clipUri = clipUri == null ? null : clipUri.toString();
    }

    /**
     * The picture as a data url, when the picker was asked for one.
     */
    public String getBase64() {
        return base64;
    }

    public void setBase64(String base64) {
        this.base64 = base64;
    }
}
