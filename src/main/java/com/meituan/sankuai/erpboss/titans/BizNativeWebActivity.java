/*
 * Hosts a Titans web page in a TitansWebFragment. The target URL comes from the launching intent,
 * either from a customer-service schema or from the raw query after its first four characters.
 * While the activity is started, it listens for broadcasts from the page that close the screen,
 * open the native dish page, post renew or upgrade events, or start a QR scan. A scan is launched
 * with request code 18, and the action name stored in resultAction is used to publish the scan
 * result back to the page in onActivityResult. Login and logout broadcasts for the mall are
 * handled by a separate receiver registered at the same time.
 */
package com.meituan.sankuai.erpboss.titans;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Window;

import com.meituan.sankuai.erpboss.AppConfig2;
import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.dish.event.DishEventPoster;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.DishHomeManagerActivity;
import com.meituan.sankuai.erpboss.mvpbase.BaseToolbarActivity;
import com.meituan.sankuai.erpboss.qrcode.QRCodeBean;
import com.meituan.sankuai.erpboss.qrcode.activity.CaptureActivity;
import com.meituan.sankuai.erpboss.schema.SchemaIntentBuilder;
import com.meituan.sankuai.erpboss.titans.JsHandler.KnbBroadcastUtils;
import com.meituan.sankuai.erpboss.titans.JsHandler.PublishForResult;
import com.meituan.sankuai.erpboss.titans.JsHandler.ScanQRCodeResult;
import com.meituan.sankuai.erpboss.utils.JsonUtils;
import com.tencent.tauth.Tencent;

import unnamed.AccountManager;
import unnamed.EmptyItemTypeA;
import unnamed.EmptyItemTypeB;
import unnamed.Logger2;
import unnamed.RxEventBus;

/**
 * Desc: H5中的页面跳转
 */

public class BizNativeWebActivity extends BaseToolbarActivity {

    private final String TAG = "BizNativeWebActivity";

