/*
 * Checks, and if needed asks for, the right to install packages. On API 26 and up it queries
 * PackageManager. If the right is missing it shows a non-cancelable dialog, and that dialog's
 * confirm button opens this app's unknown-sources settings page. Below API 26 the check always
 * passes.
 */
package com.meituan.sankuai.erpboss.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.meituan.sankuai.cep.component.nativephotokit.widgets.NormalDialog;
import com.meituan.sankuai.erpboss.R;

import unnamed.Logger2;

public class InstallPermissionUtils {
    /**
     * canRequestPackageInstalls exists only from API 26, so callers on older systems should go
     * through checkInstallPermission, which guards the version.
     */
    public static boolean canRequestInstallPackages(Activity activity) {
        PackageManager pm = activity.getPackageManager();
        boolean result = pm.canRequestPackageInstalls();

        return result;
    }

    public static boolean checkInstallPermission(final Activity activity) {
        boolean result = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            result = InstallPermissionUtils.canRequestInstallPackages(activity);
            // The method returns false while the dialog is showing, because the user's later
            // choice is not reflected in the return value.
            if (!result) {
                NormalDialog
                        .create(activity)
                        .setContentText(activity.getString(R.string.boss_install_permission_must_setting))
                        .setButton1Text(0)
                        .setButton2Text(R.string.sing_button_confirm)
                        .setButton2Listener(() -> InstallPermissionUtils.openUnknownSourcesSettings(activity))
                        .setButton1Listener(null)
                        .setCancelable2(false)
                        .show();
            }
        } else {
            result = true;
        }
        return result;
    }

    public static void openUnknownSourcesSettings(Activity activity) {
        try {
            Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
            Uri packageURI = Uri.parse("package:" + activity.getPackageName());
            intent.setData(packageURI);
            // The result of the settings screen comes back to this activity's onActivityResult
            // with request code 255. Failures such as a missing settings activity are logged and
            // swallowed.
            activity.startActivityForResult(intent, 255);
        } catch (Exception e) {
            Logger2.e(e.getMessage());
        }
    }
}
