/*
 * onViewCreated wires the picture, refresh, confirm and close views and loads a first picture.
 * loadCaptcha fetches a bitmap for key and bizAction. submit hands the typed code to
 * CaptchaHandler, which checks it for key. Replies from both are posted to one main-thread
 * handler, whose queue clearAnimations empties when the view goes, so replies still queued then
 * are dropped.
 */
package com.meituan.android.yoda.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.meituan.android.yoda.R;
import com.meituan.android.yoda.retrofit.Error;

import unnamed.CaptchaHandler;
import unnamed.NetworkService;
import unnamed.VerifyCallback;
import unnamed.YodaUtils;
import unnamed.YodaVerifyListener;

/**
 * The picture-code method (1): the user types the characters of a picture; refresh gets a new
 * picture, a wrong code shows the error and a new picture.
 */
public final class CaptchaDialogFragment extends BaseDialogFragment {

    /**
     * Every network reply is posted here before any view is touched.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ImageView captchaImage;
    private EditText captchaInput;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.yoda_fragment_captcha, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        captchaImage = (ImageView) view.findViewById(R.id.yoda_captcha_image);
        captchaInput = (EditText) view.findViewById(R.id.yoda_captcha_input);
        // Tapping the picture and tapping refresh both fetch a new picture.
        captchaImage.setOnClickListener(v -> loadCaptcha());
        view.findViewById(R.id.yoda_captcha_refresh).setOnClickListener(v -> loadCaptcha());
        view.findViewById(R.id.yoda_captcha_confirm).setOnClickListener(v -> submit());
        view.findViewById(R.id.yoda_captcha_close).setOnClickListener(v -> close());
        // The first picture is requested as soon as the view exists.
        loadCaptcha();
    }

    private void loadCaptcha() {
        NetworkService.getInstance().fetchCaptchaBitmap(key, bizAction, new VerifyCallback<NetworkService.BitmapResult>() {
            @Override
            public void onSuccess(String type, final NetworkService.BitmapResult data) {
                handler.post(() -> {
                    // The reply may come after the dialog has closed; the image is set only while
                    // the dialog is still attached.
                    if (!isInvalid()) {
                        captchaImage.setImageBitmap(data.image);
                    }
                });
            }

            @Override
            public void onError(String type, final Error error) {
                // A failed load keeps the current picture and only shows the server message.
                handler.post(() -> YodaUtils.showToast(getActivity(), error.message));
            }
        });
    }

    private void submit() {
        // Surrounding spaces are trimmed; an empty code stops here with a toast and sends no
        // request.
        String code = captchaInput.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            YodaUtils.showToast(getActivity(), R.string.biz_dialog_captcha_is_null);
            return;
        }
        new CaptchaHandler(getActivity(), new YodaVerifyListener() {
            @Override
            public void onSuccess(String requestCode, int option, Bundle result) {
                handler.post(() -> {
                    // Each passing outcome dismisses the dialog before telling the listener.
                    finishVerify();
                    if (verifyListener != null) {
                        verifyListener.onSuccess(requestCode, option, result);
                    }
                });
            }

            @Override
            public void onFailure(String requestCode, int nextType, Bundle result) {
                handler.post(() -> {
                    finishVerify();
                    if (verifyListener != null) {
                        verifyListener.onFailure(requestCode, nextType, result);
                    }
                });
            }

            @Override
            public void onYodaResponse(String requestCode, String responseCode) {
                handler.post(() -> {
                    finishVerify();
                    if (verifyListener != null) {
                        // Forwards key rather than the request code the handler reported.
                        verifyListener.onYodaResponse(key, responseCode);
                    }
                });
            }

            @Override
            public void onCancel(String requestCode) {
                // A cancel from the check is handled the same way as the close button.
                handler.post(() -> close());
            }

            @Override
            public void onError(String requestCode, Error error) {
                handler.post(() -> {
                    // A wrong code clears the input and fetches a new picture, so the next try is
                    // made against a fresh one.
                    if (isInvalid()) {
                        return;
                    }
                    YodaUtils.showToast(getActivity(), error.message);
                    captchaInput.setText("");
                    loadCaptcha();
                });
            }
        }, code, bizAction).verify(key);
    }

    @Override
    void clearAnimations() {
        // Empties the handler's queue, so replies still waiting when the view goes do nothing.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    int getBizType() {
        return 1;
    }

    @Override
    String getPageCid() {
        return "c_yoda_captcha";
    }
}
