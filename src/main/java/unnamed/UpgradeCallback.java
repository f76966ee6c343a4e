/*
 * Receives the update checker's answer for one activity and turns it into a dialog, a download and
 * an install request. onSuccess either ends quietly (the activity is finishing, or there is no
 * newer version) or builds the dialog. The dialog's update button checks install permission;
 * download then streams progress beans, and once the stream completes, install hands the last
 * bean's file to the package installer. The manual flag only decides whether up-to-date and
 * failure answers are shown as toasts, so automatic checks stay silent.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.meituan.sankuai.erpboss.update.checker.UpdateChecker;
import com.meituan.sankuai.erpboss.update.checker.UpdateInfo;
import com.meituan.sankuai.erpboss.utils.InstallPermissionUtils;
import com.meituan.sankuai.erpboss.utils.ToastUtils;
import com.sankuai.download.DownloadProxy;
import com.sankuai.download.data.DownloadBean;

import java.io.File;

import rx.Subscriber;

/**
 * Shows the answer of an app-update check: a newer version is offered in a dialog (which can't be
 * put off when the update is forced) whose button downloads its package and has it installed, once
 * the app may install packages (else the permission dialog leads to the settings, and the home
 * checks again on return); a check the user asked for also tells when the app is up to date or the
 * check failed.
 */
public class UpgradeCallback implements UpdateChecker.UpdateCallback {
    private final Activity activity;
    /**
     * True when the user started the check, so otherwise silent outcomes are reported as toasts.
     */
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
        // A finishing activity can't host the dialog, so a late answer is dropped.
        if (activity.isFinishing()) {
            return;
        }
        if (!versionInfo.isUpdated()) {
            if (manual) {
                ToastUtils.showMessage("已是最新版本");
            }
            return;
        }
        // The HTTPS address is preferred; the other package address is used only when the HTTPS
        // one is null or empty.
        String url = TextUtils.isEmpty(versionInfo.getAppHttpsUrl()) ? versionInfo.getApkUrl() : versionInfo.getAppHttpsUrl();
        // For a forced update the dialog can't be cancelled by back or by an outside touch, and
        // below it gets no second button.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle("发现新版本 " + versionInfo.getVersionName())
                .setMessage(versionInfo.getChangeLog())
                .setCancelable(!versionInfo.isForced())
                .setPositiveButton("立即更新", (dialog, which) -> {
                    // Without install permission no download starts from this tap.
                    if (InstallPermissionUtils.checkInstallPermission(activity)) {
                        download(url);
                    }
                });
        if (!versionInfo.isForced()) {
            builder.setNegativeButton("以后再说", null);
        }
        builder.show();
    }

    private void download(String url) {
        DownloadProxy.download(activity, url, new Subscriber<DownloadBean>() {
            // Only the most recent bean is kept, because its file path is what gets installed.
            private DownloadBean last;

            @Override
            public void onNext(DownloadBean bean) {
                last = bean;
            }

            @Override
            public void onCompleted() {
                // A stream that completes without any bean, or after the activity began finishing,
                // installs nothing.
                if (last != null && !activity.isFinishing()) {
                    install(new File(last.getFilePath()));
                }
            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.showMessage("下载失败");
            }
        });
    }

    private void install(File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", apk)
                : Uri.fromFile(apk);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // Gives the installer read access to the content URI; without it the installer can't open
        // the package.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(intent);
    }

    @Override
    public void onFailure(String errorMsg) {
        // Automatic checks fail without a message.
        if (manual) {
            ToastUtils.showMessage(errorMsg);
        }
    }
}
