/*
 * Subclasses provide only setTitleButton. exec fills the protected fields from the call first, so
 * they are ready when setTitleButton runs, and then answers success.
 */
package com.dianping.titans.js.jshandler;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;

import com.dianping.titans.js.JsHost;

/**
 * Reads a title bar button from the call ("text", "icon", "disable", an optional base64 "image")
 * and hands it to setTitleButton(). The default click listener goes back in the page.
 */
public abstract class SetTitleButtonJsHandler extends BaseJsHandler {
    protected String mText;
    protected String mIcon;
    protected boolean mDisable;
    protected Bitmap mBitmap;
    protected final View.OnClickListener mDefaultClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            JsHost host = jsHost();
            if (host != null) {
                host.goBack();
            }
        }
    };

    public abstract void setTitleButton();

    @Override
    public void exec() {
        // Missing keys give empty text and icon and a false disable. Null params throw, and doExec
        // answers with a failure.
        mText = jsBean().params.optString("text");
        mIcon = jsBean().params.optString("icon");
        mDisable = jsBean().params.optBoolean("disable");
        String image = jsBean().params.optString("image");
        // mBitmap is set only when an image is given; otherwise it stays null on a new handler.
        if (!TextUtils.isEmpty(image)) {
            byte[] bytes = Base64.decode(image, Base64.DEFAULT);
            // decodeByteArray returns null for bytes that are not an image, and invalid base64
            // throws in the line above.
            mBitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        }
        setTitleButton();
        jsCallback();
    }
}
