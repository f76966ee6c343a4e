/*
 * Turns an ApiResponse code into a user-facing reaction. Code 200 does nothing, 401 shows a toast
 * and logs out, and 451 clears the stored shop and opens MainActivity. Code 901 offers shop
 * creation through a schema, 908 shows a blocking notice that finishes the host, 909 toasts and
 * sends the user to login, and any other code shows an error dialog. The four public entry points
 * take an activity, a fragment or a plain Context, and all of them dispatch to the same helpers. A
 * null response shows a network-error toast instead. Dialog helpers return quietly when the host
 * is missing, finishing or destroyed, and most also return when a BaseToolbarActivity reports
 * isStateEnable false.
 */
package com.meituan.sankuai.erpboss.network.errorhanding;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.meituan.sankuai.erpboss.PoiSession;
import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.epassport.AccountNavigator;
import com.meituan.sankuai.erpboss.modules.erestaurant.ui.CommonDialog;
import com.meituan.sankuai.erpboss.modules.main.MainActivity;
import com.meituan.sankuai.erpboss.mvpbase.BaseToolbarActivity;
import com.meituan.sankuai.erpboss.network.ApiResponse;
import com.meituan.sankuai.erpboss.schema.SchemaManager;
import com.meituan.sankuai.erpboss.utils.DialogUtils;
import com.meituan.sankuai.erpboss.utils.ToastUtils;
import com.meituan.sankuai.erpboss.widget.ConfirmDialog;

import unnamed.AccountManager;
import unnamed.Logger2;

public class ErrorHandler {

    /**
     * Server code for an audit failure. Only the Context overload of handleError routes it to
     * showAuditDialog; the other overloads treat it as a generic error.
     */
    public static final int AUDIT_FAIL_CODE = 21910;

    /**
     * Request code sent with the create-shop schema, so the host activity can match the result it
     * gets back.
     */
    public static final int CREATE_SHOP_REQUEST_CODE = 100;

    /**
     * Activity-hosted entry point. The 901 dialog is attached to this activity's support fragment
     * manager. A null response reads a string from fragmentActivity, so the activity itself must
     * not be null.
     */
    public static <T> void handleError(FragmentActivity fragmentActivity, final ApiResponse<T> response) {
        if (response != null) {
            switch (response.getCode()) {
                // Success: nothing is shown, but the code is still logged after the switch.
                case 200:
                    break;
                case 401:
                    handleInvalidToken(fragmentActivity);
                    break;
                case 451:
                    handleNoValidPoi(fragmentActivity);
                    break;
                case 901:
                    showDialogAndRedirect(fragmentActivity, "erpboss://erp.shop.example/createPoi");
                    break;
                case 908:
                    showDlgCannotUse(fragmentActivity, response.getError());
                    break;
                case 909:
                    showToastAndLogoutByCode909(fragmentActivity, response.getError());
                    break;
                default:
                    showErrorMsg(fragmentActivity, response.getError());
                    break;
            }
            // Only this overload logs the error text as well; for example, code 500 with error "x"
            // logs "code : 500\n error : x".
            Logger2.log("Network", "code : " + Integer.toString(response.getCode()) + "\n error : " + response.getError());
        } else {
            ToastUtils.showMessage(fragmentActivity.getString(R.string.network_error));
        }
    }

    /**
     * Fragment-hosted entry point. The 401 and 451 handlers get fragment.getContext(), while the
     * dialog paths receive the fragment itself, so the 901 dialog uses the fragment's child
     * fragment manager.
     */
    public static <T> void handleError(Fragment fragment, final ApiResponse<T> response) {
        if (response != null) {
            switch (response.getCode()) {
                case 200:
                    break;
                case 401:
                    handleInvalidToken(fragment.getContext());
                    break;
                case 451:
                    handleNoValidPoi(fragment.getContext());
                    break;
                case 901:
                    showDialogAndRedirect(fragment, "erpboss://erp.shop.example/createPoi");
                    break;
                case 908:
                    showDlgCannotUse(fragment, response.getError());
                    break;
                case 909:
                    showToastAndLogoutByCode909(fragment, response.getError());
                    break;
                default:
                    showErrorMsg(fragment, response.getError());
                    break;
            }
            Logger2.log("Network", Integer.toString(response.getCode()));
        } else {
            // A detached fragment has no context, so the toast is skipped instead of dereferencing
            // null.
            Context context = fragment.getContext();
            if (context != null) {
                ToastUtils.showMessage(context.getString(R.string.network_error));
            }
        }
    }

