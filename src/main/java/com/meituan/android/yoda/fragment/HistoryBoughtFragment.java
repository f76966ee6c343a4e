/*
 * Loads the goods this method offers right after the view is created and lists them as choices,
 * with a loading indicator until the answer arrives. Both a transport error and a success that
 * carries an error instead of a list go to handleError; a chosen item goes out through showChoices
 * under the key record. The container is looked up before requestRecords runs, so the callback
 * never sees it unset.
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
 * The purchase method (69): among the goods the server lists, the user picks the one the
 * account has bought; the pick is sent as "record".
 */
public final class HistoryBoughtFragment extends BaseFragment {

    private LinearLayout choices;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.yoda_fragment_choice_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((TextView) view.findViewById(R.id.yoda_choice_title)).setText("请选择您购买过的商品");
        choices = (LinearLayout) view.findViewById(R.id.yoda_choice_container);
        setupChooseOtherType(view, R.id.yoda_choice_choose_other_type, "b_eidl1in8", null);
        requestRecords();
    }

    void requestRecords() {
        showLoading();
        requestInfo(null, new VerifyCallback<YodaResult>() {
            @Override
            public void onSuccess(String code, YodaResult result) {
                hideLoading();
                // When no list can be read from the result, only an error in the result is
                // handled; a result with neither leaves the list empty after loading ends.
                List<?> records = getResultData(result, List.class);
                if (records != null) {
                    showChoices(choices, records, "record");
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
        return 69;
    }

    @Override
    String getPageCid() {
        return "c_yoda_history_bought";
    }
}
