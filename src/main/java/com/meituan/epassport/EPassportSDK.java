/*
 * Serves as the single entry point that host apps call to set up the account SDK, open its login,
 * sign-up, recovery, sub-account and phone-binding screens, and run login, logout and
 * token-refresh requests. install must run first. It stores the application context, theme and
 * required parameters, which later calls read through BizThemeManager.THEME, AsyncFetchParam and
 * AccountGlobal. Screen launchers build an Intent, optionally set flags, and hand control to an
 * Activity, leaving callbacks in AccountGlobal or EpassportPlugins for those screens. Network
 * calls build RxJava chains that send requests on the io scheduler and come back to the main
 * thread. Their results are saved through BizPersistUtil, which getToken, getUser and logout read
 * back.
 */
package com.meituan.epassport;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.meituan.epassport.constants.AccountGlobal;
import com.meituan.epassport.constants.AsyncFetchParam;
import com.meituan.epassport.constants.BizConstants;
import com.meituan.epassport.constants.BizInitParams;
import com.meituan.epassport.core.error.YodaVerificationProvider;
import com.meituan.epassport.libcore.modules.login.EPassportLoginActivity;
import com.meituan.epassport.libcore.modules.modifyaccount.EPassportModifyAccountActivity;
import com.meituan.epassport.libcore.modules.modifypassword.EPassportModifyPasswordActivity;
import com.meituan.epassport.libcore.modules.modifysubaccount.EPassportModifySubAccountActivity;
import com.meituan.epassport.libcore.modules.register.EPassportRegisterActivity;
import com.meituan.epassport.libcore.modules.registersubaccount.EPassportRegisterSubAccountActivity;
import com.meituan.epassport.libcore.modules.waimaiverify.EPassportWaiMaiVerifyActivity;
import com.meituan.epassport.libcore.network.ApiHelper;
import com.meituan.epassport.libcore.network.EPassportEnv;
import com.meituan.epassport.modules.addAccount.AddAccountActivity;
import com.meituan.epassport.modules.bindphone.model.BizInfoResult;
import com.meituan.epassport.modules.bindphone.view.BindPhoneActivity;
import com.meituan.epassport.modules.bindphone.view.RebindPhoneActivity;
import com.meituan.epassport.modules.login.model.AccountLoginInfo;
import com.meituan.epassport.modules.login.model.LogoutResult;
import com.meituan.epassport.modules.login.model.MobileLoginInfo;
import com.meituan.epassport.modules.login.model.RefreshToken;
import com.meituan.epassport.modules.login.model.User;
import com.meituan.epassport.modules.login.view.LoginActivity;
import com.meituan.epassport.modules.password.view.FindPassWordActivity;
import com.meituan.epassport.modules.password.view.V2FindPasswordActivity;
import com.meituan.epassport.modules.reset.account.ChangeAccountActivity;
import com.meituan.epassport.modules.reset.password.ChangePwdActivity;
import com.meituan.epassport.modules.signup.view.SignUpActivity;
import com.meituan.epassport.network.EnvInfoHelper;
import com.meituan.epassport.network.RxSubscriber;
import com.meituan.epassport.network.RxTransformer;
import com.meituan.epassport.network.errorhanding.BizApiException;
import com.meituan.epassport.network.errorhanding.BizErrorHelper;
import com.meituan.epassport.network.model.BizApiResponse;
import com.meituan.epassport.plugins.callbacks.EpassportAccountAddHook;
import com.meituan.epassport.plugins.callbacks.EpassportAccountLoginHook;
import com.meituan.epassport.plugins.callbacks.EpassportPlugins;
import com.meituan.epassport.plugins.callbacks.EpassportSignUpHook;
import com.meituan.epassport.plugins.callbacks.EpassportVerifyUserHook;
import com.meituan.epassport.plugins.datasource.DataSourcePlugins;
import com.meituan.epassport.theme.BizThemeManager;
import com.meituan.epassport.theme.EPassportTheme;
import com.meituan.epassport.track.TrackAdapter;
import com.meituan.epassport.utils.BizPersistUtil;
import com.meituan.epassport.utils.EpassportPrint;
import com.meituan.epassport.utils.ObservableUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;


public class EPassportSDK {

    /**
     * Log tag used when a background token refresh fails.
     */
    public static final String TAG = "EPassportSDK";
    /**
     * Created lazily by getInstance. The private constructor stops other code from making a second
     * instance.
     */
    private static EPassportSDK mInstance = null;

    /**
     * Holds the application context set by install, so the singleton does not keep an Activity
     * alive. setContext can replace it. The old login flow and logout clear multi-account data
     * with it.
     */
    private Context mContext;
    /**
     * Only stored and returned here; this class never calls it.
     */
    private TrackAdapter mTrackAdapter;

    //账号登录请求参数
    private Map<String, String> mAccountLoginMap = new HashMap<>();
    //手机号登录请求参数
    private Map<String, String> mMobileLoginMap = new HashMap<>();

    /**
     * Set by showKeepPassword. When true, a successful account login also writes the login and the
     * submitted account info to history.
     */
    private boolean isShowKeepPassword = false;
    /**
     * Stored only; isTestTracker reads it back.
     */
    private boolean isTestTracker;
    /**
     * Stays 0 until setAccountLoginLayout is called. This class only stores the value for
     * getAccountLoginLayoutId.
     */
    private int mAccountLoginLayoutId = 0;

    private EPassportSDK() {
    }

    /**
     * 获取EPassportSDK单例
     *
     * @return EPassportSDK单例
     */
    public static EPassportSDK getInstance() {
        // The check outside the lock skips locking once the instance exists. The second check
        // inside the lock stops two threads that both saw null from each creating an instance.
        if (mInstance == null) {
            synchronized (EPassportSDK.class) {
                if (mInstance == null) {
                    mInstance = new EPassportSDK();
                }
            }
        }
        return mInstance;
    }