    /**
     * Context entry point. The dialog paths only show something when the context is a
     * FragmentActivity; for any other Context they return silently, while toasts and logout still
     * run.
     */
    public static <T> void handleError(Context context, final ApiResponse<T> response) {
        if (response != null) {
            switch (response.getCode()) {
                case 200:
                    break;
                case 401:
                    handleInvalidToken(context);
                    break;
                case 451:
                    handleNoValidPoi(context);
                    break;
                case 901:
                    showDialogAndRedirect(context, "erpboss://erp.shop.example/createPoi");
                    break;
                case 908:
                    showDlgCannotUse(context, response.getError());
                    break;
                // The audit code is recognised only in this overload.
                case AUDIT_FAIL_CODE:
                    showAuditDialog(context, response.getError());
                    break;
                case 909:
                    showToastAndLogoutByCode909(context, response.getError());
                    break;
                default:
                    showErrorMsg(context, response.getError());
                    break;
            }
            Logger2.log("Network", Integer.toString(response.getCode()));
        } else {
            ToastUtils.showMessage(context.getString(R.string.network_error));
        }
    }

    /**
     * Same routing as the Context overload, but without the audit case. Only unrecognised codes
     * use positiveListener, on a dialog the user cannot cancel.
     */
    public static <T> void handleErrorWithCallback(Context context, final ApiResponse<T> response, View.OnClickListener positiveListener) {
        if (response != null) {
            switch (response.getCode()) {
                case 200:
                    break;
                case 401:
                    handleInvalidToken(context);
                    break;
                case 451:
                    handleNoValidPoi(context);
                    break;
                case 901:
                    showDialogAndRedirect(context, "erpboss://erp.shop.example/createPoi");
                    break;
                case 908:
                    showDlgCannotUse(context, response.getError());
                    break;
                case 909:
                    showToastAndLogoutByCode909(context, response.getError());
                    break;
                default:
                    showErrorMsgWithCallback(context, response.getError(), positiveListener);
                    break;
            }
            Logger2.log("Network", Integer.toString(response.getCode()));
        } else {
            ToastUtils.showMessage(context.getString(R.string.network_error));
        }
    }

    /**
     * Shows a toast, then logs out through AccountManager; this method does no navigation of its
     * own.
     */
    private static void handleInvalidToken(Context context) {
        Toast.makeText(context, "当前登录失效,需要重新登录", Toast.LENGTH_SHORT).show();
        AccountManager.getInstance().logout();
    }


    private static void handleNoValidPoi(Context context) {
        Toast.makeText(context, "当前门店已被删除", Toast.LENGTH_SHORT).show();
        // The shop is cleared before MainActivity is started, so the main screen opens without the
        // deleted shop.
        PoiSession.getInstance().clearPoi();
        //跳转首页
        Intent mainIntent = new Intent(context, MainActivity.class);
        context.startActivity(mainIntent);

    }

    /**
     * Nothing is shown for a null, finishing or destroyed activity, or for a BaseToolbarActivity
     * whose isStateEnable is false.
     */
    private static void showErrorMsg(FragmentActivity fragmentActivity, String error) {
        if (fragmentActivity == null || fragmentActivity.isFinishing() || fragmentActivity.isDestroyed()) {
            return;
        }
        if (fragmentActivity instanceof BaseToolbarActivity) {
            BaseToolbarActivity activity = (BaseToolbarActivity) fragmentActivity;
            if (!activity.isStateEnable()) {
                return;
            }
        }
        // A null or empty error falls back to a fixed server-error message. The fragment is tagged
        // "errorMsg".
        ConfirmDialog.newInstance(TextUtils.isEmpty(error) ? "服务器返回异常" : error)
                .show(fragmentActivity.getSupportFragmentManager(), "errorMsg");
    }

    private static void showErrorMsg(Fragment fragment, String error) {

        // The fragment path checks only detachment and the fragment manager; it does not check
        // isStateEnable.
        if (fragment == null || fragment.isDetached() || fragment.getFragmentManager() == null) {
            return;
        }
        ConfirmDialog.newInstance(TextUtils.isEmpty(error) ? "服务器返回异常" : error).show(fragment.getFragmentManager(), "errorMsg");
    }

