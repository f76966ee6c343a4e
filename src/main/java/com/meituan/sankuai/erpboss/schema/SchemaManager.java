/*
 * Opens screens from app schema URLs or plain web URLs through a single enum instance. Path and
 * URL overloads feed executeSchemaByUrl, which asks SchemaIntentBuilder for an Intent and starts
 * it through startActivity. Web URLs are wrapped as an encoded parameter of the webview schema.
 * URLs on the main domain first get common parameters and cookies.
 */
package com.meituan.sankuai.erpboss.schema;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.meituan.sankuai.erpboss.AppConfig2;
import com.meituan.sankuai.erpboss.BossApplication;
import com.meituan.sankuai.erpboss.modules.main.MainActivity;
import com.meituan.sankuai.erpboss.push.PushUrlSigner;
import com.meituan.sankuai.erpboss.utils.MvpDisposableObserver;
import com.sankuai.meituan.retrofit2.HttpUrl;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;

import java.net.URLEncoder;

import unnamed.Logger2;

public enum SchemaManager {

    INSTANCE;

    /**
     * 根据erpboss:// schema 打开对应的界面
     * @param context 上下文
     * @param path /xxx
     */
    public void executeSchemaByPath(Context context, String path){
        executeSchemaByPath(context, path, null);
    }

    public void executeSchemaByPath(Context context, String path, Bundle bundle){
        // Prepends the fixed schema prefix, so the path must start with "/".
        executeSchemaByUrl(context, "erpboss://erp.shop.example" + path, bundle);
    }

    /**
     * 根据erpboss:// schema 打开对应的界面
     *
     * @param context 上下文
     * @param url     标准的 schema 路径
     * @param bundle  额外参数
     */
    public void executeSchemaByUrl(Context context, String url, Bundle bundle) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        try {

            // When the app is in the background, the home screen is started first, so the
            // destination opens on top of it.
            if (!BossApplication.instance.isAppForeground()) {
                startHomeActivity(context);
            }

            Intent destIntent = SchemaIntentBuilder.buildIntent(url);

            // A null Intent, from an unparsable URL or an empty path, is ignored by startActivity.
            startActivity(context, bundle, destIntent);
        } catch (Exception exp) {
            Logger2.error(exp);
        }
    }

    private void startHomeActivity(Context context){
        Intent destIntent = new Intent();
        destIntent.setClass(context, MainActivity.class);

        startActivity(context, null, destIntent);
    }

    private void startActivity(Context context, Bundle bundle, Intent destIntent){
        if (destIntent != null) {
            if (bundle != null) {
                destIntent.putExtras(bundle);
            }

            //必须添加该flag
            if (!(context instanceof Activity)) {
                // A non-Activity context has no task to join, so the Intent must ask for a new one
                // or the start call fails.
                destIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            context.startActivity(destIntent);
        }
    }

    /**
     * 根据erpboss:// schema 打开对应的界面
     *
     * @param context     上下文
     * @param url         标准的 schema 路径
     * @param bundle      额外参数
     * @param requestCode 请求码
     */
    public void executeSchemaForResult(Context context, String url, Bundle bundle, int requestCode) {
        // Needs an Activity to receive the result, and unlike executeSchemaByUrl it does not open
        // the home screen first.
        if (TextUtils.isEmpty(url) || !(context instanceof Activity)) {
            return;
        }

        try {
            Intent destIntent = SchemaIntentBuilder.buildIntent(url);
            if (destIntent != null) {
                if (bundle != null) {
                    destIntent.putExtras(bundle);
                }

                Activity activity = (Activity) context;
                activity.startActivityForResult(destIntent, requestCode);
            }

        } catch (Exception exp) {
            Logger2.error(exp);
        }
    }

    public void executeWebviewSchema(Context context, String url){
        if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
            try {
                //主域名下的url需先处理参数并设置cookie后再打开
                if (HttpUrl.parse(url).scheme().concat("://").concat(HttpUrl.parse(url).host()).equalsIgnoreCase(AppConfig2.getMainUrl())) {
                    // appendCommonParams runs inside the Observable, and only its emitted result
                    // is encoded and opened after the cookies are set.
                    Observable.create((ObservableOnSubscribe<String>) e -> e.onNext(new PushUrlSigner().appendCommonParams(url)))
                            .compose(MvpDisposableObserver.mvpObserver())
                            .subscribe(s -> {
                                PushUrlSigner.setCookies(context);
                                executeSchemaByUrl(context, "erpboss://erp.shop.example/webview?url=" + URLEncoder.encode(s, "utf-8"));
                            });
                } else {
                    executeSchemaByUrl(context, "erpboss://erp.shop.example/webview?url=" + URLEncoder.encode(PushUrlSigner.setPlatformName(url), "utf-8"));
                }
            } catch (Exception exp) {
                Logger2.error(exp);
            }
        }
    }

    public void executeSchemaByUrl(Context context, String url){
        executeSchemaByUrl(context, url, null);
    }

    /**
     * 根据标准url或erpboss schema 打开对应的界面
     *
     * @param context     上下文
     * @param url         标准的 schema 路径
     */
    public void executeUrl(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        // Any URL whose lowercase form starts with "erpboss" takes the schema route. Everything
        // else goes to the webview route, which ignores non-http strings.
        if (url.toLowerCase().startsWith("erpboss")) {
            executeSchemaByUrl(context, url);
        } else {
            executeWebviewSchema(context, url);
        }
    }
}
