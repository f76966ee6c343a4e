/*
 * Turns a ServerException code into a picture-captcha decision and opens PicCaptchaDialogFragment
 * from an activity, a fragment or a fragment manager. isNeeded returns a builder carrying only the
 * prompt message id and the needed flag. The caller adds token, event and callback, builds a
 * CaptchaMessage and passes it to one of the of overloads. Each overload returns null when its
 * host is gone; otherwise it adds the dialog under the tag "pic" and returns it.
 */
package com.meituan.epassport.core.error;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.meituan.epassport.R;
import com.meituan.epassport.network.errorhanding.ServerException;
import rx.functions.Func1;


public class PicCaptchaProvider {

  // 对验证码返回进行提取
  public static CaptchaMessage.Builder isNeeded(ServerException ex) {
    CaptchaMessage.Builder builder = new CaptchaMessage.Builder();
    boolean isNeeded = true;
    // NEED_CAPTCHA_VERIFY gets the safety-verify prompt, and both invalid and incorrect captcha
    // codes get the captcha-error prompt. Any other code, for example LOGIN_ERROR, leaves needed
    // false and the message id at 0.
    switch (ex.code) {
      case RiskCode.NEED_CAPTCHA_VERIFY:
        builder.message(R.string.biz_account_safety_verify_click);
        break;

      case RiskCode.CAPTCHA_NOT_VALID:
      case RiskCode.CAPTCHA_NOT_CORRECT:
        builder.message(R.string.biz_passport_captcha_error);
        break;
      default:
        isNeeded = false;
        break;
    }
    builder.needed(isNeeded);
    return builder;
  }

  public static PicCaptchaDialogFragment of(FragmentActivity context, CaptchaMessage message) {
    if (context.getApplication() == null) {
      return null;
    }
    PicCaptchaDialogFragment captchaDialogFragment = PicCaptchaDialogFragment.getInstance(message.message, message.event, message.token)
        .withFunc(message.function);
    // commitAllowingStateLoss avoids the exception a plain commit throws after the activity has
    // saved its state. The commit is executed later, so the returned dialog may not be showing
    // yet.
    context.getSupportFragmentManager().beginTransaction().add(captchaDialogFragment, "pic").commitAllowingStateLoss();
    return captchaDialogFragment;
  }

  public static PicCaptchaDialogFragment of(Fragment context, CaptchaMessage message) {
    if (context.getActivity() == null || context.getActivity().getApplication() == null) {
      return null;
    }
    PicCaptchaDialogFragment captchaDialogFragment = PicCaptchaDialogFragment.getInstance(message.message, message.event, message.token)
        .withFunc(message.function);
    // The child fragment manager ties the dialog to this fragment's lifecycle rather than the
    // activity's.
    context.getChildFragmentManager().beginTransaction().add(captchaDialogFragment, "pic").commitAllowingStateLoss();
    return captchaDialogFragment;
  }

  public static PicCaptchaDialogFragment of(FragmentManager context, CaptchaMessage message) {
    if (context == null || context.isDestroyed()) {
      return null;
    }
    PicCaptchaDialogFragment captchaDialogFragment = PicCaptchaDialogFragment.getInstance(message.message, message.event, message.token)
        .withFunc(message.function);
    // Returns null for a missing or destroyed manager, since a transaction cannot be run on it.
    context.beginTransaction().add(captchaDialogFragment, "pic").commitAllowingStateLoss();
    return captchaDialogFragment;
  }


  /**
   * Payload read by the of overloads; the needed flag is kept only on the builder and is not
   * carried over by build().
   */
  public static class CaptchaMessage {
    private int message;
    private int event;
    String token;
    private Func1<String, Void> function;

    private CaptchaMessage(Builder builder) {
      token = builder.token;
      message = builder.message;
      event = builder.event;
      function = builder.function;
    }

    public static final class Builder {
      boolean needed;
      private String token;
      private int message;
      private int event;
      private Func1<String, Void> function;

      public boolean isNeeded() {
        return needed;
      }

      public String getToken() {
        return token;
      }

      public Builder token(String val) {
        token = val;
        return this;
      }

      public Builder needed(boolean val) {
        needed = val;
        return this;
      }

      public Builder message(int val) {
        message = val;
        return this;
      }

      public Builder event(int val) {
        event = val;
        return this;
      }


      public Builder function(Func1<String, Void> val) {
        function = val;
        return this;
      }

      public CaptchaMessage build() {
        return new CaptchaMessage(this);
      }

    }
  }
}
