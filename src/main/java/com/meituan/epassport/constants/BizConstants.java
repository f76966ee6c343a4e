/*
 * Shared constants for the phone-login forms: the remember-password flags, keys for saved values
 * and the list of selectable country codes. The static block pairs each COUNTRY_ARRAY label with
 * its numeric code, and toNumber pulls the "+code" prefix back out of a label.
 */
package com.meituan.epassport.constants;

import android.text.TextUtils;

import com.meituan.epassport.widgets.popupListWindow.PopupListAdapter;

import java.util.ArrayList;
import java.util.List;

public class BizConstants {
    public static final int IS_NOT_REMEMBER_PASSWORD = 0;
    public static int DEFAULT_INTER_CODE = 86;
    public static String PHONE_NUM = "phone_num";
    public static String INTER_CODE = "inter_code";
    public static String SUBACC_ID = "subAcc_Id";

    public static String[] COUNTRY_ARRAY = new String[]{
            "+86(中国)", "+65(新加坡)", "+852(中国香港)", "+853(中国澳门)"
    };
    public static final int IS_REMEMBER_PASSWORD = 1;
    public static List<PopupListAdapter.ItemModel<Integer>> COUNTRY_INTER_CODE_LIST = new ArrayList<PopupListAdapter.ItemModel<Integer>>();

    static {
        COUNTRY_INTER_CODE_LIST.add(new PopupListAdapter.ItemModel<Integer>(BizConstants.COUNTRY_ARRAY[0], 86));
        COUNTRY_INTER_CODE_LIST.add(new PopupListAdapter.ItemModel<Integer>(BizConstants.COUNTRY_ARRAY[1], 65));
        COUNTRY_INTER_CODE_LIST.add(new PopupListAdapter.ItemModel<Integer>(BizConstants.COUNTRY_ARRAY[2], 852));
        COUNTRY_INTER_CODE_LIST.add(new PopupListAdapter.ItemModel<Integer>(BizConstants.COUNTRY_ARRAY[3], 853));
    }

    public static String toNumber(String item) {
        if (TextUtils.isEmpty(item)) {
            return "+86";
        }

        // The code prefix ends at the first "(", for example "+65(新加坡)" gives index 3 and returns
        // "+65".
        int index = item.indexOf("(");

        // With no "(" at all (index -1), or with it at position 0 or 1, there is no usable prefix,
        // so the default "+86" is returned.
        if (index <= 1) {
            return "+86";
        }

        return item.substring(0, index);
    }
}
