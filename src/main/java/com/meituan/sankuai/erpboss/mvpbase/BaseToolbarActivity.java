/*
 * Wraps a subclass layout in a shared shell that has an optional toolbar. It styles that toolbar
 * from optional UIParams, shows a floating help button whose URL comes from the "help" shared
 * preferences, and fixes font scale at 1.0. It also runs a runtime permission flow that reports
 * through a PermissionCallback. Subclasses call initContentView, which installs the shell, builds
 * UIParams through the overridable builder(), binds the toolbar views only when asked, and then
 * inflates the given layout. Lifecycle overrides feed ActivityMetrics, keep mStateEnable current
 * and recheck the help button on each resume.
 */
package com.meituan.sankuai.erpboss.mvpbase;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.AppOpsManagerCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.PermissionChecker;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;

import com.meituan.sankuai.erpboss.dialog.NormalDialog;
import com.meituan.sankuai.erpboss.metrics.ActivityMetrics;
import com.sankuai.erp.boss.BossLogger;

import unnamed.StatusBarTintManager;

public abstract class BaseToolbarActivity extends AppCompatActivity {
    private static final float DEFAULT_FONT_SCALE = 1.0f;
    /**
     * Used by goToSettingActivity. onActivityResult hands every result to
     * onActivityResultWhenPermissionSet, so subclasses match this code there.
     */
    protected static final int REQUEST_CODE_SETTING = 101;
    /**
     * onRequestPermissionsResult handles only this code and passes every other code to super.
     */
    private static final int REQUEST_CODE_PERMISSION = 100;
    /**
     * Built with this activity at field init. It receives the create, start, resume and window
     * focus reports below.
     */
    public ActivityMetrics mActivityPageLoad = new ActivityMetrics(this);
    private Toolbar mToolbar;
    private ImageView mLeftIconView;
    private TextView mLeftTextView;
    private TextView mTitleView;
    private TextView mRightTextView;
    private ImageView mRightIconView;
    /**
     * Right-side clicks are bound to this view rather than to mRightIconView; see
     * setRightClickListener.
     */
    private View mRightIconViewFg;
    /**
     * Inflated from mFloatViewStub by the first setFloatViewVisible call, and left null if
     * inflation throws.
     */
    private View mFloatView;
    private StatusBarTintManager mTintManager;
    /**
     * Callback of the latest checkBasePermission call. It is set to null after a granted result or
     * a dialog-driven denial, but it is kept after a denial reported in
     * onRequestPermissionsResult.
     */
    private PermissionCallback permissionCallback;
    private View mDivider;
    /**
     * True after onStart or onResume, and false after onStop or onSaveInstanceState. Callers read
     * it through isStateEnable.
     */
    private boolean mStateEnable;
    private ViewStub mFloatViewStub;
    /**
     * Key into the "help" preferences; an empty value keeps the help button hidden.
     */
    private String mIdentity = null;
    /**
     * Set by checkShowHelpIcon and read when the help view is clicked; an empty value makes the
     * click do nothing.
     */
    private String mHelpUrl = null;
    /**
     * Rebuilt by each initContentView call from builder(), and null when builder() returns null.
     */
    private UIParams mUIParams;


