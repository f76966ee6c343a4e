/*
 * Shows an alert dialog that fetches a picture captcha image for a token and verify event, then
 * hands the user's non-empty entry to a caller callback. onCreateDialog reads the arguments that
 * getInstance set and wires up image refresh. It also subscribes to captchaSubject, so each
 * non-empty value runs the callback and then dismiss(). onShow attaches to the positive button:
 * empty input shows a toast, and non-empty text is pushed into captchaSubject.
 */
package com.meituan.epassport.core.error;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.meituan.epassport.R;
import com.meituan.epassport.libcore.network.ApiHelper;
import com.meituan.epassport.network.RxSubscriber;
import com.meituan.epassport.network.errorhanding.BizApiException;
import com.meituan.epassport.utils.ToastUtil;
import com.sankuai.meituan.retrofit2.ResponseBody;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;


public class PicCaptchaDialogFragment extends DialogFragment implements
    DialogInterface.OnShowListener {
  private static final String KEY_MESSAGE = "message";
  private static final String KEY_CAPTCHA_TOKEN = "captcha_token";
  private static final String KEY_VERIFY_EVENT = "verify_event";

  private TextView mCaptchaError;
  private ImageView mCaptchaImageView;
  private EditText mCaptchaEditText;
  private View mCaptchaProgress;

  /**
   * Receives the entered captcha text; if it stays null, confirming only dismisses the dialog. It
   * is cleared in onDestroy.
   */
  private Func1<String, Void> mConfirmFunc1;

  // 账号验证
  public static final int VERIFY_EVENT_ACCOUNT = 1;
  // 短信验证
  public static final int VERIFY_EVENT_MOBILE = 2;
  // 重置登录密码
  public static final int VERIFY_EVENT_FIND_PWD = 4;
  // 注册账号
  public static final int VERIFY_EVENT_REGIST = 5;
  // 修改账号
  public static final int VERIFY_EVENT_MODIFY_ACCOUNT = 6;
  // 查找账号密码
  public static final int VERIFY_EVENT_FIND_ACCOUNT_PWD = 7;
  // 账号风控，需要短信验证
  public static final int VERIFY_EVENT_ACCOUNT_NEED_SMS = 8;

  /**
   * message is a string resource id passed to AlertDialog.Builder.setMessage; event and token are
   * passed unchanged to every captcha request.
   */
  public static PicCaptchaDialogFragment getInstance(int message, int event, String token) {
    final PicCaptchaDialogFragment captchaDialogFragment = new PicCaptchaDialogFragment();
    Bundle arg = new Bundle();
    arg.putInt(KEY_MESSAGE, message);
    arg.putInt(KEY_VERIFY_EVENT, event);
    arg.putString(KEY_CAPTCHA_TOKEN, token);
    captchaDialogFragment.setArguments(arg);
    return captchaDialogFragment;
  }

  public PicCaptchaDialogFragment() {
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    builder.setTitle(R.string.biz_dialog_entry_image_content);

    // Without arguments the token stays null, so no image is requested and the image and error
    // views get no click handlers.
    int event = 0;
    String token = null;
    if (getArguments() != null) {
      builder.setMessage(getArguments().getInt(KEY_MESSAGE));

      token = getArguments().getString(KEY_CAPTCHA_TOKEN);
      event = getArguments().getInt(KEY_VERIFY_EVENT);
    }

    // 通过LayoutInflater来加载一个xml的布局文件作为一个View对象
    View view = getActivity().getLayoutInflater().inflate(R.layout.biz_dialog_captcha, null);

    // 在这里，我们Dialog使用的自定义的View
    builder.setView(view).setPositiveButton(R.string.biz_dialog_confirm, null)
        .setNegativeButton(R.string.biz_dialog_cancel, null);

    mCaptchaImageView = view.findViewById(R.id.captcha_image);
    mCaptchaProgress = view.findViewById(R.id.biz_captcha_loading_progress);
    mCaptchaError = view.findViewById(R.id.captcha_error);
    mCaptchaEditText = view.findViewById(R.id.captcha);

    // Tapping either the image or the error text re-requests the captcha, so a failed or
    // unreadable image can be refreshed. The final copies exist because anonymous classes can
    // capture only final locals.
    if (!TextUtils.isEmpty(token)) {
      final String finalCaptchaToken = token;
      final int finalVerifyEvent = event;
      RxView.clicks(mCaptchaImageView).subscribe(new Action1<Void>() {
        @Override
        public void call(Void aVoid) {
          requestCaptcha(finalCaptchaToken, finalVerifyEvent);
        }
      });

      RxView.clicks(mCaptchaError).subscribe(new Action1<Void>() {
        @Override
        public void call(Void aVoid) {
          requestCaptcha(finalCaptchaToken, finalVerifyEvent);
        }
      });
      // 进入界面时自动请求图片验证码
      requestCaptcha(token, event);
    }

    AlertDialog dialog = builder.create();
    // Button handling waits for onShow because the positive button can only be looked up once the
    // dialog is shown.
    dialog.setOnShowListener(this);

    // Empty strings are filtered again here, so only non-empty text reaches the callback, and the
    // callback always runs before dismiss().
    captchaSubject.filter(new Func1<String, Boolean>() {
      @Override
      public Boolean call(String captcha) {
        return !TextUtils.isEmpty(captcha);
      }
    }).subscribe(new Action1<String>() {
      @Override
      public void call(String s) {
        if (mConfirmFunc1 != null) {
          mConfirmFunc1.call(s);
        }
        dismiss();
      }
    });
    return dialog;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Drops the caller's callback so the destroyed fragment no longer holds it.
    mConfirmFunc1 = null;
  }

  /**
   * Fetches the image on an IO thread and updates views on the main thread. onStart shows only the
   * spinner, success decodes the response stream into the image view, and failure shows only the
   * tappable error text. If the body cannot be decoded, decodeStream returns null and the image
   * view is cleared.
   */
  private void requestCaptcha(String token, int event) {
    ApiHelper.getInstance().captcha(token, event).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread()).subscribe(new RxSubscriber<ResponseBody>(getActivity()) {
      @Override
      public void onStart() {
        super.onStart();
        mCaptchaProgress.setVisibility(View.VISIBLE);
        mCaptchaImageView.setVisibility(View.GONE);
        mCaptchaError.setVisibility(View.GONE);
      }

      @Override
      protected void onSuccess(ResponseBody responseBody) {
        mCaptchaProgress.setVisibility(View.GONE);
        mCaptchaImageView.setVisibility(View.VISIBLE);
        mCaptchaError.setVisibility(View.GONE);
        Bitmap bm = BitmapFactory.decodeStream(responseBody.source());
        mCaptchaImageView.setImageBitmap(bm);
      }

      @Override
      protected void onFailure(BizApiException ex) {
        mCaptchaProgress.setVisibility(View.GONE);
        mCaptchaImageView.setVisibility(View.GONE);
        mCaptchaError.setVisibility(View.VISIBLE);
      }
    });
  }

  @Override
  public void onShow(DialogInterface dialogInterface) {
    AlertDialog dialog = (AlertDialog) getDialog();
    // onShow can arrive with no attached dialog; nothing is wired in that case.
    if (dialog == null) {
      return;
    }
    // share() lets both chains below use one click listener, since RxView.clicks installs a single
    // listener and separate subscriptions would replace each other. Replacing AlertDialog's own
    // listener also stops a click from dismissing by itself, so the dialog stays open after the
    // empty-input toast.
    Observable<Void> buttonObservable =
        RxView.clicks(dialog.getButton(DialogInterface.BUTTON_POSITIVE)).share();

    buttonObservable
        .filter(new Func1<Void, Boolean>() {
          @Override
          public Boolean call(Void aVoid) {
            return TextUtils.isEmpty(mCaptchaEditText.getText());
          }
        })
        .subscribe(new Action1<Void>() {
          @Override
          public void call(Void aVoid) {
            ToastUtil.show(getActivity(), getActivity().getString(R.string.biz_dialog_captcha_is_null));
          }
        });

    // 非空的输入交给 captchaSubject
    buttonObservable.map(new Func1<Void, String>() {
      @Override
      public String call(Void aVoid) {
        return mCaptchaEditText.getText().toString();
      }
    }).filter(new Func1<String, Boolean>() {
      @Override
      public Boolean call(String s) {
        return !TextUtils.isEmpty(s);
      }
    }).subscribe(captchaSubject);
  }

  /**
   * Initialised at construction, so it exists before onCreateDialog subscribes to it and before
   * onShow feeds it.
   */
  private final PublishSubject<String> captchaSubject = PublishSubject.create();

  /**
   * Returns this so it can be chained after getInstance.
   */
  public PicCaptchaDialogFragment withFunc(Func1<String, Void> fun1) {
    mConfirmFunc1 = fun1;
    return this;
  }

  @Override
  public void onCancel(DialogInterface dialog) {
    super.onCancel(dialog);
  }

  /**
   * Null until onCreateDialog has run.
   */
  public EditText getCaptchaEditText() {
    return mCaptchaEditText;
  }
}
