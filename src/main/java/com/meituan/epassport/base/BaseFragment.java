/*
 * Fragment counterpart of BaseActivity, offering the same progress, toast, captcha and
 * account-dialog helpers through the fragment's activity, context and fragment manager. The
 * progress dialog is created in onViewCreated and hidden in onDestroyView, so showProgress needs
 * the view to exist first. Only showProgress checks whether the host activity is finishing; the
 * dialog helpers show their dialogs regardless, and the toast methods only check for a context.
 */
package com.meituan.epassport.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;

import com.meituan.epassport.R;
import com.meituan.epassport.constants.AccountGlobal;
import com.meituan.epassport.dialog.CaptchaDialogFragment;
import com.meituan.epassport.dialog.SimpleDialogFragment;
import com.meituan.epassport.utils.AccountUtils;
import com.meituan.epassport.utils.AppUtils;
import com.meituan.epassport.utils.ToastUtil;

import rx.Observable;

public class BaseFragment extends Fragment {

  /**
   * Recreated with the fragment's context in every onViewCreated, so a new view gets a new dialog.
   */
  private ProgressDialog mProgressDialog;
  private CaptchaDialogFragment mCaptchaFragment;

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    initDialog();
  }

  public synchronized void showProgress(boolean flag) {
    // Returns when the fragment is detached or its activity is finishing; otherwise the isShowing
    // checks make repeated calls with the same flag do nothing.
    if (getActivity() == null || getActivity().isFinishing()) {
      return;
    }

    if (flag && !mProgressDialog.isShowing()) {
      mProgressDialog.show();
    } else if (!flag && mProgressDialog.isShowing()) {
      mProgressDialog.dismiss();
    }
  }

  public Observable<String> getCaptchaObservable() {
    // Returns an empty Observable until a captcha dialog has been shown, and after that follows
    // the most recent one.
    return mCaptchaFragment == null ? Observable.empty(): mCaptchaFragment.captchaObservable();
  }

  public void showCaptchaDialogFragment(int type, int length, String error) {
    // Each call replaces the stored fragment, so earlier observers stay tied to the dialog they
    // came from.
    mCaptchaFragment = CaptchaDialogFragment.getInstance(type, length, error);
    // getFragmentManager is the manager this fragment is attached to, so the captcha dialog is
    // added beside this fragment; commitAllowingStateLoss lets the add run after state is saved.
    getFragmentManager()
        .beginTransaction()
        .add(mCaptchaFragment, "captcha")
        .commitAllowingStateLoss();
  }

  public void showPhoneNoBindDialog() {

    // As in BaseActivity, a configured service phone gives cancel and dial buttons; otherwise
    // there is one button that only dismisses.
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
          .show(getFragmentManager(), "noPhoneBindDialog");

    } else {
      new SimpleDialogFragment.Builder()
          .setTitle("尚未绑定手机号")
          .setContent("尚未绑定手机号,暂时无法找回密码")
          .setRightBtnText("我知道了")
          .setOnBtnClickListener(new SimpleDialogFragment.OnDialogBtnClickListener() {
            @Override
            public void onLeftBtnClick(View view, DialogFragment dialog) {
            }

            @Override
            public void onRightBtnClick(View view, DialogFragment dialog) {
              dialog.dismiss();
            }
          })
          .build()
          .show(getFragmentManager(), "noPhoneBindDialog");
    }

  }


  public void showErrorDialog(final String message, @StringRes int messageId) {
    // messageId is formatted with the service phone as its only argument; message is shown only
    // when no service phone is configured.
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
          .show(getFragmentManager(), "lockedDialog");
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
              .show(getFragmentManager(), "lockedDialog");
    }
  }

  private void initDialog() {
    // getContext is non-null here because onViewCreated runs while the fragment is attached; the
    // dialog can be cancelled with back but not by touching outside.
    mProgressDialog = new ProgressDialog(getContext());
    mProgressDialog.setIndeterminate(true);
    mProgressDialog.setCancelable(true);
    mProgressDialog.setCanceledOnTouchOutside(false);
    mProgressDialog.setMessage(getString(R.string.biz_dialog_loading));
  }

  public void showToast(@StringRes int resId) {
    // Returns quietly when detached, since getString and the toast both need a context.
    if (getContext() == null) {
      return;
    }
    ToastUtil.show(getContext(), getString(resId));
  }

  public void showToast(String msg) {
    if (getContext() == null) {
      return;
    }
    ToastUtil.show(getContext(), msg);
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    // Hides the progress dialog as the view goes away, through the same guards as showProgress.
    showProgress(false);
  }

  public boolean isConnected() {
    return AccountUtils.isConnected(getContext());
  }
}