    protected void setStatusBarTintAlpha(float alpha) {
    }


    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        // The title must not be null, since toString() is called on it before the toolbar text is
        // set.
        setToolbarTitle(title.toString());
    }

    @Override
    public void setTitle(int titleId) {
        super.setTitle(titleId);
        setToolbarTitle(titleId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivityPageLoad.reportCreate();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        mActivityPageLoad.reportWindowFocus(hasFocus);
    }

    protected void initContentView(int layoutRes, boolean hasToolbar) {
        // Must run before any setContentView, because window features cannot be requested once
        // content is set; this is why the shell layout is installed only after it.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.boss_base_toolbar);

        mFloatViewStub= (ViewStub) findViewById(R.id.float_view_stub);

        // Reset first so that a later call whose builder() returns null does not keep the previous
        // params.
        mUIParams = null;
        UIParams.UIParamsBuilder builder = builder();
        if (builder != null) {
            mUIParams = builder.build();
        }

        // Without a toolbar, the toolbar view fields stay null, which turns every toolbar setter
        // below into a no-op.
        if (hasToolbar) {
            mToolbar = (Toolbar) findViewById(R.id.toolbar);
            mLeftTextView = (TextView) findViewById(R.id.toolbar_left);
            mLeftIconView = (ImageView) findViewById(R.id.toolbar_left_icon);
            mTitleView = (TextView) findViewById(R.id.toolbar_title);
            mRightTextView = (TextView) findViewById(R.id.toolbar_right);
            mRightIconView = (ImageView) findViewById(R.id.toolbar_right_icon);
            mDivider = findViewById(R.id.divider);
            mRightIconViewFg= findViewById(R.id.toolbar_right_icon_fg);
            mToolbar.setVisibility(View.VISIBLE);

            // Styling is applied only here, after the views are found. With hasToolbar false,
            // UIParams is still built but nothing applies it.
            initToolbarParams();
        }

        LinearLayout container = (LinearLayout) findViewById(R.id.content_container);
        // attachToRoot true adds the subclass layout as a child of the shell's content container.
        LayoutInflater.from(this).inflate(layoutRes, container, true);
    }

    protected void initContentView(int layoutRes) {
        initContentView(layoutRes, false);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
    }

    /**
     * Shows or hides the help view and binds a click that opens mHelpUrl with ACTION_VIEW. It
     * returns early when no shell was installed or when inflation failed.
     */
    private void setFloatViewVisible(boolean visible){
        if(mFloatViewStub==null){
            return;
        }
        if(mFloatView==null) {
            try {
                // A ViewStub can be inflated only once, so the result is cached in mFloatView and
                // later calls reuse it.
                mFloatView = mFloatViewStub.inflate();
            }catch (Exception e){
                BossLogger.reportFatal(e);
            }
        }
        if(mFloatView==null){
            return;
        }
        mFloatView.setVisibility(visible?View.VISIBLE:View.GONE);
        mFloatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(TextUtils.isEmpty(mHelpUrl))return;
                Intent intent=new Intent(Intent.ACTION_VIEW, Uri.parse(mHelpUrl));
                // resolveActivity returns null when no app can handle the URL, and in that case
                // nothing starts. onFloatViewClick runs only when a handler exists, just before
                // the activity starts.
                if(intent.resolveActivity(getPackageManager())!=null){
                    onFloatViewClick();
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * 如果子类需要现实帮助按钮
     */
    public void setIdentity(String identity){
        this.mIdentity=identity;
    }

    String getIdentity(){
        return this.mIdentity;
    }

    /**
     * 检查帮助按钮
     */
    protected  void checkShowHelpIcon(){
        // Hides the button first, so it is shown only when this pass reaches a usable entry.
        setFloatViewVisible(false);
        if(TextUtils.isEmpty(mIdentity)) {
            return;
        }

        // The stored value is a JSON object that maps page titles to help URLs.
        String helpInfoJson=getSharedPreferences("help", Context.MODE_PRIVATE).getString(mIdentity, "");
        if(helpInfoJson.length()==0){
            mHelpUrl="";
            return;
        }
        try {
            JSONObject helpInfo = new JSONObject(helpInfoJson);
            // An empty JSON object makes names() return null. The exception that follows is caught
            // below, which leaves mHelpUrl empty.
            JSONArray titles = helpInfo.names();
            // A single entry is used whatever the title is; otherwise the entry keyed by the
            // current title is used. For example, {"A":"u1"} gives u1 on any page, while
            // {"A":"u1","B":"u2"} gives u2 only on a page titled B, and an empty string on other
            // pages.
            if(titles.length()==1){
                mHelpUrl = helpInfo.optString(titles.getString(0));
            }else {
                mHelpUrl = helpInfo.optString(getTitle().toString());
            }
            if(mHelpUrl!=null){
                Log.i("help_info", "checkShowHelpIcon: "+ mHelpUrl);
                Uri.parse(mHelpUrl);
                setFloatViewVisible(true);
            }
        }catch (Throwable t) {
            Log.e("help_info", "checkShowHelpIcon: "+t);
            mHelpUrl="";
        }

    }

    protected void onFloatViewClick(){
    }

    /**
     * Creates the tint manager only on KitKat or later. Call this before initContentView, because
     * setStatusBarTintResourceNew, which UIParams styling uses, does nothing until the manager
     * exists.
     */
    public void enableTranslucentStatus() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                mTintManager=new StatusBarTintManager(this);
                mTintManager.setTintEnabled(true);
            }catch (Throwable t){
                BossLogger.reportFatal(t);
            }
        }
    }

    /**
     * Only clears the translucent status window flag; the tint manager is left in place.
     */
    public void disenableTranslucentStatus() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(false);
        }
    }

    /**
     * 设置沉浸式状态栏
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    protected void setTranslucentStatus(boolean on) {
        try {
            Window win = getWindow();
            WindowManager.LayoutParams winParams = win.getAttributes();
            final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            // OR sets the flag, and AND with its complement clears it, so the window's other flags
            // are unchanged.
            if (on) {
                winParams.flags |= bits;
            } else {
                winParams.flags &= ~bits;
            }
            win.setAttributes(winParams);
        }catch (Throwable t){
            BossLogger.reportFatal(t);
        }
    }

    /**
     * 状态栏着色（4.4及4.4以上版本才有用）
     * <p>
     * 方便根据页面背景色动态着色状态栏
     *
     * @param colorResId 颜色色值，如：R.color.colorRed500
     */
    protected void setStatusBarTintResourceNew(int colorResId) {
        if (mTintManager != null) {
            mTintManager.setTintResource(colorResId);
        }
    }

    protected UIParams getUIParams() {
        return mUIParams;
    }

    private void initToolbarParams() {
        // Without params, the shell's own styling is kept.
        if (mUIParams == null) return;

        // Each color field is resolved with ContextCompat.getColor, so a builder used with a
        // toolbar must set all four color fields to real color resources. titleSize is applied in
        // sp, while toolbarHeight and backButtonImage are not applied here.
        setStatusBarTintResourceNew(mUIParams.statusBarTintRes);
        setToolbarBackgroundNew(mUIParams.toolbarBackground);
        setLeftViewTextColor(mUIParams.textColor);
        setToolbarTitleColorNew(mUIParams.textColor);
        setRightViewTextColor(mUIParams.textColor);
        setToolbarTitleSize(mUIParams.titleSize);
        setToolbarDividerColor(mUIParams.dividerColor);
    }

    /**
     * Toolbar styling values that are copied from a builder. The color fields hold color resource
     * ids, titleSize is in sp, and toolbarHeight is in dp.
     */
    public static class UIParams {
        int statusBarTintRes;
        int toolbarBackground;
        int toolbarHeight;
        int backButtonImage;
        int textColor;
        int titleSize;
        int dividerColor;

        public UIParams(UIParamsBuilder builder) {
            statusBarTintRes = builder.statusBarTintRes;
            toolbarBackground = builder.toolbarBackground;
            toolbarHeight = builder.toolbarHeight;
            backButtonImage = builder.backButtonImage;
            textColor = builder.textColor;
            // The builder's titleSize and dividerColor are copied to the matching fields.
            dividerColor = builder.dividerColor;
            titleSize = builder.titleSize;
        }

        /**
         * Fields start at 0. build() copies them into a new UIParams, so changing the builder
         * afterwards does not affect params already built.
         */
        public static class UIParamsBuilder {
            int statusBarTintRes;
            int toolbarBackground;
            int toolbarHeight;
            int backButtonImage;
            int textColor;
            int titleSize;
            int dividerColor;

            public UIParams build() {
                return new UIParams(this);
            }
        }
    }


    /**
     * 显示左边的返回图标，点击后关闭当前界面
     */
    protected void showBackButton() {
        // When UIParams exist and set a backButtonImage, it is used; otherwise the default icon
        // is used.
        UIParams params = getUIParams();
        setBackButtonImage(params != null && params.backButtonImage != 0 ? params.backButtonImage : R.drawable.boss_back_icon_selector);
    }

    /**
     * 用自定义布局替换toolbar的内容
     *
     * @param toolbarView 自定义布局
     */
    protected void setToolbarView(View toolbarView) {
        if (mToolbar == null) return;
        //自定义view，所以左右中的view置null
        mLeftTextView = null;
        mLeftIconView = null;
        mTitleView = null;
        mRightTextView = null;
        mRightIconView = null;

        // removeAllViews also detaches the standard side and title views, and the null fields keep
        // the setters from touching them. mDivider and mRightIconViewFg keep their references.
        mToolbar.removeAllViews();
        mToolbar.addView(toolbarView);
    }

    /**
     * 忽略参数，固定使用白色背景
     */
    @Deprecated
    protected void setToolbarBackground(int res) {
        if (mToolbar == null) return;
        mToolbar.setBackgroundColor(0xffffffff);
    }

    protected void setToolbarBackgroundNew(int res) {
        if (mToolbar == null) return;
        mToolbar.setBackgroundColor(ContextCompat.getColor(this, res));
    }

    /**
     * 单位：DP
     */
    protected void setToolbarHeight(int height) {
        if (mToolbar == null) return;
        final float scale = getResources().getDisplayMetrics().density;
        // Rounds dp to the nearest pixel. For example, 45 dp at density 2.75 gives 123.75 + 0.5 =
        // 124.25, which is truncated to 124 px.
        int heightPx = (int) (height * scale + 0.5f);
        // The new params set the width to MATCH_PARENT, whatever the width was before.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, heightPx);
        mToolbar.setLayoutParams(params);
    }

    protected void setToolbarTitle(int titleRes) {
        if (mTitleView != null) {
            mTitleView.setText(getString(titleRes));
        }
    }

    protected void setToolbarTitle(String title) {
        if (mTitleView != null) {
            mTitleView.setText(title);
        }
    }

    /**
     * 忽略参数，固定使用深灰色
     */
    @Deprecated
    protected void setToolbarTitleColor(int res) {
        if (mTitleView != null) {
            mTitleView.setTextColor(0xFF333333);
        }
    }

    protected void setToolbarTitleColorNew(int res) {
        if (mTitleView != null) {
            mTitleView.setTextColor(ContextCompat.getColor(this, res));
        }
    }

    protected void setToolbarTitleSize(float titleSize) {
        if (mTitleView != null) {
            // The size is in sp, but getResources fixes fontScale at 1.0, so the system font size
            // setting does not scale it.
            mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleSize);
        }
    }

    protected void setLeftClickListener(View.OnClickListener clickListener) {
        if (mLeftTextView != null) {
            mLeftTextView.setOnClickListener(clickListener);
        }
        if (mLeftIconView != null) {
            mLeftIconView.setOnClickListener(clickListener);
        }
    }

    protected void setLeftViewText(int strId) {
        if (mLeftTextView != null) {
            // This checks only mLeftTextView. The String overload also changes mLeftIconView, so
            // both views must exist together.
            setLeftViewText(getString(strId));
        }
    }

    protected void setLeftViewText(String text) {
        if (mLeftTextView != null) {
            // Text and icon share the left slot, so showing one hides the other.
            mLeftTextView.setVisibility(View.VISIBLE);
            mLeftIconView.setVisibility(View.GONE);
            mLeftTextView.setText(text);
        }
    }

    protected void setLeftViewTextColor(int res) {
        if (mLeftTextView != null) {
            mLeftTextView.setTextColor(ContextCompat.getColor(this, res));
        }
    }

    protected void setLeftViewTextSize(int size) {
        if (mLeftTextView != null) {
            mLeftTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        }
    }

    /**
     * @param res 图片id
     */
    protected void setLeftViewImage(int res) {
        if (mLeftIconView != null) {
            mLeftIconView.setVisibility(View.VISIBLE);
            mLeftTextView.setVisibility(View.GONE);
            mLeftIconView.setImageResource(res);
        }
    }

    protected void setBackButtonImage(int res) {
        if (mLeftIconView != null) {
            setLeftViewImage(res);
            // This replaces any icon listener set through setLeftClickListener with one that calls
            // onBackPressed.
            mLeftIconView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
    }

    protected void setRightClickListener(View.OnClickListener clickListener) {
        if (null != mRightTextView) {
            mRightTextView.setOnClickListener(clickListener);
        }

        // The right icon's clicks go through this view rather than through mRightIconView itself.
        if (null != mRightIconViewFg) {
            mRightIconViewFg.setOnClickListener(clickListener);
        }
    }

    protected void setRightViewText(int resId) {
        if (mRightTextView != null) {
            setRightViewText(getString(resId));
        }
    }

    protected void setRightViewText(String text) {
        if (mRightTextView != null) {
            mRightTextView.setVisibility(View.VISIBLE);
            // Text and icon share the right slot, so showing one hides the other.
            mRightIconView.setVisibility(View.GONE);
            mRightTextView.setText(text);
        }
    }

    protected void setRightViewTextColor(int res) {
        if (mRightTextView != null) {
            mRightTextView.setTextColor(ContextCompat.getColor(this, res));
        }
    }

    protected void setRightViewTextSize(int size) {
        if (mRightTextView != null) {
            mRightTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        }
    }

    protected void setRightViewImage(int res) {
        if (mRightIconView != null) {
            mRightIconView.setVisibility(View.VISIBLE);
            mRightTextView.setVisibility(View.GONE);
            mRightIconView.setImageResource(res);
        }
    }

    @Deprecated
    protected void setStatusBarTintResource(int res) {
    }

    protected void setToolbarDividerColor(int resId) {
        if (mToolbar != null && mDivider != null) {
            // Setting a color also shows the divider. setToolbarDividerGone hides it only when a
            // toolbar exists, while hideToolbarDivider needs just the divider.
            mDivider.setBackgroundColor(ContextCompat.getColor(this, resId));
            mDivider.setVisibility(View.VISIBLE);
        }
    }

    protected void setToolbarDividerGone() {
        if (mToolbar != null && mDivider != null) {
            mDivider.setVisibility(View.GONE);
        }
    }

    protected void hideToolbarDivider(){
        if(null != mDivider){
            mDivider.setVisibility(View.GONE);
        }
    }

    protected void setRightTextViewVisible(int visible) {
        if (mRightTextView != null) {
            mRightTextView.setVisibility(visible);
        }
    }

    /**
     * 方便子类构造 UIParams
     */
    protected UIParams.UIParamsBuilder builder() {
        // Returning null means no UIParams are built; subclasses override this to supply a builder
        // with its fields set.
        return null;
    }

    /**
     * 子类可覆写此方法
     */
    public void onActivityResultWhenPermissionSet(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onBackPressed() {
        try {
            // Any exception from the default back handling is reported rather than allowed to
            // crash the activity.
            super.onBackPressed();
        } catch (Exception t) {
            BossLogger.reportFatal(t);
        }
    }

    @Override
    protected void onStop() {
        // Cleared before super.onStop, so the flag already reads false while the stop runs.
        mStateEnable = false;
        super.onStop();
    }

    @Override
    protected void onStart() {
        super.onStart();
        mActivityPageLoad.reportStart();
        mStateEnable = true;
    }

    @Override
    protected void onResume() {
        // Set before super.onResume, so code that runs inside it already sees true. The help
        // button is rechecked on every resume, so identity or preference changes made meanwhile
        // take effect.
        mStateEnable = true;
        super.onResume();
        mActivityPageLoad.reportResume();
        checkShowHelpIcon();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Cleared before the state is saved, and it stays false until the next onStart or
        // onResume.
        mStateEnable = false;
        super.onSaveInstanceState(outState);
    }

    public boolean isStateEnable() {
        return mStateEnable;
    }

    /**
     * 全局字体大小1.0
     */
    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        if (resources != null) {
            Configuration config = resources.getConfiguration();
            // Any fontScale other than 1.0 is overwritten and applied with updateConfiguration, so
            // sp sizes ignore the user's system font setting. The update runs only when the value
            // differs.
            if (config != null && config.fontScale != DEFAULT_FONT_SCALE) {
                config.fontScale = DEFAULT_FONT_SCALE;
                resources.updateConfiguration(config, resources.getDisplayMetrics());
            }
        }

        return resources;
    }

    public interface PermissionCallback {
        void onPermissionGranted();

        void onPermissionDenied();

        void onPermissionPermanentlyDenied();
    }

    /**
     * Stores the callback, then either requests the permissions (API 23 or later with any of them
     * missing) or reports at once. If a message is given and any permission wants a rationale, a
     * non-cancelable dialog comes first: its positive button requests and its negative button
     * reports a denial. A null or empty list returns without any callback, and each call replaces
     * the callback stored by an earlier one.
     */
    public void checkBasePermission(final String message, final PermissionCallback permissionCallback,
                                    final String... permissions) {
        if (permissions == null || permissions.length == 0) {
            return;
        }
        this.permissionCallback = permissionCallback;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !checkPermissionGranted(permissions)) {
            if (!TextUtils.isEmpty(message) && shouldShowRequestPermissionRationale(permissions)) {
                NormalDialog.create(this).setMessage(message)
                        .setButton01TextRes(R.string.biz_dialog_negative)
                        .setButton02TextRes(R.string.biz_dialog_positive)
                        .setButton02Listener(new NormalDialog.ButtonClickListener() {
                            @Override
                            public void onClick() {
                                requestPermissions(BaseToolbarActivity.this, permissions);
                            }
                        }).setButton01Listener(new NormalDialog.ButtonClickListener() {
                    @Override
                    public void onClick() {
                        BaseToolbarActivity.this.permissionCallback.onPermissionDenied();
                        BaseToolbarActivity.this.permissionCallback = null;
                    }
                }).setCancelableFlag(false).show();
            } else {
                requestPermissions(this, permissions);
            }
        } else {
            //已授权或系统低于6.0，根据实际授权结果回调
            if (this.permissionCallback != null) {
                // checkPermission also checks the app op linked to each permission, so a
                // permission that is granted but blocked through app ops is reported as denied.
                if (checkPermission(permissions)) {
                    this.permissionCallback.onPermissionGranted();
                } else {
                    this.permissionCallback.onPermissionDenied();
                }
                this.permissionCallback = null;
            }

        }
    }

    protected void requestPermissions(Activity activity, String... permissions) {
        // The results arrive in onRequestPermissionsResult under REQUEST_CODE_PERMISSION.
        ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE_PERMISSION);
    }

    private boolean checkPermissionGranted(String[] permissions) {
        // Stops at the first permission that is not granted; true only when every one is granted.
        for (String p : permissions) {
            if (!hasSelfPermission(this, p)) {
                return false;
            }
        }
        return true;
    }

    public boolean hasSelfPermission(Context context, String permission) {
        try {
            // A runtime exception from the check counts as not granted.
            return ActivityCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
        } catch (RuntimeException t) {
            return false;
        }
    }

    /**
     * 任一权限需要显示申请说明时返回 true
     */
    private boolean shouldShowRequestPermissionRationale(String[] permissions) {
        boolean result = false;
        for (String pers : permissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, pers)) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * 6.0后权限设置
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // When every result is granted, the grant is checked again against app ops before
        // reporting. Otherwise, if any permission can still show a rationale, the result counts as
        // a plain denial; if none can, it counts as permanent, meaning Android will no longer
        // prompt for it. Both denial branches leave permissionCallback set.
        if (requestCode == REQUEST_CODE_PERMISSION) {
            if (verifyPermissions(grantResults)) {
                if (permissionCallback != null) {
                    if (checkPermission(permissions)) {
                        this.permissionCallback.onPermissionGranted();
                    } else {
                        this.permissionCallback.onPermissionDenied();
                    }
                    this.permissionCallback = null;
                }
            } else {
                if (shouldShowRequestPermissionRationale(permissions)) {
                    if (permissionCallback != null) {
                        permissionCallback.onPermissionDenied();
                    }
                } else {
                    if (permissionCallback != null) {
                        permissionCallback.onPermissionPermanentlyDenied();
                    }
                }
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public boolean verifyPermissions(int[] permissionResult) {
        // Android delivers an empty array when a request is interrupted, and that case counts as
        // not granted.
        if (permissionResult == null || permissionResult.length < 1) {
            return false;
        }
        for (int result : permissionResult) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    protected boolean checkPermission(String... permissions) {
        boolean result = true;
        for (String permission : permissions) {
            // After one permission fails, result stays false, but the loop still checks the rest,
            // which calls noteProxyOp for each one.
            if (!result || checkPermission(permission) != PermissionChecker.PERMISSION_GRANTED) {
                result = false;
            }
        }

        return result;
    }

    /**
     * A denial from the permission check returns PERMISSION_DENIED. Otherwise a permission with no
     * linked app op counts as granted, and one that has an op is granted only when the op mode is
     * MODE_ALLOWED; in any other mode it returns PERMISSION_DENIED_APP_OP.
     */
    protected int checkPermission(String permission) {
        int pid = Process.myPid();
        int uid = Process.myUid();
        String packageName = getPackageName();
        // Checks the permission against this process's own pid and uid.
        int permissionCheckResult = checkPermission(permission, pid, uid);
        if (permissionCheckResult == PermissionChecker.PERMISSION_DENIED) {
            return PermissionChecker.PERMISSION_DENIED;
        } else {
            String opPermission = AppOpsManagerCompat.permissionToOp(permission);
            if (opPermission == null) {
                return PermissionChecker.PERMISSION_GRANTED;
            } else {
                // noteProxyOp records the op use for this package and also returns the op's mode.
                int opCheckOrNote = AppOpsManagerCompat.noteProxyOp(this, opPermission, packageName);
                return opCheckOrNote != AppOpsManagerCompat.MODE_ALLOWED ? PermissionChecker.PERMISSION_DENIED_APP_OP : PermissionChecker.PERMISSION_GRANTED;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result reaches the hook after super, not only the return from the
        // settings page.
        onActivityResultWhenPermissionSet(requestCode, resultCode, data);
    }

    protected void goToSettingActivity() {
        // Opens this app's system details page, where permissions can be granted by hand; the
        // result comes back under REQUEST_CODE_SETTING.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getApplicationContext().getPackageName(), null);
        intent.setData(uri);
        try {
            this.startActivityForResult(intent, REQUEST_CODE_SETTING);
        } catch (Exception t) {
            //无法打开设置页时忽略
        }
    }

}
