/*
 * Asks the server for this method's candidate addresses as soon as the view exists, then lists
 * them as choices in the container, with a loading indicator during the wait. A failed request, or
 * a success whose data is not a list but carries an error, goes to handleError; the pick itself is
 * sent by showChoices under the key address. The container field is assigned in onViewCreated
 * before the request starts, so it is set by the time the callback uses it.
 */
package com.meituan.android.yoda.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.android.yoda.R;
import com.meituan.android.yoda.bean.YodaResult;
import com.meituan.android.yoda.retrofit.Error;

import java.util.List;

import unnamed.VerifyCallback;

/**
 * The address method (79): among the addresses the server lists, the user picks the one the
 * account has delivered to; the pick is sent as "address".
 */
public final class HistoryAddressFragment extends BaseFragment {

    private LinearLayout choices;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.yoda_fragment_choice_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((TextView) view.findViewById(R.id.yoda_choice_title)).setText("请选择您使用过的收货地址");
        choices = (LinearLayout) view.findViewById(R.id.yoda_choice_container);
        setupChooseOtherType(view, R.id.yoda_choice_choose_other_type, "b_eidl1in8", null);
        requestAddresses();
    }

    void requestAddresses() {
        showLoading();
        requestInfo(null, new VerifyCallback<YodaResult>() {
            @Override
            public void onSuccess(String code, YodaResult result) {
                hideLoading();
                // A null here means no list came back: only an attached error is then reported,
                // and with neither a list nor an error the page stays empty once loading hides.
                List<?> addresses = getResultData(result, List.class);
                if (addresses != null) {
                    showChoices(choices, addresses, "address");
                } else if (result.error != null) {
                    handleError(code, result.error, true);
                }
            }

            @Override
            public void onError(String code, Error error) {
                hideLoading();
                handleError(code, error, true);
            }
        });
    }

    @Override
    int getBizType() {
        return 79;
    }

    @Override
    String getPageCid() {
        return "c_yoda_history_address";
    }
}
