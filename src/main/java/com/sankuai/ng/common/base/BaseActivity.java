/*
 * Base activity that removes the title bar, inflates the subclass layout, turns on immersive mode
 * unless hideSystemUI() says otherwise, and wraps runtime permission requests. onCreate calls
 * setContentView with getLayoutId(). The int overload inflates against the content frame and hands
 * off to the View overload, which calls initView, so subclasses get initView right after their
 * view is attached. requestPermission asks only for permissions not yet granted.
 * onRequestPermissionsResult sorts the answers into the permissionNever, permissionDenied and
 * permissionGranted hooks, which subclasses override.
 */
package com.sankuai.ng.common.base;

import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.PermissionChecker;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.sankuai.ng.common.utils.ImmersiveUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * 申请权限时使用的请求码
     */
    protected static final int REQUEST_CODE_PERMISSION = 2456;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去掉标题栏
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        //必须先setcontentview，再写其他
        if (getLayoutId() != 0) {
            // A layout id of 0 skips this, leaving the subclass to set content itself; initView
            // then runs only when that content is set.
            setContentView(getLayoutId());
        }
        //打开沉浸式
        if (hideSystemUI()) {
            // Runs whenever hideSystemUI() returns true, which is the default.
            ImmersiveUtils.enableImmersive(getWindow());
        }
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        ViewGroup viewGroup = (ViewGroup) findViewById(android.R.id.content);
        // Inflating with the content frame as parent but attachToRoot false keeps the root's XML
        // layout params while leaving the attaching to the View overload.
        View view = LayoutInflater.from(this).inflate(layoutResID, viewGroup, false);
        setContentView(view);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        // initView runs on every call, whether it comes from the int overload or a direct call
        // with a View. Subclasses that change the view do so before reaching here.
        initView();
    }


    @Override
    public void onBackPressed() {
        try {
            // Any exception from the default back handling is swallowed, so a failure leaves the
            // activity open without crashing.
            super.onBackPressed();
        } catch (Exception e) {

        }
    }

    /**
     * Returns the content frame inside the decor view, or null if the lookup throws.
     */
    protected ViewGroup getDecorView() {
        ViewGroup viewGroup = null;
        try {
            viewGroup = (ViewGroup) ((ViewGroup) this.getWindow()
                                                     .getDecorView()).findViewById(android.R.id.content);
        } catch (Throwable t) {

        }
        return viewGroup;
    }

    /**
     * Subclasses return false to keep the system bars visible.
     */
    public boolean hideSystemUI() {
        return true;
    }

    /**
     * initview
     */
    public abstract void initView();

    /**
     * 获取画layout的ID
     *
     * @return
     */
    public abstract int getLayoutId();


    /**
     * 所申请的权限均已授予
     */
    protected void permissionGranted() {

    }

    /**
     * 某些所申请的权限被拒绝且不再询问
     */
    protected void permissionNever(String... permissionArray) {

    }

    /**
     * 某些所申请的权限被拒绝
     */
    protected void permissionDenied(String... permissionArray) {

    }

    /**
     * 申请权限
     *
     * @param permissionArray 要申请的权限列表
     */
    protected void requestPermission(String... permissionArray) {
        // Null or empty input does nothing.
        if (permissionArray == null || permissionArray.length < 1) {
            return;
        }

        String[] unGrantedPermissionArray = checkPermission(permissionArray);
        // No system request is made when every permission is already granted, so in that case no
        // result callback arrives and no hook fires.
        if (unGrantedPermissionArray != null && unGrantedPermissionArray.length >= 1) {
            ActivityCompat.requestPermissions(this, unGrantedPermissionArray, REQUEST_CODE_PERMISSION);
        }
    }

    /**
     * Returns the not-yet-granted permissions in input order, or null when all are granted or a
     * RuntimeException occurs during checking. The caller treats both null cases the same and
     * requests nothing.
     */
    private String[] checkPermission(String[] permissionArray) {
        try {
            List<String> unGrantedList = null;
            for (String permission : permissionArray) {
                if (!checkPermission(permission)) {
                    if (unGrantedList == null) {
                        unGrantedList = new LinkedList<>();
                    }
                    unGrantedList.add(permission);
                }
            }

            return unGrantedList != null ? unGrantedList.toArray(new String[unGrantedList.size()]) : null;
        } catch (RuntimeException runtimeThrowable) {
            return null;
        }
    }

    private boolean checkPermission(String permission) {
        return PermissionChecker.checkCallingOrSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results for other request codes get only the superclass handling.
        if (requestCode == REQUEST_CODE_PERMISSION && grantResults != null) {
            List<String> neverAskList = new ArrayList<>();
            List<String> deniedList = new ArrayList<>();
            boolean granted = true;

            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    // A denied permission with no rationale to show is reported as
                    // never-ask-again; otherwise it is a plain denial.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                        neverAskList.add(permissions[i]);
                    } else {
                        deniedList.add(permissions[i]);
                    }
                }

                // Below API 23 each permission is rechecked directly, and a failed check counts as
                // denied even if its result said granted. A permission can therefore be passed to
                // both permissionNever and permissionDenied.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    if (!checkPermission(permissions[i])) {
                        deniedList.add(permissions[i]);
                        granted = false;
                    }
                }
            }

            if (!neverAskList.isEmpty()) {
                this.permissionNever(neverAskList.toArray(new String[neverAskList.size()]));
            }

            if (!deniedList.isEmpty()) {
                this.permissionDenied(deniedList.toArray(new String[deniedList.size()]));
            }

            // permissionGranted is called only when no returned result was a denial and no pre-M
            // recheck failed.
            if (granted) {
                this.permissionGranted();
            }
        }
    }
}