    public Context getContext() {
        return mContext;
    }


    public void setContext(Context mContext) {
        this.mContext = mContext;
    }

    public boolean isShowKeepPassword() {
        return isShowKeepPassword;
    }


    public void setTrackAdapter(TrackAdapter trackAdapter) {
        this.mTrackAdapter = trackAdapter;
    }

    public TrackAdapter getTrackAdapter() {
        return mTrackAdapter;
    }

    public void setTestTracker(boolean isTestTracker) {
        this.isTestTracker = isTestTracker;
    }

    public boolean isTestTracker() {
        return isTestTracker;
    }

    /**
     * 初始化SDK，install需传入Theme
     * 请注意您传入的App的Context
     *
     * @param context context
     * @param theme   theme
     * @param params  SDK所需参数
     */
    public void install(Context context, EPassportTheme theme, IRequiredParams params) {
        // Every stored context is turned into the application context, so passing an Activity here
        // does not tie it to the static fields.
        V2SdkDelegate.application = context.getApplicationContext();
        // params must be non-null because its log flag is read right away. The rest of it is kept
        // in AsyncFetchParam for later requests.
        EpassportPrint.LOG_DEBUG = params.getLogDebug();
        mContext = context.getApplicationContext();
        // The theme goes into a static field that logout, showKeepPassword and showTenantInput
        // read or change later.
        BizThemeManager.THEME = theme;
        AsyncFetchParam.getInstance().setParamInterface(params);
        // Registered last, after the application context and parameters are in place.
        V2SdkDelegate.getInstance().registerYodaPlugins();
    }

    /**
     * 开始登录
     *
     * @param context context
     */
    @Deprecated
    public void login(Context context) {
        // Uses NEW_TASK together with CLEAR_TASK so the old login page replaces the whole task.
        // The overload that takes only a callback uses the same pair.
        loginInterval(context, LoginActivity.class, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, null);
    }

    /**
     * 开始登录
     *
     * @param context        context
     * @param loginCallback2 登录回调
     */
    @Deprecated
    public void login(Context context, ILoginCallback loginCallback2) {
        loginInterval(context, LoginActivity.class, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, loginCallback2);
    }

    @Deprecated
    public void login(Context context, int flag) {
        // Passing -1 as flag adds no flags at all, because loginInterval treats -1 as "none".
        loginInterval(context, LoginActivity.class, flag, null);
    }

    @Deprecated
    public void login(Context context, int flag, ILoginCallback loginCallback2) {
        // Shared by the flag overloads. The caller's flag is added as given, or nothing is added
        // when it is -1.
        loginInterval(context, LoginActivity.class, flag, loginCallback2);
    }

    @Deprecated
    public void customLogin(Context context, Class<? extends FragmentActivity> activity, int flag, ILoginCallback loginCallback) {
        // Any Activity class can stand in for the default login page. It gets the same Behavior
        // extra and has the stored user cleared first.
        loginInterval(context, activity, flag, loginCallback);
    }

    @Deprecated
    public void customLogin(Context context, Class<? extends FragmentActivity> activity, int flag) {
        // Without a callback, any login callback already in AccountGlobal stays active.
        loginInterval(context, activity, flag, null);
    }

    /**
     * 清除当前用户及多账号数据后启动旧版登录页面
     * 新的登录界面见 {@link EPassportSDK#startLoginActivity(Context)}
     */
    @Deprecated
    private void loginInterval(Context context, Class<? extends Activity> clazz, int flag, ILoginCallback loginCallback) {
        // A null callback leaves an earlier registered login callback in place rather than
        // clearing it.
        if (loginCallback != null) {
            AccountGlobal.INSTANCE.initLoginCallback(loginCallback);
        }
        // The stored user is removed on the calling thread before the page opens, so the page
        // starts logged out. The multi-account table is cleared on a separate thread and may
        // finish after the page has started.
        BizPersistUtil.clearUser(context);
        new Thread(new Runnable() {
            @Override
            public void run() {
                DataSourcePlugins.getInstance().clearAddAccount(mContext);
            }
        }).start();
        Intent intent = new Intent(context, clazz);
        Bundle bundle = new Bundle();
        // The page reads Behavior 0 from its extras. The value is fixed for every caller of this
        // method.
        bundle.putInt("Behavior", 0);
        intent.putExtras(bundle);
        // -1 means no flags. Any other value is added to the Intent's flags with addFlags.
        if (flag != -1) {
            intent.addFlags(flag);
        }
        context.startActivity(intent);
    }

    /**
     * Shared by the newer start* launchers. Unlike loginInterval it calls setFlags, so a given
     * value replaces the Intent's flags, and -1 leaves them untouched. Example:
     * startLoginActivity(ctx) passes -1 and the Intent carries no flags.
     */
    private Intent createIntent(Context context, Class<? extends Activity> clazz, int flag) {
        Intent intent = new Intent(context, clazz);
        if (flag != -1) {
            intent.setFlags(flag);
        }
        return intent;
    }

    /**
     * 启动新的登录页面，可以通过 {@link EPassportSDK#setLoginCallback(ILoginCallback)} 设置登录回调来获取登录状态信息
     * 或通过 {@link EPassportSDK#getToken(Context)} 获取登录的token信息
     *
     * @param context 上下文
     */
    public void startLoginActivity(Context context) {
        // Android requires FLAG_ACTIVITY_NEW_TASK when starting an Activity from a non-Activity
        // context. Such callers use the flag overload to supply it.
        startLoginActivity(context, -1);
    }

    public void startLoginActivity(Context context, int flag) {
        // Unlike the deprecated login methods, this neither clears the stored user nor registers a
        // callback. Callbacks come from setLoginCallback.
        context.startActivity(createIntent(context, EPassportLoginActivity.class, flag));
    }

