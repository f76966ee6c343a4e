/*
 * Supplies a getAppInfo JavaScript bridge handler for Titans web pages and registers it by writing
 * into the factory's static METHOD_CLASS_MAP through reflection. fixKnb tries up to three class
 * names in order until one loads, then maps "getAppInfo" to this class's name. When a page invokes
 * it, exec answers with a JSON object holding the package name, version name and fixed fields, or
 * with an error message.
 */
package com.meituan.sankuai.erpboss.bizpaysdk;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.dianping.titans.js.JsHandlerFactory;
import com.dianping.titans.js.JsHost;
import com.dianping.titans.js.jshandler.BaseJsHandler;

import java.lang.reflect.Field;
import java.util.HashMap;

import org.json.JSONObject;

public class GetAppInfoJsHandler extends BaseJsHandler {
    private static final String TAG = "GetAppInfoJsHandler";

    /**
     * 注入一个 JsHandler
     */
    public static void fixKnb()
    {
        // Any failure, such as a missing class or field or a failed cast, is swallowed, and in
        // that case the handler is simply not registered.
        try {
            // The literal name is tried first, then the runtime name of the class literal, then a
            // name derived from a known handler's package.
            Class<?> cls = testCls("com.dianping.titans.js.JsHandlerFactory");

            if (cls == null) {
                cls = testCls(JsHandlerFactory.class.getName());
            }
            if (cls == null) {
                cls = testCls(findJsHandleFactoryClsName());
            }

            if (cls != null) {
                Field f = cls.getDeclaredField("METHOD_CLASS_MAP");
                if (f != null) {
                    f.setAccessible(true);

                    HashMap<String, String> mapJsHandler = new HashMap<>();
                    // The field is static, so it is read with a null receiver; the new entry goes
                    // into the factory's own map.
                    mapJsHandler = (HashMap<String, String>) f.get(null);
                    if (mapJsHandler != null) {
                        mapJsHandler.put("getAppInfo", GetAppInfoJsHandler.class.getName());
                    }
                }
            }
        }
        catch (Throwable ex)
        {
        }
    }

    /**
     * Returns the loaded class, or null for an empty name or any load failure. It logs each step
     * to standard output and never throws.
     */
    private static Class<?> testCls(String clsName) {
        try {
            if (TextUtils.isEmpty(clsName)) {
                System.out.println(TAG + "#testCls, null");
                return null;
            }

            System.out.println(TAG + "#testCls, " + clsName);
            Class<?> cls = Class.forName(clsName);

            if (cls == null) {
                System.out.println("GetAppInfoJsHandler#testCls, cls = null");
            }

            return cls;
        }
        catch (Throwable th)
        {
            System.out.println(TAG + "#testCls, ex:" + th.getMessage());
        }
        System.out.println(TAG + "#testCls, cls=null");
        return null;
    }

    /**
     * Takes the package of the "publish" handler and places JsHandlerFactory two segments up. For
     * example, "a.b.c.jshandler.PublishJsHandler" splits into five parts; dropping the last two
     * gives "a.b.c.JsHandlerFactory".
     */
    private static String findJsHandleFactoryClsName() {
        try {
            String path = JsHandlerFactory.getHandlerClassName("publish");
            if (TextUtils.isEmpty(path)) {
                return null;
            }

            String[] aryPath= path.split("\\.");
            // At least three segments are needed so that one package segment is left after
            // dropping two.
            if (aryPath == null || aryPath.length < 3) {
                return null;
            }

            StringBuilder sb = new StringBuilder();
            for(int i = 0; i < aryPath.length - 2; i++) {
                sb.append(aryPath[i]);
                sb.append(".");
            }
            sb.append("JsHandlerFactory");
            return sb.toString();
        }
        catch (Throwable ex) {
        }

        return null;
    }

    @Override
    public void exec() {
        try {
            JsHost host = jsHost();
            if (host == null) {
                this.jsCallbackErrorMsg("no host");
                return;
            }

            // The package name and version are taken from the application context, not from the
            // hosting page.
            Context context = host.getContext().getApplicationContext();

            String pkgName = context.getPackageName();
            // getPackageInfo throws if the package is not found; the catch below turns that into
            // an error callback.
            PackageInfo info = context.getPackageManager().getPackageInfo(pkgName, 0);
            String verName = info.versionName;

            JSONObject json = new JSONObject();
            json.put("appid", "YOUR_APP_ID");
            json.put("version", verName);
            json.put("package", pkgName);
            json.put("TitansX", "11.6.12");
            json.put("scheme", "erpboss://");

            this.jsCallback(json);
        }
        catch (Throwable th) {
            // Any exception becomes an error callback carrying its message, so the page always
            // gets a reply.
            this.jsCallbackErrorMsg("inner err: " + th.getMessage());
        }
    }

    public int jsHandlerType() {
        return 1;
    }
}
