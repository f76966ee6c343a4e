/*
 * Declares how a handler reports a TTResult subtype as success or failure and reaches its Context
 * and JsHost; nested listeners cover activity results and completion.
 */
package com.dianping.titans.js;

import android.content.Context;
import android.content.Intent;

import com.dianping.titansmodel.TTResult;

public interface JsHandlerCallback<T extends TTResult> {

    void successCallback(T ttResult);

    void failCallback(T ttResult);

    Context getContext();

    JsHost getJsHost();

    interface ActivityResultListener {

        void onActivityResult(int requestCode, int resultCode, Intent data);
    }

    interface VoidCallback {

        void onDone();
    }
}