    /**
     * 启动新的注册页面{@link EPassportRegisterActivity}
     *
     * @param context 上下文
     */
    public void startRegisterActivity(Context context) {
        // Delegates with -1, so the register page opens with no flags.
        startRegisterActivity(context, -1);
    }

    public void startRegisterActivity(Context context, int flag) {
        context.startActivity(createIntent(context, EPassportRegisterActivity.class, flag));
    }

    /**
     * 启动注册子账号页面{@link EPassportRegisterSubAccountActivity}
     *
     * @param context 上下文
     */
    public void startRegisterSubAccActivity(Context context) {
        // Delegates with -1, so no flags are set.
        startRegisterSubAccActivity(context, -1);
    }

    public void startRegisterSubAccActivity(Context context, int flag) {
        context.startActivity(createIntent(context, EPassportRegisterSubAccountActivity.class, flag));
    }

    /**
     * 启动子账号信息修改页面{@link EPassportModifySubAccountActivity}
     *
     * @param context         上下文
     * @param subAccountId    子账号ID
     */
    public void startModifySubAccActivity(Context context, String subAccountId) {
        // The sub-account id is passed through unchanged, null included, as the
        // BizConstants.SUBACC_ID extra.
        startModifySubAccActivity(context, -1, subAccountId);
    }

    /**
     * createIntent applies the flags before the sub-account id is added as an extra.
     */
    public void startModifySubAccActivity(Context context, int flag, String subAccountId) {
        Intent intent = createIntent(context, EPassportModifySubAccountActivity.class, flag);
        intent.putExtra(BizConstants.SUBACC_ID, subAccountId);
        context.startActivity(intent);
    }

    /**
     * 启动修改密码页面
     *
     * @param context 上下文
     */
    public void startModifyPasswordActivity(Context context) {
        // Delegates with -1, so no flags are set.
        startModifyPasswordActivity(context, -1);
    }

    public void startModifyPasswordActivity(Context context, int flag) {
        context.startActivity(createIntent(context, EPassportModifyPasswordActivity.class, flag));
    }

    /**
     * 启动修改账号页面
     *
     * @param context 上下文
     */
    public void startModifyAccountActivity(Context context) {
        // Delegates with -1, so no flags are set.
        startModifyAccountActivity(context, -1);
    }

    public void startModifyAccountActivity(Context context, int flag) {
        context.startActivity(createIntent(context, EPassportModifyAccountActivity.class, flag));
    }

    /**
     * Delegates with -1, so no flags are set.
     */
    public void startWaiMaiVerifyActivity(Context context) {
        startWaiMaiVerifyActivity(context, -1);
    }

    /**
     * 启动外卖账号校验页面
     *
     * @param context 上下文
     */
    public void startWaiMaiVerifyActivity(Context context, int flag) {
        context.startActivity(createIntent(context, EPassportWaiMaiVerifyActivity.class, flag));
    }

