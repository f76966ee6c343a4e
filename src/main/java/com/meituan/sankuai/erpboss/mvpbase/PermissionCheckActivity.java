/*
 * Asks for runtime permissions on behalf of subclasses and reports the outcome through one stored
 * callback. checkBasePermission either calls the callback at once when nothing needs asking, or
 * starts a system request (after a rationale dialog when Android suggests one).
 * onRequestPermissionsResult later picks up that request by its code. Both paths judge the final
 * answer with checkPermission, which also consults app ops, and then drop the callback so it fires
 * once.
 */
package com.meituan.sankuai.erpboss.mvpbase;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.AppOpsManagerCompat;
import android.support.v4.content.PermissionChecker;
import android.widget.Toast;

import com.meituan.sankuai.cep.component.nativephotokit.R;

public abstract class PermissionCheckActivity<T extends Presenter> extends BaseActivity<T> {
    /**
     * Marks requests started by checkBasePermission; results with any other code go to the
     * superclass handler.
     */
    private static final int REQUEST_CODE_PERMISSION = 100;
    /**
     * Holds the pending callback from the request until its result arrives; a second
     * checkBasePermission before then replaces it.
     */
    private PermissionResultCallback permissionRunnable;

    public interface PermissionResultCallback {
        void onPermissionGranted();

        void onPermissionDenied();
    }

    // 检查权限，未授权时发起请求
    protected void checkBasePermission(String rationalStr, PermissionResultCallback runnable,
                                       String... permissions) {
        // No permissions means the callback is never called, not even with a denial.
        if (permissions == null || permissions.length == 0) {
            return;
        }
        this.permissionRunnable = runnable;
        // Below Android M, or when every permission is already held, no dialog is shown and the
        // answer is given right away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !checkPermissionGranted(permissions)) {// 未授权的权限，弹窗提示获取
            requestPermission(rationalStr, REQUEST_CODE_PERMISSION, permissions);
        } else if (permissionRunnable != null) {// 已经授权的权限，直接回调
            // Unlike checkPermissionGranted, this also checks app ops, so a held permission whose
            // op is not allowed still yields onPermissionDenied.
            if (checkPermission(permissions)) {
                permissionRunnable.onPermissionGranted();
            } else {
                permissionRunnable.onPermissionDenied();
            }

            // Cleared so a later result cannot call the same callback again.
            permissionRunnable = null;
        }
    }

    /**
     * 检查权限
     *
     * @param permissions 权限组
     */
    private boolean checkPermissionGranted(String[] permissions) {
        boolean hasPermission = true;
        for (String permission : permissions) { // 只要有一个权限被拒绝，就认为用户拒绝了
            if (ActivityCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                hasPermission = false;
                break;
            }
        }

        return hasPermission;
    }

    /**
     * 请求权限
     *
     * @param rationalStr 弹框文本
     * @param requestCode 请求码
     * @param permissions 权限组
     */
    private void requestPermission(String rationalStr, final int requestCode, final String[] permissions) {
        // Only the button click sends the request; dismissing the dialog another way leaves the
        // callback pending.
        if (shouldShowRequestPermissionRationale(permissions)) {
            new AlertDialog.Builder(this)
                    .setTitle("提示")
                    .setMessage(rationalStr)
                    .setPositiveButton(R.string.np_dialog_negative, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            ActivityCompat.requestPermissions(PermissionCheckActivity.this, permissions,
                                    requestCode);
                        }
                    })
                    .show();
        } else {
            ActivityCompat.requestPermissions(this, permissions, requestCode);
        }
    }

    /**
     * Gets whether you should show UI with rationale for requesting a permission.
     *
     * @param permissions The permission to request.
     */
    private boolean shouldShowRequestPermissionRationale(String[] permissions) {
        boolean result = false;
        for (String permission : permissions) {
            // Stops at the first permission Android wants explained, e.g. [CAMERA, STORAGE] with
            // only STORAGE flagged gives true after two checks.
            result = ActivityCompat.shouldShowRequestPermissionRationale(this, permission);
            if (result) {
                break;
            }
        }

        return result;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A request made through BaseToolbarActivity.checkBasePermission goes on to its own callback.
        if (requestCode == REQUEST_CODE_PERMISSION && permissionRunnable != null) {// 权限请求
            if (verifyPermissions(grantResults)) {// 所有的权限都授予
                if (permissionRunnable != null) {
                    // All grants reported true, yet app ops may still deny, so the outcome is
                    // rechecked here.
                    if (checkPermission(permissions)) {
                        permissionRunnable.onPermissionGranted();
                    } else {
                        permissionRunnable.onPermissionDenied();
                    }
                    permissionRunnable = null;
                }
            } else {
                // Any refused permission, or an empty result, shows the toast and reports a
                // denial.
                Toast.makeText(this, "暂无权限执行相关操作！", Toast.LENGTH_SHORT).show();
                if (permissionRunnable != null) {
                    permissionRunnable.onPermissionDenied();
                    permissionRunnable = null;
                }
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * 验证所有的权限是否都已经授权
     *
     * @param grantResults 授权结果
     */
    public boolean verifyPermissions(int[] grantResults) {
        // At least one result must be checked.
        if (grantResults == null || grantResults.length < 1) {
            // An empty result array, as when the request is interrupted, counts as not granted.
            return false;
        }

        // Verify that each required permission has been granted, otherwise return false.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }

        return true;
    }

    /**
     * 检测权限，是否都允许
     *
     * @param permissions 权限组
     * @return 全部允许时返回true
     */
    protected boolean checkPermission(String... permissions) {
        boolean granted = true;
        for (String permission : permissions) {
            // Once granted is false it stays false, and the && skips checking the remaining
            // permissions; [A denied, B] never checks B. An empty array returns true.
            if (granted && checkPermission(permission) == PackageManager.PERMISSION_GRANTED) {
                granted = true;
            } else {
                granted = false;
            }
        }
        return granted;
    }

    /**
     * Checks whether the permission is granted, including the app-op check.
     *
     * @param permission The target permission.
     * @return {@link PackageManager#PERMISSION_GRANTED}, {@link PackageManager#PERMISSION_DENIED},
     * or {@link PermissionChecker#PERMISSION_DENIED_APP_OP}.
     */
    protected int checkPermission(String permission) {
        // Checks the permission for this app's own process and user.
        final int pid = android.os.Process.myPid();
        final int uid = android.os.Process.myUid();

        if (checkPermission(permission, pid, uid) == PackageManager.PERMISSION_DENIED) {
            return PackageManager.PERMISSION_DENIED;
        }

        // A permission with no matching app op depends only on the check above.
        String op = AppOpsManagerCompat.permissionToOp(permission);
        if (op == null) {
            return PackageManager.PERMISSION_GRANTED;
        }

        // noteProxyOp records use of the op for this package; any mode other than allowed, such as
        // ignored or errored, counts as an app-op denial.
        int mode = AppOpsManagerCompat.noteProxyOp(this, op, getPackageName());
        if (mode != AppOpsManagerCompat.MODE_ALLOWED) {
            return PermissionChecker.PERMISSION_DENIED_APP_OP;
        }

        return PackageManager.PERMISSION_GRANTED;
    }

}
