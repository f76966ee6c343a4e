package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.meituan.mmp.lib.HeraActivity;
import com.meituan.mmp.lib.api.BaseApi;
import com.meituan.mmp.main.IApiCallback;

import org.json.JSONObject;

public class OpenLinkApi extends BaseApi {

    @Override
    public String[] getMethodNames() {
        // The single method name this API answers to; invoke does not check the name argument.
        return new String[]{"openLink"};
    }

    @Override
    public void invoke(String name, final JSONObject param, final IApiCallback callback) {
        // optString returns an empty string for a missing key, so a missing url fails the same way
        // as an empty one.
        String url = param.optString("url");

        DevLogger.log("openLink " + url);

        if (TextUtils.isEmpty(url)) {
            callback.onFail();
            DevLogger.log("openLink fail ");
            return;
        }

        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));

        final Activity ac = getActivity();

        DevLogger.log("openLink activity " + ac);

        final PackageManager pm = getContext().getPackageManager();

        if (pm != null) {
            // Try to resolve the link to an activity inside this app first
            Intent innerValidateIntent = new Intent(intent);
            // Restricting the copy to this app's package means only in-app activities can match
            // the url.
            innerValidateIntent.setPackage(getContext().getPackageName());
            ResolveInfo info = null;
            try {
                info = pm.resolveActivity(innerValidateIntent, PackageManager.MATCH_DEFAULT_ONLY);
            } catch (RuntimeException e) {
                DevLogger.logError("openLink fail resolveActivity RuntimeException1 ", e);
            }
            // Retries with no flags when the default-only lookup finds nothing, so activities
            // without CATEGORY_DEFAULT can also match.
            if (info == null || info.activityInfo == null) {
                try {
                    info = pm.resolveActivity(innerValidateIntent, 0);
                } catch (RuntimeException e) {
                    DevLogger.logError("openLink fail resolveActivity RuntimeException2 ", e);
                }
            }

            if (info != null && info.activityInfo != null) {
                if (ac instanceof HeraActivity) {
                    ((HeraActivity) ac).setBackFromExternalNativeUrl(url);
                }
                // Request code 98 is shared with the weixin path below.
                ac.startActivityForResult(innerValidateIntent, 98);
                callback.onSuccess(null);
                DevLogger.log("openLink success ");
                return;
            }
        }

        if (url.startsWith("weixin://")) {
            if (ac instanceof HeraActivity) {
                ((HeraActivity) ac).setBackFromExternalNativeUrl(url);
            }
            ac.startActivityForResult(intent, 98);
            callback.onSuccess(null);
            DevLogger.log("openLink weixin success ");
            return;
        }

        callback.onFail();
        DevLogger.log("openLink fail ");
    }
}