    /**
     * 退出登录
     *
     * @param context        context
     * @param logoutCallback logoutCallback
     */
    public void logout(final Context context, final ILogoutCallback logoutCallback) {
        // An empty or null stored token counts as logged out, and the server is not called.
        String token = BizPersistUtil.getToken(context);
        if (!TextUtils.isEmpty(token)) {
            //已登录
            ApiHelper.getInstance()
                    .logout()
                    .compose(RxTransformer.<LogoutResult>handleResult())
                    .subscribeOn(Schedulers.io())
                    .filter(new Func1<LogoutResult, Boolean>() {
                        // The filter always passes the result on. It is there to clear the
                        // multi-account table on the io thread, before results move to the main
                        // thread, when the theme has the database enabled.
                        @Override
                        public Boolean call(LogoutResult logoutResult) {
                            //若开通多账户，将多账户表清理
                            if (BizThemeManager.THEME.isDatabaseOpened()) {
                                clearAddAccount(mContext);
                            }
                            return true;
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new RxSubscriber<LogoutResult>(context) {
                        @Override
                        protected void onSuccess(LogoutResult logoutResult) {
                            // Local user data is cleared only after the server confirms the
                            // logout, so a failed request keeps the user signed in locally.
                            BizPersistUtil.clearUser(context);
                            logoutCallback.onLogoutSuccess();
                        }

                        @Override
                        protected void onFailure(BizApiException bizApiException) {
                            // Passes a default logout-failure text to getShowMessage when building
                            // the message for the callback.
                            logoutCallback.onLogoutFailure(bizApiException.getShowMessage("登出失败"));
                        }
                    });
        } else {
            // Reports failure right away on the calling thread with a fixed not-logged-in message.
            logoutCallback.onLogoutFailure("您尚未登录");
        }
    }

    /**
     * 启动注册页面
     *
     * @param context 上下文
     */
    public void signUp(Context context) {
        // Does nothing, silently, when AccountGlobal has no account parameters, so the sign-up
        // page never opens without them.
        if (AccountGlobal.INSTANCE.getAccountParams() == null) {
            return;
        }
        context.startActivity(new Intent(context, SignUpActivity.class));
    }

    /**
     * 启动注册页面 hook方式
     *
     * @param context           上下文
     * @param epassportSignUpHook 注册回调
     */
    public void signUp(Context context, EpassportSignUpHook epassportSignUpHook) {
        // The hook is registered before the parameter check in signUp(Context). It therefore stays
        // registered even when the page does not open.
        EpassportPlugins.getInstance().registerEpassportSignUpHook(epassportSignUpHook);
        signUp(context);
    }

    /**
     * 启动注册页面
     *
     * @param context        上下文
     * @param signUpCallback 注册回调
     */
    public void signUp(Context context, ISignUpCallback signUpCallback) {
        // Only the first non-null callback is kept. Later calls with another callback do not
        // replace it while one is set.
        if (signUpCallback != null) {
            if (AccountGlobal.INSTANCE.getSignUpCallback() == null) {
                AccountGlobal.INSTANCE.initSignUpCallback(signUpCallback);
            }
        }
        // Then continues as signUp(Context), including its early return when parameters are
        // missing.
        signUp(context);
    }

    /**
     * 启动修改账号
     *
     * @param context 上下文
     */
    public void modifyAccount(Context context) {
        // Opens ChangeAccountActivity, a different page from the one startModifyAccountActivity
        // opens.
        context.startActivity(new Intent(context, ChangeAccountActivity.class));
    }

    /**
     * 启动密码修改
     *
     * @param context 上下文
     */
    public void modifyPassword(Context context) {
        context.startActivity(new Intent(context, ChangePwdActivity.class));
    }

    /**
     * 启动忘记账号
     *
     * @param context 上下文
     */
    public void forgetAccount(Context context) {
        // launch_type picks the recovery mode: 1 here, 2 for forgetAccAndPwd and 3 for
        // forgetTenant. The v2 methods pass the same numbers.
        Intent intent = new Intent(context, FindPassWordActivity.class);
        intent.putExtra("launch_type", 1);
        context.startActivity(intent);
    }

    /**
     * 启动忘记账号并传入callback
     *
     * @param context         上下文
     * @param iForgotCallback 忘记账号重置密码后回调
     */
    public void forgetAccount(Context context, IForgotCallback iForgotCallback) {
        // The callback is stored first so it is in place before the page starts.
        setForgotCallback(iForgotCallback);
        forgetAccount(context);
    }

    /**
     * 启动忘记账号密码
     *
     * @param context 上下文
     */
    public void forgetAccAndPwd(Context context) {
        Intent intent = new Intent(context, FindPassWordActivity.class);
        intent.putExtra("launch_type", 2);
        context.startActivity(intent);
    }

    /**
     * 启动忘记账号密码并传入callback
     *
     * @param context         上下文
     * @param iForgotCallback 忘记账号密码重置密码后回调
     */
    public void forgetAccAndPwd(Context context, IForgotCallback iForgotCallback) {
        // The callback is stored before the page starts, as in forgetAccount.
        setForgotCallback(iForgotCallback);
        forgetAccAndPwd(context);
    }

    public void setForgotCallback(IForgotCallback mIForgotCallback) {
        // Null is ignored, so an earlier callback stays. Unlike sign-up, a non-null callback
        // always replaces the old one.
        if (null != mIForgotCallback) {
            AccountGlobal.INSTANCE.mIForgotCallback = mIForgotCallback;
        }
    }

    /**
     * 启动忘记门店
     *
     * @param context 上下文
     */
    public void forgetTenant(Context context) {
        Intent intent = new Intent(context, FindPassWordActivity.class);
        intent.putExtra("launch_type", 3);
        // From a FragmentActivity the page is started for a result with request code 1, so the
        // caller's onActivityResult can receive it. Any other context just starts the page with no
        // result.
        if (context instanceof FragmentActivity) {
            ((FragmentActivity) context).startActivityForResult(intent, 1);
        } else {
            context.startActivity(intent);
        }
    }

    /**
     * 启动新版忘记账号密码页面 V2FindPasswordActivity
     *
     * @param context 上下文
     */
    public void v2ForgetAccountAndPassword(Context context) {
        // Uses launch_type 2, the same value forgetAccAndPwd gives the older page.
        v2ForgetPassword(context, 2);
    }

    public void v2ForgetAccountAndPassword(Context context, IForgotCallback iForgotCallback) {
        setForgotCallback(iForgotCallback);
        v2ForgetPassword(context, 2);
    }


    /**
     * 启动新版忘记账号页面 V2FindPasswordActivity
     *
     * @param context 上下文
     */
    public void v2ForgetAccount(Context context) {
        // Uses launch_type 1, as forgetAccount does.
        v2ForgetPassword(context, 1);
    }

    public void v2ForgetAccount(Context context, IForgotCallback iForgotCallback) {
        setForgotCallback(iForgotCallback);
        v2ForgetPassword(context, 1);
    }

    /**
     * 启动新版忘记门店页面 V2FindPasswordActivity
     *
     * @param context 上下文
     */
    public void v2ForgetTenant(Context context) {
        // Uses launch_type 3, as forgetTenant does.
        v2ForgetPassword(context, 3);
    }

    public void v2ForgetTenant(Context context, IForgotCallback iForgotCallback) {
        setForgotCallback(iForgotCallback);
        v2ForgetPassword(context, 3);
    }

    /**
     * Public so callers can pass launch_type directly. Request code 100 tells this page's result
     * apart from forgetTenant's code 1.
     */
    public void v2ForgetPassword(Context context, int launchType) {
        Intent intent = new Intent(context, V2FindPasswordActivity.class);
        intent.putExtra("launch_type", launchType);
        // Nothing is started when context is not a FragmentActivity, so a plain Context opens no
        // page.
        if (context instanceof FragmentActivity) {
            ((FragmentActivity) context).startActivityForResult(intent, 100);
        }
    }

    /**
     * 启动多账号管理
     *
     * @param context 上下文
     */
    public void addAccount(Context context, EpassportAccountAddHook epassportAccountAddHook) {
        // A null hook is swapped for a default EpassportAccountAddHook, so the page always has one
        // registered.
        if (null == epassportAccountAddHook) {
            epassportAccountAddHook = new EpassportAccountAddHook();
        }

        getInstance().registerEpassportAccountaddHook(epassportAccountAddHook);
        // The hook is registered before the page starts so the page can find it.
        context.startActivity(new Intent(context, AddAccountActivity.class));
    }

    /**
     * 绑定手机号
     *
     * @param context 上下文
     * @return Subscription
     */
    public Subscription bindPhone(Context context) {
        // First fetches the current account's info, then picks a page from it. The returned
        // Subscription lets the caller cancel the request, for example when its screen closes.
        return ApiHelper.getInstance()
                .getCurrentAccountInfo()
                .compose(RxTransformer.<BizInfoResult>handleResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscriber<BizInfoResult>(context) {
                    @Override
                    protected void onSuccess(BizInfoResult result) {
                        // The whole result is kept in AccountGlobal so the page that opens can
                        // read it.
                        AccountGlobal.INSTANCE.setBindPhoneData(result);
                        //跳转不同页面
                        if (result.getBindMobile() == 1) {
                            // 打开换绑界面
                            Intent intent = new Intent(context, RebindPhoneActivity.class);
                            // Flag 1 means a phone is bound: the rebind page gets the current
                            // international code and phone number. Any other flag value opens the
                            // plain bind page with no extras.
                            intent.putExtra(BizConstants.INTER_CODE, result.getIntercode());
                            intent.putExtra(BizConstants.PHONE_NUM, result.getPhone());
                            context.startActivity(intent);
                        } else {
                            // 打开绑定界面
                            Intent intent = new Intent(context, BindPhoneActivity.class);
                            context.startActivity(intent);
                        }
                    }

                    // Failures are ignored here, so no page opens and nothing is reported.
                    @Override
                    protected void onFailure(BizApiException e) {

                    }
                });
    }

    /**
     * 绑定手机号，允许传入回调，不需要回调则传入null
     *
     * @param context             上下文
     * @param bindPhoneCallback   绑定手机号回调
     * @param backPressedCallback backPressed事件回调
     * @return Subscription
     */
    public Subscription bindPhone(Context context,
                           IBindPhoneCallback bindPhoneCallback,
                           IBackPressedCallback backPressedCallback) {
        // Each callback is stored only if none is set yet, and a null argument leaves the stored
        // one as it is. The request then runs exactly as bindPhone(Context).
        if (bindPhoneCallback != null) {
            if (AccountGlobal.INSTANCE.getBindPhoneCallback() == null) {
                AccountGlobal.INSTANCE.initBindPhoneCallback(bindPhoneCallback);
            }
        }
        if (backPressedCallback != null) {
            if (AccountGlobal.INSTANCE.getBackPressedCallback() == null) {
                AccountGlobal.INSTANCE.initBackPressedCallback(backPressedCallback);
            }
        }
        // Returns the same cancellable Subscription as the one-argument overload.
        return bindPhone(context);
    }

    /**
     * @param activity         用户所登录的Activity
     * @param accountLoginInfo 用户登录提交账号信息封装
     * @param loginCallback    登录成功及失败回调
     * @return Subscription
     */
    //提交账号密码
    public Subscription accountLogin(final FragmentActivity activity,
                              final AccountLoginInfo accountLoginInfo,
                              ILoginCallback loginCallback) {
        //清理上次的请求参数
        mAccountLoginMap.clear();
        // The shared map was cleared just above, which drops captcha fields left from an earlier
        // attempt. A non-null callback is also stored globally so login screens can find it.
        if (loginCallback != null) {
            AccountGlobal.INSTANCE.initLoginCallback(loginCallback);
        }
        // appendParams supplies a fingerprint and uuid to this function. The function copies them
        // into the shared BizInitParams and fills the map with the form fields before requesting.
        return ObservableUtil.appendParams(new Func2<String, String, Observable<BizApiResponse<User>>>() {
            @Override
            public Observable<BizApiResponse<User>> call(String fingerPrint, String uuId) {
                BizInitParams bizInitParams = AccountGlobal.INSTANCE.getAccountParams();
                bizInitParams.setFingerPrint(fingerPrint);
                bizInitParams.setUuid(uuId);
                mAccountLoginMap.put("login", accountLoginInfo.getLogin().toString());
                mAccountLoginMap.put("password", accountLoginInfo.getPassword().toString());
                mAccountLoginMap.put("part_type", accountLoginInfo.getPartType() + "");
                mAccountLoginMap.put("part_key", accountLoginInfo.getPartKey() + "");
                mAccountLoginMap.put("remember_password", accountLoginInfo.getRememberPwd() + "");
                // The map is a field, not a local, so the captcha retry below can add to the same
                // login fields and send them again.
                return ApiHelper.getInstance().loginWithAccount(mAccountLoginMap);
            }
        })
                .compose(RxTransformer.<User>handleResumeResult())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends BizApiResponse<User>>>() {
                    // Every error goes to captchaErrorResume with this activity and type 1. The
                    // function passed in is what it calls to resend with a captcha code and verify
                    // token.
                    @Override
                    public Observable<? extends BizApiResponse<User>> call(Throwable throwable) {
                        return BizErrorHelper.captchaErrorResume(throwable, activity, 1, new Func2<String, String, Observable<BizApiResponse<User>>>() {
                            @Override
                            public Observable<BizApiResponse<User>> call(String captchaCode, String captchaVToken) {
                                // Adds the captcha fields to the fields already sent and repeats
                                // the same request on the io scheduler.
                                mAccountLoginMap.put("captcha_v_token", captchaVToken);
                                mAccountLoginMap.put("captcha_code", captchaCode);
                                return ApiHelper.getInstance().loginWithAccount(mAccountLoginMap)
                                        .compose(RxTransformer.<User>handleResumeResult())
                                        .subscribeOn(Schedulers.io());
                            }
                        });
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscriber<BizApiResponse<User>>(activity) {
                    @Override
                    protected void onSuccess(BizApiResponse<User> user) {
                        // The data carried in the response is what gets saved and handed on.
                        User userData = user.getData();
                        // 保存并获取数据
                        BizPersistUtil.saveAccountInfo(activity, userData);
                        // History is written only after showKeepPassword(true). Mobile login
                        // always writes the login to history.
                        if (isShowKeepPassword) {
                            BizPersistUtil.saveAccountToHistory(activity, userData.getLogin());
                            BizPersistUtil.saveAccountAndPwdToHistory(activity, accountLoginInfo);
                        }
                        // This calls the callback parameter, not the one stored in AccountGlobal.
                        // Passing null means the caller gets no result here.
                        if (loginCallback != null) {
                            loginCallback.onLoginSuccess(activity, userData);
                        }
                    }

                    @Override
                    protected void onFailure(BizApiException bizApiException) {
                        if (loginCallback != null) {
                            loginCallback.onLoginFailure(activity, bizApiException);
                        }
                    }
                });
    }

    /**
     * @param activity        用户所登录的Activity
     * @param mobileLoginInfo 用户登录提交手机号信息封装
     * @param loginCallback   登录成功及失败回调
     * @return Subscription
     */

    public Subscription mobileLogin(final FragmentActivity activity,
                             final MobileLoginInfo mobileLoginInfo,
                             ILoginCallback loginCallback) {
        // Same flow as accountLogin, using its own map so the two kinds of login don't share
        // fields.
        mMobileLoginMap.clear();
        if (loginCallback != null) {
            AccountGlobal.INSTANCE.initLoginCallback(loginCallback);
        }
        return ObservableUtil.appendParams(new Func2<String, String, Observable<BizApiResponse<User>>>() {
            @Override
            public Observable<BizApiResponse<User>> call(String fingerPrint, String uuId) {
                BizInitParams bizInitParams = AccountGlobal.INSTANCE.getAccountParams();
                bizInitParams.setFingerPrint(fingerPrint);
                bizInitParams.setUuid(uuId);
                // Sends mobile, sms_code, intercode and part_type, with no password fields.
                mMobileLoginMap.put("mobile", mobileLoginInfo.getMobile().toString());
                mMobileLoginMap.put("sms_code", mobileLoginInfo.getSmsCode().toString());
                mMobileLoginMap.put("intercode", mobileLoginInfo.getInterCode() + "");
                mMobileLoginMap.put("part_type", mobileLoginInfo.getPartType() + "");
                return ApiHelper.getInstance().loginWithMobile(mMobileLoginMap);
            }
        })
                .compose(RxTransformer.<User>handleResumeResult())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends BizApiResponse<User>>>() {
                    @Override
                    public Observable<? extends BizApiResponse<User>> call(Throwable throwable) {
                        return BizErrorHelper.captchaErrorResume(throwable, activity, 1, new Func2<String, String, Observable<BizApiResponse<User>>>() {
                            @Override
                            public Observable<BizApiResponse<User>> call(String captchaCode, String captchaVToken) {
                                // Captcha fields are added to this map and the mobile request is
                                // sent again.
                                mMobileLoginMap.put("captcha_v_token", captchaVToken);
                                mMobileLoginMap.put("captcha_code", captchaCode);
                                return ApiHelper.getInstance().loginWithMobile(mMobileLoginMap)
                                        .compose(RxTransformer.<User>handleResumeResult())
                                        .subscribeOn(Schedulers.io());
                            }
                        });
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscriber<BizApiResponse<User>>(activity) {
                    @Override
                    protected void onSuccess(BizApiResponse<User> user) {
                        User userData = user.getData();
                        // 保存并获取数据
                        BizPersistUtil.saveAccountInfo(activity, userData);
                        // Unlike accountLogin, the login is always saved to history, whatever
                        // isShowKeepPassword says.
                        BizPersistUtil.saveAccountToHistory(activity, userData.getLogin());
                        if (loginCallback != null) {
                            loginCallback.onLoginSuccess(activity, userData);
                        }
                    }

                    @Override
                    protected void onFailure(BizApiException bizApiException) {
                        if (loginCallback != null) {
                            loginCallback.onLoginFailure(activity, bizApiException);
                        }
                    }
                });
    }

    /**
     * 获取用户信息
     *
     * @param context context
     * @return User 用户信息
     */
    public User getUser(Context context) {
        // Reads the stored user; no request is made.
        return BizPersistUtil.getUser(context);
    }

    /**
     * 获取token
     *
     * @param context context
     * @return String
     **/
    public String getToken(Context context) {
        // Times are in seconds, to match the stored refresh and expiry times. Between the two, a
        // refresh starts in the background, but this call still returns the token stored now.
        // Example: with refreshIn 1000 and expireIn 2000, at 1500 it starts a refresh and returns
        // the old token. At 2500 nothing is refreshed and the stored, expired token comes back.
        long time = System.currentTimeMillis() / 1000;
        // 已到刷新时间且未过期时，异步刷新token
        if ((time > BizPersistUtil.getRefreshIn(context))
                && (time < BizPersistUtil.getExpireIn(context))) {
            asyncRefreshToken(context);
        }
        // Always read from storage, so it reflects any refresh that has already finished.
        return BizPersistUtil.getToken(context);
    }

    /**
     * 同步发送token api，转换为rx后阻塞等待
     *
     * @param context 上下文信息
     * @return 刷新后token
     */
    private RefreshToken syncRefreshToken(final Context context) {
        // Built before the request so one fallback covers both request errors and an empty result.
        final RefreshToken defaultErrorToken = generateDefaultErrorToken(context);

        // Request fields are read from stored data when the request is built, on the io scheduler.
        return ObservableUtil.appendParams(new Func2<String, String, Observable<BizApiResponse<RefreshToken>>>() {
            @Override
            public Observable<BizApiResponse<RefreshToken>> call(String fingerPrint, String uuId) {
                BizInitParams bizInitParams = AccountGlobal.INSTANCE.getAccountParams();
                bizInitParams.setFingerPrint(fingerPrint);
                bizInitParams.setUuid(uuId);
                Map<String, String> map = new HashMap<>();
                map.put("access_token", BizPersistUtil.getToken(context));
                map.put("refresh_token",
                        BizPersistUtil.getRefreshToken(context));
                return ApiHelper.getInstance().refreshToken(map);
            }
        })
                .compose(RxTransformer.<RefreshToken>handleResult())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.immediate())
                .onErrorReturn(new Func1<Throwable, RefreshToken>() {
                    @Override
                    public RefreshToken call(Throwable throwable) {
                        return defaultErrorToken;
                    }
                })
                .toBlocking()
                .firstOrDefault(defaultErrorToken);
    }

    /**
     * 当刷新token请求出错时，返回一个带有当前token的缺省token
     *
     * @param context context
     * @return 默认token
     */
    private RefreshToken generateDefaultErrorToken(final Context context) {

        // errorReturn marks the token as a fallback. It carries only the current access token and
        // no refresh data.
        RefreshToken defaultToken = new RefreshToken();
        defaultToken.setErrorReturn(true);
        defaultToken.setAccessToken(BizPersistUtil.getToken(context));
        return defaultToken;
    }

    /**
     * 异步发送token api，不要求反馈异常
     *
     * @param context 上下文信息
     */
    private void asyncRefreshToken(final Context context) {
        final String accessToken = BizPersistUtil.getToken(context);
        final String refreshToken = BizPersistUtil.getRefreshToken(context);

        // Both tokens must be non-empty, otherwise nothing is sent, so a logged-out user never
        // triggers a request.
        if (TextUtils.isEmpty(accessToken) || TextUtils.isEmpty(refreshToken)) {
            return;
        }

        // The map reads the tokens from storage again when the request is built, instead of using
        // the locals above.
        ObservableUtil.appendParams(new Func2<String, String, Observable<BizApiResponse<RefreshToken>>>() {
            @Override
            public Observable<BizApiResponse<RefreshToken>> call(String fingerPrint, String uuId) {
                BizInitParams bizInitParams = AccountGlobal.INSTANCE.getAccountParams();
                bizInitParams.setFingerPrint(fingerPrint);
                bizInitParams.setUuid(uuId);
                Map<String, String> map = new HashMap<>();
                map.put("access_token", BizPersistUtil.getToken(context));
                map.put("refresh_token",
                        BizPersistUtil.getRefreshToken(context));
                return ApiHelper.getInstance().refreshToken(map);
            }
        })
                .compose(RxTransformer.<RefreshToken>handleResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscriber<RefreshToken>(context) {
                    @Override
                    protected void onSuccess(RefreshToken refreshToken) {
                        // Writes the new token data that later getToken calls return.
                        BizPersistUtil.refreshToken(context, refreshToken);
                    }

                    // Failures are only logged. The stored token stays as it was, and the next
                    // getToken inside the window tries again.
                    @Override
                    protected void onFailure(BizApiException bizApiException) {
                        //token刷新失败时只打印日志
                        EpassportPrint.e(TAG, "asyncRefreshToken fail,exception=" + bizApiException.getShowMessage());
                    }
                });
    }

    public String getLogin(Context context) {
        return BizPersistUtil.getLogin(context);
    }

    /**
     * 获取是否为弱密码的标识
     *
     * @param context 上下文
     * @return 弱密码标识
     */
    public int isWeakPassword(Context context) {
        // Returns the stored flag as an int, as it was saved during login.
        return BizPersistUtil.isWeakPassword(context);
    }

    public void clearUser(Context context) {
        // Local only; no logout request is sent.
        BizPersistUtil.clearUser(context);
    }

    /**
     * 设置是否是beta环境
     *
     * @param flag 是否beta环境
     */
    public void setBetaEnv(boolean flag) {
        // true picks the beta host over http, false the normal host over https. The verification
        // provider is switched to match.
        EPassportEnv.INSTANCE.setHost(flag ? "auth.beta.example" : "auth.example");
        EPassportEnv.INSTANCE.setScheme(flag ? "http" : "https");
        YodaVerificationProvider.switchBetaEnv(flag);
    }

    /**
     * 是否显示记住密码
     *
     * @param keep
     */
    public void showKeepPassword(boolean keep) {
        // The flag is kept here for accountLogin and also written to the theme for the login page.
        isShowKeepPassword = keep;
        BizThemeManager.THEME.setShowKeepPwd(isShowKeepPassword);
    }

    /**
     * 设置账号登录布局
     */
    public void setAccountLoginLayout(int layout) {
        // Stored for later reads through getAccountLoginLayoutId, with no check here.
        mAccountLoginLayoutId = layout;
    }

    public int getAccountLoginLayoutId() {
        return mAccountLoginLayoutId;
    }

    /**
     * @param loginCallback2 登录回调
     */
    public void setLoginCallback(ILoginCallback loginCallback2) {
        // Null is ignored, so this cannot be used to remove a callback.
        if (loginCallback2 != null) {
            AccountGlobal.INSTANCE.initLoginCallback(loginCallback2);
        }
    }

    /**
     * 是否显示门店输入框
     *
     * @param show 传入bool值
     */
    public void showTenantInput(boolean show) {
        // Writes straight into the shared theme set by install.
        BizThemeManager.THEME.setShowTenant(show);
    }

    /**
     * 绑定门店ID
     *
     * @param context 上下文
     */
    public void bindTenantId(Context context) {
        // Delegates to BizPersistUtil; unbindTenantId below is its counterpart.
        BizPersistUtil.bindTenantId(context);
    }

    public void unbindTenantId(Context context) {
        BizPersistUtil.unbindTenantId(context);
    }

    /**
     * 注册hook方式的登录回调
     *
     * @param epassportAccountLoginHook
     */
    public void registerEpassportAccountLoginHook(EpassportAccountLoginHook epassportAccountLoginHook) {
        // Hooks are kept by EpassportPlugins, not by this class.
        EpassportPlugins.getInstance().registerEpassportLoginHook(epassportAccountLoginHook);
    }

    /**
     * 注销hook 方式的登录回调
     */
    public void unregisterEpassportAccountLoginHook() {
        EpassportPlugins.getInstance().unregisterEpassportLoginHook();
    }

    /**
     * 注册hook方式的多账号回调
     *
     * @param epassportAccountAddHook
     */
    public void registerEpassportAccountaddHook(EpassportAccountAddHook epassportAccountAddHook) {
        EpassportPlugins.getInstance().registerEpassportAccountaddHook(epassportAccountAddHook);
    }

    /**
     * 注册用户校验接口、hook回调方式
     *
     * @param epassportVerifyUserHook
     */
    public void registerEpassportVerifyUserHook(EpassportVerifyUserHook epassportVerifyUserHook) {
        EpassportPlugins.getInstance().registerEpassportVerifyUserHook(epassportVerifyUserHook);
    }

    /**
     * 注销用户校验hook回调
     *
     * @param epassportVerifyUserHook
     */
    public void unregisterEpassportVerifyUserHook(EpassportVerifyUserHook epassportVerifyUserHook) {
        EpassportPlugins.getInstance().unregisterEpassportVerifyUserHook();
    }

    /**
     * 清除多账号数据表
     *
     * @param context 上下文
     * @return true|false
     */
    public boolean clearAddAccount(Context context) {
        // Returns the data source's result. Logout runs the same clearing on the io thread when
        // the theme's database is enabled.
        return DataSourcePlugins.getInstance().clearAddAccount(context);
    }

    /**
     * 获取表数据
     *
     * @param context 上下文
     * @return 全部用户
     */
    public List<User> getAllUsers(Context context) {
        // Returns every user held by the DataSourcePlugins data source.
        return DataSourcePlugins.getInstance().getAllUsers();
    }

    /**
     * 修改数据表中姓名数据
     *
     * @param context 上下文
     * @param mUser   用户
     * @return 是否修改成功
     */
    public boolean changeUserName(Context context, User mUser) {
        // Updates the stored entry for mUser and returns the data source's success flag.
        return DataSourcePlugins.getInstance().changeAddAccountData(mUser);
    }

    /**
     * SDK所需参数
     */
    public interface IRequiredParams {
        /**
         * AppKey
         */
        String getAppKey();

        /**
         * App私钥
         */
        String getAppSecret();

        /**
         * 外卖子品牌AppKey
         */
        String getSubBrandWaimaiAppKey();

        /**
         * 外卖子品牌App私钥
         */
        String getSubBrandWaimaiAppSecret();

        /**
         * @return 业务来源
         */
        int getBgSource();

        /**
         * 品牌联系电话
         *
         * @return 品牌联系电话
         */
        String getBizServicePhone();

        /**
         * 唯一标识
         *
         * @return 返回唯一标识
         */
        String getUUID() throws IOException;

        /**
         * 设备指纹
         *
         * @return 返回设备指纹
         */
        String getFingerPrint() throws IOException;

        /**
         * 是否打印调试日志
         *
         * @return true为debug环境，false为release环境
         */
        boolean getLogDebug();

        /**
         * partType 控制登录过程中携带的type类型
         *
         * @return int
         */
        int getPartType();

        String getAppVersion();
    }

    /**
     * sdk登出回调
     */
    public interface ILogoutCallback {
        /**
         * Called on the main thread, after the stored user has been cleared.
         */
        void onLogoutSuccess();

        /**
         * Gets either the request's failure text, or the fixed not-logged-in text when no token is
         * stored. The second case is delivered on the calling thread.
         */
        void onLogoutFailure(String errorMessage);
    }

    /**
     * sdk登录回调
     */
    public interface ILoginCallback {
        /**
         * Called after the user data is saved, with the activity given to accountLogin or
         * mobileLogin.
         */
        void onLoginSuccess(FragmentActivity activity, User user);

        /**
         * Receives the error that remains after the chain's captcha handling.
         */
        void onLoginFailure(FragmentActivity activity, BizApiException exception);
    }

    /**
     * 点击事件回调
     */
    public interface LoginBtnClickListener {
        void onAccountLoginClick(AccountLoginInfo accountLoginInfo);

        void onMobileLoginClick(MobileLoginInfo mobileLoginInfo);
    }

    /**
     * Registered through signUp(Context, ISignUpCallback), and only the first one is kept.
     */
    public interface ISignUpCallback {
        void onSignUpSuccess(FragmentActivity activity, User user);

        void onSignUpFailure(FragmentActivity activity, Throwable e);
    }

    /**
     * Kept by bindPhone only when no callback is set yet.
     */
    public interface IBindPhoneCallback {
        void onBindPhoneSuccess(FragmentActivity activity, BizInfoResult bizInfoResult, String status);

        void onBindPhoneFailure(FragmentActivity activity, Throwable e);
    }

    /**
     * Kept by bindPhone only when no back-pressed callback is set yet.
     */
    public interface IBackPressedCallback {
        void onBackPressed(FragmentActivity activity, BizInfoResult bizInfoResult);
    }

    /**
     * Kept by setForgotCallback and by the forget* and v2Forget* overloads that take one.
     */
    public interface IForgotCallback {
        void onResetPasswordSuccess(FragmentActivity activity);
    }

    /**
     * 设置环境
     *
     * @param i 环境序号
     */
    public void setEnv(int i) {
        // Out-of-range indexes fall back to 0. For example, -1 or any value at or past
        // hostArr.length becomes 0.
        if (i < 0 || i >= EnvInfoHelper.hostArr.length) {
            i = 0;
        }
        // Only index 4 uses https. Every other index, including the fallback 0, uses http.
        EPassportEnv.INSTANCE.setScheme(i == 4 ? "https" : "http");
        EPassportEnv.INSTANCE.setHost(EnvInfoHelper.hostArr[i]);
        // The verification provider gets the final index, after the fallback.
        YodaVerificationProvider.setYodaEnv(i);
    }

    public void disableShark() {
        // Delegates to ApiHelper; this class keeps no state for it.
        ApiHelper.getInstance().disableShark();
    }

    public void enableShark() {
        ApiHelper.getInstance().enableShark();
    }
}
