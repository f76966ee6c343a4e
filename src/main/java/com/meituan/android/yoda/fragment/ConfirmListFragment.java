/*
 * onViewCreated titles the list, hides the choose-other entry, and adds one row per option in the
 * context's type list. Each row's text joins the names of that option's verify methods. Tapping a
 * row reports onSuccess with the row's index and sends no request of its own. Without a verify
 * context the list stays empty.
 */
package com.meituan.android.yoda.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.android.yoda.R;

import java.util.List;

import unnamed.VerifyContext;

/**
 * The other ways to pass the step: one row per option the server offered, named by its verify
 * methods; picking one goes on with that option.
 */
public final class ConfirmListFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.yoda_fragment_choice_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((TextView) view.findViewById(R.id.yoda_choice_title)).setText("请选择验证方式");
        // Hidden because this screen is itself the list of other options.
        view.findViewById(R.id.yoda_choice_choose_other_type).setVisibility(View.GONE);
        LinearLayout container = (LinearLayout) view.findViewById(R.id.yoda_choice_container);
        if (verifyData == null) {
            return;
        }
        VerifyContext.TypeList options = verifyData.typeList();
        for (int i = 0; i < options.size(); i++) {
            TextView row = (TextView) inflater().inflate(R.layout.yoda_item_choice, container, false);
            row.setText(describe(options.get(i)));
            // The row's position in the type list is what the listener receives as option.
            final int option = i;
            row.setOnClickListener(v -> {
                if (verifyListener != null) {
                    // No result bundle; the index alone picks the option.
                    verifyListener.onSuccess(requestCode, option, null);
                }
            });
            container.addView(row);
        }
    }

    private LayoutInflater inflater() {
        return LayoutInflater.from(getActivity());
    }

    /**
     * Names are joined by " + ", so types 4 and 18 give their two names with " + " between; an
     * empty option gives an empty row.
     */
    private static String describe(List<Integer> types) {
        StringBuilder text = new StringBuilder();
        for (Integer type : types) {
            if (text.length() > 0) {
                text.append(" + ");
            }
            text.append(name(type));
        }
        return text.toString();
    }

    /**
     * Types 90 and 97 share one name. Any type not listed gets the generic label followed by its
     * number, so 12 gives that label then 12.
     */
    private static String name(int type) {
        switch (type) {
            case 1:
                return "图片验证码";
            case 4:
                return "短信验证码";
            case 18:
                return "支付密码";
            case 40:
                return "语音验证码";
            case 69:
                return "历史购买";
            case 71:
                return "滑块验证";
            case 79:
                return "历史地址";
            case 87:
                return "补全手机号";
            case 89:
                return "生日";
            case 90:
            case 97:
                return "商户单号";
            case 100:
                return "补全姓名";
            default:
                return "验证方式" + type;
        }
    }

    @Override
    int getBizType() {
        // Equal to CHOOSE_OTHER_TYPE, the next type that asks for this screen.
        return Integer.MAX_VALUE;
    }

    @Override
    String getPageCid() {
        return "c_yoda_confirm_list";
    }
}
