package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.meituan.sankuai.erpboss.update.checker.UpdateChecker;
import com.meituan.sankuai.erpboss.update.checker.UpdateInfo;
import com.meituan.sankuai.erpboss.utils.ToastUtils;

/**
 * Shows the answer of an app-update check: a newer version is offered in a dialog (which can't be
 * put off when the update is forced) whose button opens its download; a check the user asked for
 * also tells when the app is up to date or the check failed.
 */
public class UpgradeCallback implements UpdateChecker.UpdateCallback {
    private final Activity activity;
    private final boolean manual;

    public UpgradeCallback(Activity activity) {
        this(activity, false);
    }

    public UpgradeCallback(Activity activity, boolean manual) {
        this.activity = activity;
        this.manual = manual;
    }

    @Override
    public void onSuccess(UpdateInfo.VersionInfo versionInfo) {
        if (activity.isFinishing()) {
            return;
        }
        if (!versionInfo.isUpdated()) {
            if (manual) {
                ToastUtils.showMessage("已是最新版本");
            }
            return;
        }
        String url = TextUtils.isEmpty(versionInfo.getAppHttpsUrl()) ? versionInfo.getApkUrl() : versionInfo.getAppHttpsUrl();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle("发现新版本 " + versionInfo.getVersionName())
                .setMessage(versionInfo.getChangeLog())
                .setCancelable(!versionInfo.isForced())
                .setPositiveButton("立即更新", (dialog, which) ->
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url))));
        if (!versionInfo.isForced()) {
            builder.setNegativeButton("以后再说", null);
        }
        builder.show();
    }

    @Override
    public void onFailure(String errorMsg) {
        if (manual) {
            ToastUtils.showMessage(errorMsg);
        }
    }
}
