/*
 * Shows the network error text and, on its button, ends the verification by passing the listener a
 * new Error whose message is that same string, tied to this step's request code.
 */
package com.meituan.android.yoda.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.android.yoda.R;
import com.meituan.android.yoda.retrofit.Error;

/**
 * Shown when the step's page data can't be used: the user reads that verification failed, and
 * leaving the page ends the verification with that error.
 */
public final class InfoErrorFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.yoda_fragment_message, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((TextView) view.findViewById(R.id.yoda_message_text)).setText(R.string.yoda_error_net);
        view.findViewById(R.id.yoda_message_button).setOnClickListener(v -> {
            // Without a listener the click is ignored and no Error is built.
            if (verifyListener != null) {
                // The Error is built at click time from the string resource, so the message the
                // listener gets matches the text on screen.
                Error error = new Error();
                error.message = getString(R.string.yoda_error_net);
                verifyListener.onError(requestCode, error);
            }
        });
    }

    @Override
    int getBizType() {
        return 2147483642;
    }

    @Override
    String getPageCid() {
        return "c_yoda_info_error";
    }
}