    /**
     * Public. A null context, or one that is not a FragmentActivity, shows nothing, because the
     * dialog needs its support fragment manager.
     */
    public static void showErrorMsg(Context context, String msg) {
        if (context == null || !(context instanceof FragmentActivity)) {
            return;
        }

        FragmentActivity fragmentActivity = (FragmentActivity) context;
        if (fragmentActivity.isFinishing() || fragmentActivity.isDestroyed()) {
            return;
        }

        if (context instanceof BaseToolbarActivity) {
            BaseToolbarActivity activity = (BaseToolbarActivity) context;
            if (!activity.isStateEnable()) {
                return;
            }
        }
        // Passes to showDialog, which builds the dialog through the builder rather than
        // newInstance.
        showDialog(context, msg);
    }

    /**
     * Same guards as showErrorMsg(Context); the dialog adds a positive button wired to the
     * caller's listener.
     */
    public static void showErrorMsgWithCallback(Context context, String msg, View.OnClickListener positiveListener) {
        if (context == null || !(context instanceof FragmentActivity)) {
            return;
        }

        FragmentActivity fragmentActivity = (FragmentActivity) context;
        if (fragmentActivity.isFinishing() || fragmentActivity.isDestroyed()) {
            return;
        }

        if (context instanceof BaseToolbarActivity) {
            BaseToolbarActivity activity = (BaseToolbarActivity) context;
            if (!activity.isStateEnable()) {
                return;
            }
        }

        showDialog(context, msg, positiveListener);
    }

    /**
     * Same guards as the other Context helpers, then shows msg through DialogUtils.showAlert. No
     * empty-message fallback is applied on this path.
     */
    public static void showAuditDialog(Context context, String msg) {
        if (context == null || !(context instanceof FragmentActivity)) {
            return;
        }

        FragmentActivity fragmentActivity = (FragmentActivity) context;
        if (fragmentActivity.isFinishing() || fragmentActivity.isDestroyed()) {
            return;
        }

        if (context instanceof BaseToolbarActivity) {
            BaseToolbarActivity activity = (BaseToolbarActivity) context;
            if (!activity.isStateEnable()) {
                return;
            }
        }

        DialogUtils.showAlert(fragmentActivity, msg);
    }

    /**
     * The cast depends on callers having already checked that the context is a live
     * FragmentActivity.
     */
    private static void showDialog(Context context, String msg) {
        ConfirmDialog.ConfirmDialogBuilder builder = ConfirmDialog.builder();
        builder.setMessage(TextUtils.isEmpty(msg) ? "服务器返回异常" : msg);
        builder.build().show(
                ((FragmentActivity) context).getSupportFragmentManager(),
                "errorMsg");
    }

    private static void showDialog(Context context, String msg, View.OnClickListener positiveListener) {
        ConfirmDialog.ConfirmDialogBuilder builder = ConfirmDialog.builder();
        // The positive button takes its text from the boss_guide_exit string resource.
        builder.setMessage(TextUtils.isEmpty(msg) ? "服务器返回异常" : msg)
                .setPositiveText(context.getString(R.string.boss_guide_exit))
                .setPositiveListener(positiveListener);
        ConfirmDialog dialog = builder.build();
        // Back presses and outside touches cannot dismiss this dialog; the positive button is the
        // only way out.
        dialog.setCancelable(false);
        dialog.show(((FragmentActivity) context).getSupportFragmentManager(), "errorMsg");
    }

    /**
     * None of the handleError paths call this. It calls relogin instead of logout.
     */
    public static void showToastAndRelogin(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        AccountManager.getInstance().relogin();
    }

