/*
 * Decides from a ServerException whether Yoda verification is needed and with which request code,
 * launches it through YodaConfirm, and sets the Yoda network environment. Callers take the builder
 * from isNeedYoda, add fun2, build a YodaMessage and pass it to of. of forwards a successful
 * response to fun2, while its cancel and error callbacks do nothing. switchBetaEnv and setYodaEnv
 * each replace the environment on the YodaEnvironment singleton, so whichever runs later wins.
 */
package com.meituan.epassport.core.error;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.meituan.android.yoda.YodaConfirm;
import com.meituan.android.yoda.YodaResponseListener;
import com.meituan.epassport.network.EnvInfoHelper;
import com.meituan.epassport.network.errorhanding.ServerException;

import unnamed.NetEnvironment;
import unnamed.YodaEnvironment;
import rx.functions.Func2;

public class YodaVerificationProvider {

  // 包装后，提出告知服务器需要yoda的错误码
  public static YodaMessage.Builder isNeedYoda(ServerException ex) {
    YodaMessage.Builder builder = new YodaMessage.Builder();
    boolean needYoda = true;
    // Six codes qualify, and any other code sets needYoda false. A qualifying code still leaves
    // the builder's needYoda at its default false when both request code and captcha token are
    // empty.
    switch (ex.code) {
      case RiskCode.NEED_CAPTCHA_VERIFY:
      case RiskCode.NEED_SLIDER_VERIFY:
      case RiskCode.VERIFY_EXPIRED:
      case RiskCode.CAPTCHA_NOT_CORRECT:
      case RiskCode.CAPTCHA_NOT_VALID:
      case RiskCode.NEED_VERIFY:
        // The request code is preferred and the captcha token is the fallback. For example, with
        // an empty request code and a token "t", "t" becomes the request code.
        if (!TextUtils.isEmpty(ex.getRequestCode())) {
          builder.needYoda(true);
          String requestCode = ex.getRequestCode();
          builder.requestCode(requestCode);
        } else if (!TextUtils.isEmpty(ex.getCaptchaToken())) {
          builder.needYoda(true);
          String requestCode = ex.getCaptchaToken();
          builder.requestCode(requestCode);
        }
        break;
      default:
        needYoda = false;
        builder.needYoda(needYoda);
        break;
    }
    return builder;
  }

  /**
   * fun2 must be set on the message, since a successful response calls it without a null check.
   */
  public static void of(FragmentActivity context, final YodaMessage message) throws Exception {
    YodaConfirm yodaConfirm =
            YodaConfirm.create(context,
                new YodaResponseListener() {
                  @Override
                  public void onYodaResponse(String requestCode, String extra) {
                    message.fun2.call(requestCode, extra);
                  }

                  @Override
                  public void onCancel(String requestCode) {

                  }

                  @Override
                  public void onError(String requestCode, com.meituan.android.yoda.retrofit.Error error) {
                  }
                });
    yodaConfirm.startVerify(message.getRequestCode());
  }

  public static void switchBetaEnv(boolean isBetaEnv) {
    YodaEnvironment.getInstance().setNetEnvironment(new NetEnvironment() {
      @Override
      public int getNetEnv() {
        // The flag only chooses between two fixed environment values.
        return isBetaEnv ? 4 : 1;
      }

    });
  }

  public static void setYodaEnv(final int env) {
    // Out-of-range indices fall back to 0. With a three-entry array, for example, env 3 or -1 both
    // use the first entry.
    final int yodaEnv = env >= 0 && env < EnvInfoHelper.yodaEnvArr.length ? env : 0;
    YodaEnvironment.getInstance().setNetEnvironment(new NetEnvironment() {
      @Override
      public int getNetEnv() {
        return EnvInfoHelper.yodaEnvArr[yodaEnv];
      }

    });
  }

  /**
   * Carries the request code passed to startVerify and the callback that receives the verification
   * response.
   */
  public static final class YodaMessage {
    private Func2<String, String, Void> fun2;
    private boolean needYoda;
    private String requestCode;

    private YodaMessage(Builder builder) {
      fun2 = builder.fun2;
      requestCode = builder.requestCode;
    }

    public boolean isNeedYoda() {
      return needYoda;
    }

    public Func2<String, String, Void> getFun2() {
      return fun2;
    }

    public String getRequestCode() {
      return requestCode;
    }

    public static final class Builder {
      private Func2<String, String, Void> fun2;
      private boolean needYoda;
      private String requestCode;


      public boolean isNeedYoda() {
        return needYoda;
      }

      public Builder fun2(Func2<String, String, Void> val) {
        fun2 = val;
        return this;
      }

      public Builder requestCode(String val) {
        requestCode = val;
        return this;
      }

      public Builder needYoda(boolean val) {
        needYoda = val;
        return this;
      }

      public YodaMessage build() {
        return new YodaMessage(this);
      }

    }
  }

}
