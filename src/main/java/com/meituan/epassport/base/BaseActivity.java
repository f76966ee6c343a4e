/*
 * Base activity for the account screens that implements BaseView. It supplies a progress dialog,
 * toasts, a captcha dialog and two account dialogs whose buttons depend on whether a service phone
 * is configured. It applies the theme from BizThemeManager before creation, restyles the toolbar
 * on each start, and sends both the system back key and the toolbar back button to an optional
 * callback. The progress dialog is built in onCreate, so showProgress needs creation to have
 * finished first. On destroy it clears the bind-phone data and callbacks held in AccountGlobal.
 */
package com.meituan.epassport.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.v4.app.DialogFragment;
import android.view.View;

import com.meituan.epassport.EPassportSDK;
import com.meituan.epassport.R;
import com.meituan.epassport.constants.AccountGlobal;
import com.meituan.epassport.dialog.CaptchaDialogFragment;
import com.meituan.epassport.dialog.SimpleDialogFragment;
import com.meituan.epassport.theme.BizThemeManager;
import com.meituan.epassport.utils.AccountUtils;
import com.meituan.epassport.utils.AppUtils;
import com.meituan.epassport.utils.ToastUtil;

import rx.Observable;

public class BaseActivity extends BaseTabActivity implements BaseView {

  private ProgressDialog mProgressDialog;
  /**
   * setBackPressedCallback ignores null, so that method never clears this field; when it is set,
   * it takes over both the system back key and the toolbar back button.
   */
  protected EPassportSDK.IBackPressedCallback mBackPressedCallback;
  /**
   * Holds the most recently shown captcha dialog; each showCaptchaDialogFragment call replaces it,
   * and getCaptchaObservable reads it.
   */
  private CaptchaDialogFragment mCaptchaFragment;

  public void setBackPressedCallback (EPassportSDK.IBackPressedCallback callback) {
    if (callback != null) {
      mBackPressedCallback = callback;
    }
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    // setTheme must run before super.onCreate so views built during creation use it; a value of -1
    // keeps the activity's own theme.
    if (BizThemeManager.THEME.getThemeId() != -1) {
      setTheme(BizThemeManager.THEME.getThemeId());
    }
    super.onCreate(savedInstanceState);
    initDialog();
  }

  @Override protected void onStart() {
    super.onStart();
    // This runs on every start, after the subclass's onCreate, so a callback set during creation
    // gets attached to the toolbar.
    initToolbarBackPressed();
    setToolbarComponents();
  }

  protected void setToolbarComponents() {
    setToolbarBackgroundColor();
    setToolbarTitleColor();
  }

  /**
   * Default toolbar parameters: title size 18 and the tab-normal color for toolbar text;
   * subclasses may override them.
   */
  @Override protected UIParams.Builder builder() {
    return new UIParams.Builder()
        .titleSize(18)
        .toolbarTextColor(R.color.biz_login_tab_normal);
  }

  /**
   * Synchronized on the activity. The isShowing checks make repeated calls with the same flag do
   * nothing, and calls made while finishing are dropped so no dialog opens on a closing window.
   */
  @Override public synchronized void showProgress(boolean flag) {
    if (isFinishing()) {
      return;
    }
    if (flag && !mProgressDialog.isShowing()) {
      mProgressDialog.show();
    } else if (!flag && mProgressDialog.isShowing()) {
      mProgressDialog.dismiss();
    }
  }

  @Override public Observable<String> getCaptchaObservable() {
    // Before any captcha dialog has been shown, this returns an empty Observable rather
    // than null.
    return mCaptchaFragment == null ? Observable.empty(): mCaptchaFragment.captchaObservable();
  }

  @Override public void showCaptchaDialogFragment(int type, int length, String error) {
    if (isFinishing()) {
      return;
    }
    // Each call creates a new fragment and replaces the field, so observers taken earlier from
    // getCaptchaObservable stay tied to the old dialog.
    mCaptchaFragment = CaptchaDialogFragment.getInstance(type, length, error);
    // commitAllowingStateLoss lets the dialog be added even after the state has been saved, but
    // the add is then not part of the saved state.
    getSupportFragmentManager()
        .beginTransaction()
        .add(mCaptchaFragment, "captcha")
        .commitAllowingStateLoss();
  }

