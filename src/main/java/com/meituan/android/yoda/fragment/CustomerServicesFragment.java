/*
 * Shows a fixed message page whose only button cancels the verification through the fragment's
 * listener, passing this step's request code; it makes no network request.
 */
package com.meituan.android.yoda.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.android.yoda.R;

/**
 * Shown when the server offers no verify method this app can do: the user is sent to customer
 * service, and leaving the page gives the verification up.
 */
public final class CustomerServicesFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false, so the fragment machinery rather than this call adds the view to
        // the container.
        return inflater.inflate(R.layout.yoda_fragment_message, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((TextView) view.findViewById(R.id.yoda_message_text)).setText("当前无法完成验证，请联系客服处理");
        view.findViewById(R.id.yoda_message_button).setOnClickListener(v -> {
            // With no listener attached, the click does nothing and the page stays up.
            if (verifyListener != null) {
                verifyListener.onCancel(requestCode);
            }
        });
    }

    @Override
    int getBizType() {
        return 2147483646;
    }

    @Override
    String getPageCid() {
        return "c_yoda_customer_services";
    }
}
