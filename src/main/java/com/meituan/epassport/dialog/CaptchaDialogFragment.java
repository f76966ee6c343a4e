/*
 * Shows an image captcha dialog and hands the text the user types to whoever subscribes to
 * captchaObservable. When a captcha token argument is present, the image is requested on an IO
 * thread and shown on the main thread. A progress view shows while it loads and an error view on
 * failure; tapping the image or the error view loads a fresh one. In onShow the positive button is
 * wired so an empty field shows a toast and non-empty text goes into captchaSubject, which then
 * dismisses the dialog. Cancelling sends an empty string, so a waiting subscriber still gets a
 * value and completes.
 */
package com.meituan.epassport.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.meituan.epassport.base.BaseDialogFragment;
import com.meituan.epassport.R;
import com.meituan.epassport.libcore.network.ApiHelper;
import com.meituan.epassport.network.RxSubscriber;
import com.meituan.epassport.network.errorhanding.BizApiException;
import com.meituan.epassport.utils.ToastUtil;
import com.sankuai.meituan.retrofit2.ResponseBody;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;


@SuppressWarnings("deprecation")
@Deprecated
public class CaptchaDialogFragment extends BaseDialogFragment implements DialogInterface.OnShowListener {

    private static final String KEY_MESSAGE = "message";
    private static final String KEY_CAPTCHA_TOKEN = "captcha_token";
    private static final String KEY_VERIFY_EVENT = "verify_event";

    /**
     * getInstance takes one of these as verifyEvent, and it is forwarded unchanged to each captcha
     * request.
     */
    public static final int VERIFY_EVENT_ACCOUNT = 1;
    public static final int VERIFY_EVENT_MOBILE = 2;
    public static final int VERIFY_EVENT_FIND_PWD = 4;
    public static final int VERIFY_EVENT_REGIST = 5;
    public static final int VERIFY_EVENT_MODIFY_ACCOUNT = 6;
    public static final int VERIFY_EVENT_FIND_ACCOUNT_PWD = 7;
    public static final int VERIFY_EVENT_ACCOUNT_NEED_SMS = 8;

    /**
     * title is a string resource id that is shown as the dialog message; the dialog title is
     * always biz_dialog_entry_image_content.
     */
    public static CaptchaDialogFragment getInstance(int title, int verifyEvent, String captchaToken) {
        CaptchaDialogFragment fragment = new CaptchaDialogFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_MESSAGE, title);
        args.putInt(KEY_VERIFY_EVENT, verifyEvent);
        args.putString(KEY_CAPTCHA_TOKEN, captchaToken);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Carries either the non-empty text the user entered or "" when the dialog is cancelled.
     */
    private final PublishSubject<String> captchaSubject = PublishSubject.create();

    private ImageView mCaptchaImageView;
    private TextView mCaptchaError;
    private View mCaptchaProgress;
    private EditText mCaptchaEditText;

    public Observable<String> captchaObservable() {
        // take(1) ends the stream after the first value, whether that is typed text or the cancel
        // marker.
        return captchaSubject.take(1);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.biz_dialog_entry_image_content);
        final int verifyEvent;
        final String captchaToken;
        // With no arguments there is no token and verifyEvent is 0, so no image is ever requested.
        if (getArguments() != null) {
            builder.setMessage(getArguments().getInt(KEY_MESSAGE));
            captchaToken = getArguments().getString(KEY_CAPTCHA_TOKEN);
            verifyEvent = getArguments().getInt(KEY_VERIFY_EVENT);
        } else {
            verifyEvent = 0;
            captchaToken = null;
        }
        View root = getActivity().getLayoutInflater().inflate(R.layout.biz_dialog_captcha, null);
        builder.setView(root)
                .setPositiveButton(R.string.biz_dialog_confirm, null)
                .setNegativeButton(R.string.biz_dialog_cancel, null);
        mCaptchaImageView = (ImageView) root.findViewById(R.id.captcha_image);
        mCaptchaProgress = root.findViewById(R.id.biz_captcha_loading_progress);
        mCaptchaError = (TextView) root.findViewById(R.id.captcha_error);
        mCaptchaEditText = (EditText) root.findViewById(R.id.captcha);