  @Override public void showPhoneNoBindDialog() {
    if (isFinishing()) {
      return;
    }

    // With a service phone configured, the dialog offers cancel and a dial button for that number;
    // otherwise it has one acknowledge button that only dismisses.
    if (AccountGlobal.INSTANCE.isServicePhone()) {
      final String servicePhone = AccountGlobal.INSTANCE.getAccountParams().getBizServicePhone();
      new SimpleDialogFragment.Builder()
          .setTitle("尚未绑定手机号")
          .setContent("如需找回密码请致电商服")
          .setLeftBtnText("取消")
          .setRightBtnText("拨打电话")
          .setOnBtnClickListener(new SimpleDialogFragment.OnDialogBtnClickListener() {
            @Override
            public void onLeftBtnClick(View view, DialogFragment dialog) {
              dialog.dismiss();
            }

            @Override
            public void onRightBtnClick(View view, DialogFragment dialog) {
              AppUtils.startDialActivity(view.getContext(), servicePhone);
              dialog.dismiss();
            }
          })
          .build()
          .show(getSupportFragmentManager(), "noPhoneBindDialog");

    } else {
      new SimpleDialogFragment.Builder()
          .setTitle("尚未绑定手机号")
          .setContent("尚未绑定手机号,暂时无法找回密码")
          .setRightBtnText("我知道了")
          .setOnBtnClickListener(new SimpleDialogFragment.OnDialogBtnClickListener() {
            // This branch sets no left button text, and this handler does nothing.
            @Override
            public void onLeftBtnClick(View view, DialogFragment dialog) {
            }

            @Override
            public void onRightBtnClick(View view, DialogFragment dialog) {
              dialog.dismiss();
            }
          })
          .build()
          .show(getSupportFragmentManager(), "noPhoneBindDialog");
    }

  }

  @Override public void showErrorDialog(final String message, @StringRes int messageId) {
    if (isFinishing()) {
      return;
    }

    // The service-phone branch formats messageId with the phone number as its only argument and
    // ignores message; message is shown only in the other branch.
    if (AccountGlobal.INSTANCE.isServicePhone()) {
      final String servicePhone = AccountGlobal.INSTANCE.getAccountParams().getBizServicePhone();
      new SimpleDialogFragment.Builder()
          .setTitle(getString(R.string.account_has_locked))
          .setContent(String.format(getString(messageId), servicePhone))
          .setLeftBtnText("取消")
          .setRightBtnText("拨打电话")
          .setOnBtnClickListener(new SimpleDialogFragment.OnDialogBtnClickListener() {
            @Override
            public void onLeftBtnClick(View view, DialogFragment dialog) {
              dialog.dismiss();
            }

            @Override
            public void onRightBtnClick(View view, DialogFragment dialog) {
              AppUtils.startDialActivity(view.getContext(), servicePhone);
              dialog.dismiss();
            }
          })
          .build()
          .show(getSupportFragmentManager(), "lockedDialog");
    } else {
      new SimpleDialogFragment.Builder()
          .setTitle(getString(R.string.account_has_locked))
          .setContent(message)
          .setRightBtnText("我知道了")
          .setOnBtnClickListener(new SimpleDialogFragment.OnDialogBtnClickListener() {
            @Override
            public void onLeftBtnClick(View view, DialogFragment dialog) {}

            @Override
            public void onRightBtnClick(View view, DialogFragment dialog) {
              dialog.dismiss();
            }
          })
          .build()
          .show(getSupportFragmentManager(), "lockedDialog");
    }
  }

  private void initDialog() {
    mProgressDialog = new ProgressDialog(this);
    // The dialog is indeterminate because no progress value is tracked; it can be cancelled with
    // back but not by touching outside.
    mProgressDialog.setIndeterminate(true);
    mProgressDialog.setCancelable(true);
    mProgressDialog.setCanceledOnTouchOutside(false);
    mProgressDialog.setMessage(getString(R.string.biz_dialog_loading));
  }

  private void setToolbarBackgroundColor() {
    // Applied even when the theme color is unset, unlike the title color, which is skipped when it
    // is 0.
    setToolbarBackground(BizThemeManager.THEME.getToolbarBackgroundColor());
  }

  private void setToolbarTitleColor() {
    if (BizThemeManager.THEME.getToolbarTitleColor() != 0) {
      super.setToolbarTitleColor(BizThemeManager.THEME.getToolbarTitleColor());
    }
  }

  @Override public void showToast(@StringRes int resId) {
    ToastUtil.show(this, getString(resId));
  }

  @Override public void showToast(String msg) {
    ToastUtil.show(this, msg);
  }

  @Override public boolean isConnected() {
    return AccountUtils.isConnected(this);
  }

  /**
   * With a callback set, super.onBackPressed is not called, so the activity stays open unless the
   * callback finishes it. The callback receives the current bind-phone data.
   */
  @Override public void onBackPressed() {
    if (mBackPressedCallback == null) {
      super.onBackPressed();
    } else {
      mBackPressedCallback.onBackPressed(this, AccountGlobal.INSTANCE.getBindPhoneData());
    }
  }

  public void initToolbarBackPressed() {
    // Without a callback the toolbar's left click is left as it was.
    if (mBackPressedCallback == null) {
      return;
    }
    setLeftClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        mBackPressedCallback.onBackPressed(BaseActivity.this,
          AccountGlobal.INSTANCE.getBindPhoneData());
      }
    });
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    // Clears the bind-phone data and the callbacks held in AccountGlobal so they do not outlive
    // this screen, and gives this activity to resetSignUpCallback.
    AccountGlobal.INSTANCE.setBindPhoneData(null);
    AccountGlobal.INSTANCE.initBindPhoneCallback(null);
    AccountGlobal.INSTANCE.initBackPressedCallback(null);
    AccountGlobal.INSTANCE.resetSignUpCallback(this);
  }
}