    /**
     * target must be a FragmentActivity or a Fragment. Any other type, a null target or an empty
     * schema ends without showing anything.
     */
    public static void showDialogAndRedirect(final Object target, final String schema) {
        if (target == null || TextUtils.isEmpty(schema)) {
            return;
        }
        FragmentActivity activity = null;
        FragmentManager fm = null;
        if (target instanceof FragmentActivity) {
            activity = (FragmentActivity) target;
            fm = ((FragmentActivity) target).getSupportFragmentManager();
        }
        if (target instanceof Fragment) {
            Fragment fragment = (Fragment) target;
            activity = fragment.getActivity();
            // A fragment host uses its child fragment manager, so the dialog belongs to that
            // fragment.
            fm = fragment.getChildFragmentManager();
        }

        // For a detached fragment, getActivity() returns null, which ends here.
        if (activity == null
                || fm == null
                || activity.isFinishing()
                || activity.isDestroyed()) {
            return;
        }

        if (activity instanceof BaseToolbarActivity) {
            BaseToolbarActivity activity1 = (BaseToolbarActivity) activity;
            if (!activity1.isStateEnable()) {
                return;
            }
        }

        // Effectively-final copy so the negative-button lambda can capture the activity.
        final Activity finalActivity = activity;
        ConfirmDialog.ConfirmDialogBuilder builder = ConfirmDialog.builder()
                .setMessage(activity.getString(R.string.meituan_no_mendian))
                .setPositiveText("创建门店")
                .setPositiveListener(view->{
                    Bundle bundle = new Bundle();

                    Activity activityForSchema = null;
                    // The "from" extra records the origin: "Main" for an activity host and
                    // "Workbench" for a fragment host. The fragment's activity is read again at
                    // click time.
                    if (target instanceof Activity) {
                        activityForSchema = (Activity) target;
                        bundle.putString("from", "Main");
                    }
                    if (target instanceof Fragment) {
                        activityForSchema = ((Fragment) target).getActivity();
                        bundle.putString("from", "Workbench");
                    }
                    if (activityForSchema != null) {
                        // Started for a result with CREATE_SHOP_REQUEST_CODE, so the host activity
                        // receives the outcome.
                        SchemaManager.INSTANCE.executeSchemaForResult(activityForSchema, schema, bundle, CREATE_SHOP_REQUEST_CODE);
                    }
                })
                .setNegativeText("暂不使用")
                .setNegativeListener(view -> finalActivity.finish());

        ConfirmDialog dialog = builder.build();
        // The dialog cannot be cancelled: the user must choose to create a shop or decline.
        dialog.setCancelable(false);
        dialog.show(fm, "create_poi_dialog");
    }

    /**
     * Resolves the host activity from a FragmentActivity or a Fragment; any other target type
     * shows nothing.
     */
    public static void showDlgCannotUse(Object target, String error) {
        if (target == null) {
            return;
        }
        Activity activity = null;
        if (target instanceof FragmentActivity) {
            activity = (Activity) target;
        } else if (target instanceof Fragment) {
            activity = ((Fragment) target).getActivity();
        }
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }

        if (activity instanceof BaseToolbarActivity) {
            BaseToolbarActivity activity1 = (BaseToolbarActivity) activity;
            if (!activity1.isStateEnable()) {
                return;
            }
        }

        // A null or empty error is replaced by a default notice that a shop must be registered.
        if (TextUtils.isEmpty(error)) {
            error = "您没有注册门店，请注册门店后使用。";
        }
        final CommonDialog dialog = new CommonDialog.TipsDialogBuilder(activity)
                .setContentView(R.layout.dialog_cannot_use)
                .setText(R.id.dialog_shop_notice_content, error)
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setGravity(Gravity.CENTER)
                .create();
        // Darkens the screen behind the dialog to 60 percent dim.
        dialog.getWindow().setDimAmount(0.6f);
        final Activity finalActivity = activity;
        View confirmView = dialog.findView(R.id.dialog_shop_notice_confirm);
        // The dialog cannot be cancelled, so this confirm button is the only exit; it dismisses
        // the dialog, then finishes the host activity.
        confirmView.setOnClickListener(v -> {
            dialog.dismiss();
            finalActivity.finish();
        });
        dialog.show();

    }

    /**
     * Uses the same host resolution and guards as showDlgCannotUse, then shows a toast and moves
     * the user to login.
     */
    public static void showToastAndLogoutByCode909(Object target, String error){
        if (target == null) {
            return;
        }
        Activity activity = null;
        if (target instanceof FragmentActivity) {
            activity = (Activity) target;
        } else if (target instanceof Fragment) {
            activity = ((Fragment) target).getActivity();
        }
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }

        if (activity instanceof BaseToolbarActivity) {
            BaseToolbarActivity activity1 = (BaseToolbarActivity) activity;
            if (!activity1.isStateEnable()) {
                return;
            }
        }

        if (TextUtils.isEmpty(error)) {
            error = "当前登录账号没有门店数据,请更换其它账号登录";
        }
        ToastUtils.showMessage(error);
        // The login screen is started from the activity while it is still alive; only after that
        // does logout run and the activity get finished.
        AccountNavigator.startLogin(activity);
        AccountManager.getInstance().logout();
        activity.finish();
    }
}