    private TitansWebFragment mWebFragment;
    /**
     * Set only by handleIntent and processCustomService, and read by the login check in onCreate;
     * it stays null when no URL could be derived.
     */
    private String mUrl;
    private ExportDishFinishBroadcast mExportDishFinishBroadcast;
    private MeituanShopLoginBroadcast mShopLoginBroadcast;
    /**
     * Non-null only between a scan request and its result; cleared once the result has been
     * published.
     */
    private String resultAction;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.boss_activity_webview);
        // The URL must be parsed before the fragment is created, because the fragment receives
        // these arguments.
        Bundle args = handleIntent();
        // After recreation the fragment manager already holds the fragment, so it is reused
        // instead of adding a second copy to the container.
        Fragment restored = getSupportFragmentManager().findFragmentById(R.id.container);
        if (restored instanceof TitansWebFragment) {
            mWebFragment = (TitansWebFragment) restored;
        } else {
            mWebFragment = (TitansWebFragment) Fragment.instantiate(this, TitansWebFragment.class.getName(), args);
            getSupportFragmentManager().beginTransaction().add(R.id.container, mWebFragment).commitAllowingStateLoss();
        }

        // Logged-out users may only view agreement URLs; any other page closes the activity right
        // after the fragment has been added.
        if (!AccountManager.getInstance().isLoggedIn() && !AgreementUrlChecker.isAgreementUrl(mUrl)) {
            finish();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Receivers are live only between onStart and onStop, so broadcasts sent while the screen
        // is stopped are not handled.
        registerBroadcast();
    }

    @Override
    protected void onStop() {
        super.onStop();
        unregisterBroadcast();
    }

    /**
     * Extras from the intent are copied first, so a "url" derived from the data URI replaces any
     * "url" extra of the same name.
     */
    protected Bundle handleIntent() {
        Bundle result = new Bundle();
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            result.putAll(bundle);
        }

        Uri uri = getIntent().getData();
        if (uri == null) {
            return result;
        }

        boolean isCustomService = processCustomService(result, uri);
        if (isCustomService) {
            return result;
        }

        // url= 之后的内容即为目标地址，保留 # 之后的片段
        try {
            String query = uri.getEncodedQuery();
            String[] segments = uri.toString().split("#");
            if (segments.length > 1) {
                query = query + "#" + segments[1];
            }
            // Requires more than the four-character prefix, so a query of exactly "url=" leaves
            // mUrl unset.
            if (!TextUtils.isEmpty(query) && query.length() > 4) {
                mUrl = query.substring(4);
                result.putString("url", mUrl);
            }
        } catch (Exception e) {
            Logger2.e(e);
        }
        return result;
    }

    /**
     * Returns true whenever the customer-service branch applies, even if the schema yields no
     * intent, so handleIntent then skips the raw query parsing and mUrl may stay null.
     */
    private boolean processCustomService(Bundle result, Uri uri) {
        String from = uri.getQueryParameter("from");
        boolean isCustomService = (from != null && uri.getQueryParameter("from").equals("cs"));
        boolean isSearch = (uri.getQueryParameter("url") != null && uri.getQueryParameter("url").contains("from=search"));
        boolean isHelpUrl = uri.getQueryParameter("url") != null && uri.getQueryParameter("url").contains("kefuHelp");
        // Applies only in Meituan builds, for from=cs or a url containing "kefuHelp", and never
        // for a url containing "from=search".
        if (AppConfig2.isMeituan() && (isCustomService || isHelpUrl) && (!isSearch)) {
            // 客服链接通过 schema 解析出真实的 url
            Intent intent = SchemaIntentBuilder.buildIntent(uri.toString());
            if (intent != null && intent.getData() != null) {
                mUrl = intent.getData().getQueryParameter("url");
                result.putString("url", mUrl);
            }
            return true;
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to the web page first, so page-started requests get their
        // results whatever the request code.
        if (mWebFragment != null) {
            mWebFragment.onActivityResult(requestCode, resultCode, data);
        }
        // Request code 10103 is passed on to the Tencent SDK's result handler.
        if (requestCode == 10103) {
            Tencent.onActivityResultData(requestCode, resultCode, data, null);
        } else if (requestCode == 18 && resultAction != null) {
            PublishForResult publish = new PublishForResult();
            publish.setAction(resultAction);
            // A cancelled scan or missing data is reported to the page as an unsuccessful result
            // with a fixed message.
            if (resultCode == Activity.RESULT_OK && data != null) {
                String content = data.getStringExtra("result");
                publish.setData(new ScanQRCodeResult(true, content));
            } else {
                publish.setData(new ScanQRCodeResult(false, "未扫描到结果"));
            }
            KnbBroadcastUtils.publish(publish);
            resultAction = null;
        }
    }

    /**
     * super is not called, so the page's delegate alone decides whether to go back in web history
     * or leave the screen.
     */
    @Override
    public void onBackPressed() {
        // 返回键交给 web 页面处理
        try {
            if (mWebFragment != null) {
                mWebFragment.handleBackPressed();
            }
        } catch (Exception e) {
            Logger2.e(e);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        mWebFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Two receivers with separate filters; existing instances are reused across start and stop
     * cycles.
     */
    private void registerBroadcast() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ExportDishFinishBroadcast.ACTION_EXPORT_FOOD_FINISHED);
        intentFilter.addAction(ExportDishFinishBroadcast.ACTION_OPEN_NATIVE_FOOD_PAGE);
        intentFilter.addAction(ExportDishFinishBroadcast.ACTION_SCAN_QRCODE);
        intentFilter.addAction(ExportDishFinishBroadcast.ACTION_PUBLISH_FOR_RENEW);
        intentFilter.addAction(ExportDishFinishBroadcast.ACTION_PUBLISH_FOR_UPGRADE);
        if (mExportDishFinishBroadcast == null) {
            mExportDishFinishBroadcast = new ExportDishFinishBroadcast();
        }
        registerReceiver(mExportDishFinishBroadcast, intentFilter);

        intentFilter = new IntentFilter();
        intentFilter.addAction(MeituanShopLoginBroadcast.MEITUAN_MALL_LOGIN);
        intentFilter.addAction(MeituanShopLoginBroadcast.MEITUAN_MALL_LOGOUT);
        if (mShopLoginBroadcast == null) {
            mShopLoginBroadcast = new MeituanShopLoginBroadcast();
        }
        registerReceiver(mShopLoginBroadcast, intentFilter);
    }

    /**
     * The login receiver is dropped and recreated on the next start, while the dish receiver
     * instance is kept for reuse.
     */
    private void unregisterBroadcast() {
        if (mExportDishFinishBroadcast != null) {
            unregisterReceiver(mExportDishFinishBroadcast);
        }
        if (mShopLoginBroadcast != null) {
            unregisterReceiver(mShopLoginBroadcast);
            mShopLoginBroadcast = null;
        }
    }

    /**
     * An inner class, so it can finish this activity and write resultAction.
     */
    class ExportDishFinishBroadcast extends BroadcastReceiver {
        public static final String ACTION_EXPORT_FOOD_FINISHED = "erpboss:onCloseWebview";
        public static final String ACTION_OPEN_NATIVE_FOOD_PAGE = "erpboss:openNativeFoodListPage";
        public static final String ACTION_PUBLISH_FOR_RENEW = "erpboss:publishForRenew";
        public static final String ACTION_PUBLISH_FOR_UPGRADE = "erpboss:publishForUpgrade";
        public static final String ACTION_SCAN_QRCODE = "erpboss:scanQRCode";
        public static final String ACTION_CALL_PHONE = "erpboss:callPhone";


        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Logger2.log(TAG, "ExportDishFinishBroadcast->" + action);
            if (action == null) {
                return;
            }
            // Any registered action without its own case falls to default and closes the page.
            switch (action) {
                case ACTION_EXPORT_FOOD_FINISHED:
                    // Dish lists are asked to refresh before the page closes, so the native
                    // screens show the exported dishes.
                    DishEventPoster.INSTANCE.refreshAllDish();
                    finish();
                    break;
                case ACTION_OPEN_NATIVE_FOOD_PAGE:
                    Intent dishHomeIntent = new Intent(context, DishHomeManagerActivity.class);
                    startActivity(dishHomeIntent);
                    finish();
                    break;
                case ACTION_PUBLISH_FOR_RENEW:
                    RxEventBus.getInstance().post(new EmptyItemTypeA());
                    break;
                case ACTION_PUBLISH_FOR_UPGRADE:
                    RxEventBus.getInstance().post(new EmptyItemTypeB());
                    break;
                // The "data" extra is JSON parsed into QRCodeBean. Its action is stored before the
                // scanner opens so the result can be published under that action.
                case ACTION_SCAN_QRCODE:
                    try {
                        String strParams = intent.getStringExtra("data");
                        QRCodeBean params = JsonUtils.fromJson(strParams, QRCodeBean.class);
                        resultAction = params.getAction();
                        CaptureActivity.lunchForResult(BizNativeWebActivity.this, 18, params);
                    } catch (Exception e) {
                        Logger2.e(e);
                        // If parsing fails, the scanner still opens without parameters.
                        // resultAction keeps its earlier value, normally null, so the result is
                        // then not published.
                        CaptureActivity.lunchForResult(BizNativeWebActivity.this, 18, null);
                    }
                    break;
                case ACTION_CALL_PHONE:
                    break;
                default:
                    finish();
                    break;
            }
        }
    }

}