        // A null or empty token skips both the first image load and the tap-to-refresh wiring.
        if (!TextUtils.isEmpty(captchaToken)) {
            RxView.clicks(mCaptchaImageView).subscribe(new Action1<Void>() {
                @Override
                public void call(Void aVoid) {
                    requestCaptcha(captchaToken, verifyEvent);
                }
            });
            RxView.clicks(mCaptchaError).subscribe(new Action1<Void>() {
                @Override
                public void call(Void aVoid) {
                    requestCaptcha(captchaToken, verifyEvent);
                }
            });

            requestCaptcha(captchaToken, verifyEvent);
        }
        AlertDialog dialog = builder.create();
        dialog.setOnShowListener(this);
        // Only non-empty text dismisses here; the "" sent by onCancel is filtered out because the
        // dialog is already closing.
        captchaSubject.filter(new Func1<String, Boolean>() {
            @Override
            public Boolean call(String s) {
                return !TextUtils.isEmpty(s);
            }
        }).subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                dismiss();
            }
        });
        return dialog;
    }

    /**
     * Each call starts its own request; onStart runs before it and swaps in the progress view.
     */
    private void requestCaptcha(String captchaToken, int verifyEvent) {
        ApiHelper.getInstance().captcha(captchaToken, verifyEvent)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscriber<ResponseBody>(getActivity()) {
                    @Override
                    public void onStart() {
                        super.onStart();
                        mCaptchaProgress.setVisibility(View.VISIBLE);
                        mCaptchaImageView.setVisibility(View.GONE);
                        mCaptchaError.setVisibility(View.GONE);
                    }

                    @Override
                    protected void onSuccess(ResponseBody model) {
                        mCaptchaProgress.setVisibility(View.GONE);
                        mCaptchaImageView.setVisibility(View.VISIBLE);
                        mCaptchaError.setVisibility(View.GONE);
                        // decodeStream returns null if the body is not a decodable image, which
                        // leaves the image view blank.
                        Bitmap bitmap = BitmapFactory.decodeStream(model.source());
                        mCaptchaImageView.setImageBitmap(bitmap);
                    }

                    @Override
                    protected void onFailure(BizApiException throwable) {
                        mCaptchaProgress.setVisibility(View.GONE);
                        mCaptchaImageView.setVisibility(View.GONE);
                        mCaptchaError.setVisibility(View.VISIBLE);
                    }
                });
    }

    @Override
    public void onShow(DialogInterface dialog) {
        AlertDialog alertDialog = (AlertDialog) getDialog();
        // No dialog means there are no buttons to wire.
        if (alertDialog == null) {
            return;
        }
        // RxView.clicks installs its own listener on the button, replacing the dialog's default
        // handler, so a tap no longer closes the dialog by itself. share() lets the two chains
        // below use that single listener.
        Observable<Void> confirm = RxView.clicks(alertDialog.getButton(DialogInterface.BUTTON_POSITIVE)).share();
        confirm.filter(new Func1<Void, Boolean>() {
            @Override
            public Boolean call(Void aVoid) {
                // This chain and the one below are complementary: empty input gives a toast, and
                // anything else goes into the subject.
                return TextUtils.isEmpty(mCaptchaEditText.getText());
            }
        }).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                ToastUtil.show(CaptchaDialogFragment.this.getActivity(), getActivity().getString(R.string.biz_dialog_captcha_is_null));
            }
        });
        confirm.map(new Func1<Void, String>() {
            @Override
            public String call(Void aVoid) {
                return mCaptchaEditText.getText().toString();
            }
        }).filter(new Func1<String, Boolean>() {
                   @Override
                   public Boolean call(String s) {
                       return !TextUtils.isEmpty(s);
                   }
               }).subscribe((Observer) captchaSubject);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // An empty string marks a cancel, so a subscriber can tell it apart from real input.
        captchaSubject.onNext("");
    }

    /**
     * Returns null until onCreateDialog has inflated the layout.
     */
    public EditText getCaptchaEditText() {
        return mCaptchaEditText;
    }
}
