/*
 * Opens the phone dialer with the given number filled in, without placing a call, and shows a
 * toast instead of crashing when no dialer exists or anything else fails.
 */
package com.meituan.epassport.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.meituan.epassport.R;

public class AppUtils {
    private final static String TAG="AppUtils";

    /**
     * A null context makes the method return at once, because the context is needed both to start
     * the activity and to load the toast text.
     */
    public static void startDialActivity(Context context, String Phone){
        if(context==null){
            return;
        }
        try{
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:"+Phone));
            context.startActivity(intent);
        }catch (ActivityNotFoundException notFound) {
            Log.e(TAG, "Can't find android.intent.action.DIAL" );
            ToastUtil.show(context,context.getString(R.string.epassport_not_dial));
        }catch (Throwable e) {
            Log.e(TAG, e.toString() );
            ToastUtil.show(context,context.getString(R.string.epassport_unknown_error));
        }
    }
}
